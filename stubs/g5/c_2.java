/* Stand-in for Google Mobile Ads' AdListener: h(error) load failed, k() impression, s() click. */
package g5;

public abstract class c_2 {
    public void h(m_2 loadAdError) {
    }

    public void k() {
    }

    public void s() {
    }
}
