/*
 * Frame container that paints a one-pixel line along its bottom edge in a settable colour, nav_div
 * by default.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlezo.R;

public class NavigationBar extends FrameLayout {

    /**
     * Field initializers run after the FrameLayout constructor, so getContext already returns the
     * context here.
     */
    private int color = ContextCompat.getColor(getContext(), R.color.nav_div);

    public NavigationBar(@NonNull Context context) {
        super(context);
        // FrameLayout skips onDraw unless a background is set. Without this, the divider is never drawn.
        setWillNotDraw(false);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(1.0f);
        // Drawn at height minus one so the line lies on the last pixel row inside the view.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, paint);
    }

    /**
     * postInvalidate schedules the redraw on the UI thread, so the colour can be changed from any
     * thread.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        postInvalidate();
    }
}
