/* Stand-in for Google Mobile Ads' ResponseInfo: a() names the adapter that served the ad. */
package g5;

public class u_2 {
    private final String adapter;

    public u_2(String adapter) {
        this.adapter = adapter;
    }

    public String a() {
        return adapter;
    }
}
