package app.ads;

/**
 * Unchecked exception holding the error from a failed ad operation.
 */
public class AdLoadException extends RuntimeException {
  public final g5.a_2 adError;

  public AdLoadException(g5.a_2 error) {
    this.adError = error;
  }
}
