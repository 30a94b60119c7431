package com.yandex.metrica;

/** Stand-in for Yandex AppMetrica's ad type of an ad revenue report. */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    OTHER
}
