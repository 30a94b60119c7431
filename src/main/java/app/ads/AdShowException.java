package app.ads;

import com.google.android.gms.ads.AdError;

/**
 * Unchecked exception holding the error from a failed ad show.
 */
public class AdShowException extends RuntimeException {
  public final AdError adError;

  public AdShowException(AdError error) {
    this.adError = error;
  }
}
