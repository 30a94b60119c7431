/* Stand-in for Google Mobile Ads' load callback: a(error) when a load fails, b(ad) when it succeeds. */
package ads;

public abstract class AdLoadCallback<AdT> {
    public void a(g5.m_2 loadAdError) {
    }

    public void b(AdT ad) {
    }
}
