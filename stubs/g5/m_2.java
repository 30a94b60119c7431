package g5;

/** Stand-in for Google Mobile Ads' LoadAdError (an AdError of a failed load). */
public class m_2 extends a_2 {
    public m_2(int code, String message) {
        super(code, message);
    }
}
