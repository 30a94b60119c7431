/*
 * Decides for each touch whether this layout takes the gesture from its children, using a
 * rectangle held in four int fields and a strip at the top; the constructor puts each new layout
 * in the static instance field, replacing the one before.
 */
package com.lanbelix.sdk.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ads.AppScanner;

public class InterceptorFrameLayout extends FrameLayout implements AppScanner {
    private int top;
    private int bottom;
    private int right;
    private int left;
    public static AppScanner instance;

    public InterceptorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }

    // Touches inside the excluded area or above the top clickable strip go to the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // All four comparisons are strict, so a touch exactly on an edge of the rectangle counts
        // as outside it and the strip test alone decides.
        return ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top) && (ev.getY() < bottom)) ? false:
                !(ev.getY() < getTopClickablePadding());
    }

    private float getTopClickablePadding() {
        Resources r = getResources();
        // The 16dp converts through the display density, for example 16 * 2.0 = 32px on a
        // density-2 screen, and is added to the top padding in pixels.
        return getPaddingTop() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
    }
}
