/*
 * Stand-in for the JitPack circular progress view (not served here): a ring that fills clockwise
 * with the progress, and the progress text in its middle. setProgress(current, max) sets both values.
 */
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {

    /** Turns the current progress into the text drawn in the middle. */
    public interface ProgressTextAdapter {
        String formatText(double currentProgress);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double progress;
    private double maxProgress = 100;
    private ProgressTextAdapter textAdapter = value -> String.valueOf((int) value);

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only View here, so colours, widths and text size stay fixed, unlike the
     * library's view, which styles itself from them.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(8 * density);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(8 * density);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(24 * density);
        text.setColor(Color.BLACK);
    }

    public void setProgress(double current, double max) {
        maxProgress = max;
        progress = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public void setMaxProgress(double max) {
        setProgress(progress, max);
    }

    public void setProgressTextAdapter(ProgressTextAdapter adapter) {
        textAdapter = adapter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arc.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        float sweep = maxProgress <= 0 ? 0 : (float) (360 * progress / maxProgress);
        canvas.drawArc(bounds, -90, sweep, false, arc);
        float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2;
        canvas.drawText(textAdapter.formatText(progress), getWidth() / 2f, y, text);
    }
}
