/* Stand-in for Google Mobile Ads' FullScreenContentCallback: a() click, b() dismissed, c(error) show failed, d() impression, e() shown. */
package g5;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
