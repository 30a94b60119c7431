/* Stand-in for Google Mobile Ads' AdValue: a() currency, b() precision, c() value in micros. */
package g5;

public class h_2 {
    private final String currency;
    private final int precision;
    private final long micros;

    public h_2(String currency, int precision, long micros) {
        this.currency = currency;
        this.precision = precision;
        this.micros = micros;
    }

    public String a() {
        return currency;
    }

    public int b() {
        return precision;
    }

    public long c() {
        return micros;
    }
}
