/*
 * Reports whether the host is resumed. InterstitialAdManager loads and shows ads only while this
 * returns true.
 */
package app.ads;

public interface Lifecycle {
  boolean isResumed();
}
