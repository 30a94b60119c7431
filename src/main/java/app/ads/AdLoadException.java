/*
 * An unchecked exception that carries an AdError in a public field.
 */
package app.ads;

import com.google.android.gms.ads.AdError;

public class AdLoadException extends RuntimeException {
  public final AdError adError;

  public AdLoadException(AdError error) {
    this.adError = error;
  }
}
