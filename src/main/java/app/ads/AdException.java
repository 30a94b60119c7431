package app.ads;

import g5.m_2;

/**
 * Unchecked exception carrying the ad error data.
 */
public class AdException extends RuntimeException {

  public final m_2 error;

  public AdException(m_2 adErrorData) {
    error = adErrorData;
  }

  @Override
  public String toString() {
    // Throws NullPointerException if error was null.
    return "Ad exception: " + error.toString();
  }
}
