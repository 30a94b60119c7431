/* Stand-in for Google Mobile Ads' AdSize: a(ctx, widthDp) an anchored adaptive banner size, c(ctx) its height in pixels. */
package g5;

import android.content.Context;

public class g_2 {
    private final int widthDp;
    private final int heightDp;

    public g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static g_2 a(Context context, int widthDp) {
        // A banner one eighth of its width high, kept between 50 and 90 dp.
        return new g_2(widthDp, Math.max(50, Math.min(90, widthDp / 8)));
    }

    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
