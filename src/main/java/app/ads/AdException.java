/*
 * An unchecked exception that carries the AdMob LoadAdError; toString puts "Ad exception: " in
 * front of the error's own text.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;

public class AdException extends RuntimeException {

  public final LoadAdError error;

  public AdException(LoadAdError adErrorData) {
    error = adErrorData;
  }

  @Override
  public String toString() {
    return "Ad exception: " + error.toString();
  }
}
