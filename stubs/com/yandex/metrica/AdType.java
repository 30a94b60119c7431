/* Stand-in for Yandex AppMetrica's ad type of an ad revenue report. */
package com.yandex.metrica;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    OTHER
}
