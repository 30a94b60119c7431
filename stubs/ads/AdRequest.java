/* Stand-in for Google Mobile Ads' AdRequest under the name ads/appopen calls: a() the request the loader sends. */
package ads;

public class AdRequest {
    private final g5.f_2 request;

    public AdRequest(g5.f_2 request) {
        this.request = request;
    }

    public g5.f_2 a() {
        return request;
    }
}
