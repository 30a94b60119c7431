/* Stand-in for Google Mobile Ads' AdValue: getCurrencyCode(), getPrecisionType(), getValueMicros(). */
package com.google.android.gms.ads;

public class AdValue {
    private final String currency;
    private final int precision;
    private final long micros;

    public AdValue(String currency, int precision, long micros) {
        this.currency = currency;
        this.precision = precision;
        this.micros = micros;
    }

    public String getCurrencyCode() {
        return currency;
    }

    public int getPrecisionType() {
        return precision;
    }

    public long getValueMicros() {
        return micros;
    }
}
