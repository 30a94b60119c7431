/*
 * Stand-in for the JitPack circle progress view (not served here): a circle filled from the
 * bottom up to the progress (0..100), with the percentage in its middle. The "progress" property
 * can be animated (setProgress/getProgress).
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    /**
     * The maximum stays 100 here, unlike the library's view, which has setMax.
     */
    private static final int MAX = 100;
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only View here; the library's view reads its colours and text size from
     * them.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        empty.setColor(Color.LTGRAY);
        filled.setColor(Color.rgb(0x90, 0xCA, 0xF9));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        text.setColor(Color.BLACK);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, empty);
        float level = cy + r - 2 * r * progress / MAX;
        canvas.save();
        canvas.clipRect(0, level, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, r, filled);
        canvas.restore();
        canvas.drawText(progress + "%", cx, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
