/*
 * Keeps one Matrix as the image transform. fitCenter resets it to the scale that shows the whole
 * drawable, pinch gestures zoom it between 1 and 4 times that base, and drags move it while
 * zoomed. Every change goes through applyMatrix, which corrects the translation against the view
 * bounds before handing the matrix to the ImageView. scale is the zoom relative to the fitted
 * base, not the matrix's absolute scale.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 描述 可双指缩放、拖动的图片。图片先居中完整显示，最多放大4倍；单击仍触发点击事件。
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested zoom to 1..4 and scales the matrix by its ratio to the
                // current zoom. At 2.5 with a factor of 2, the target is 4 and the matrix scales
                // by 1.6 about the fingers' focus.
                float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                scale = target;
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the fitted image does not move. distanceX and distanceY are the
                // previous position minus the current one, so they are negated to move the image
                // with the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap is one not followed by a second tap; it is routed through
                // performClick so click listeners still fire.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before matrix exists.
        if (matrix != null) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates the fitted base, so any zoom is reset to 1.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and the method always returns true so the rest of the
        // gesture keeps arriving.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, drags pan the image instead of paging the parent.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    /**
     * Shows the whole image centred at scale 1.
     */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        // Skips when there is no drawable, no layout yet, or no intrinsic size (a colour drawable
        // reports -1), which also avoids dividing by zero.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Takes the smaller ratio so both dimensions fit. A 2000x1000 image in a 1000x1000 view
        // gives min(0.5, 1.0) = 0.5, shown as 1000x500 and then centred vertically by applyMatrix.
        float base = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(base, base);
        scale = 1f;
        applyMatrix();
    }

    /**
     * Centres the image on an axis where it is smaller than the view, otherwise keeps its edges
     * from leaving the view's edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image currently sits in
        // the view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // The correction is post-translated so it applies after the scale and any earlier moves.
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // Smaller than the view, so it is centred. A 500 px span starting at 100 in a 1000 px
            // view moves by (1000 - 500) / 2 - 100 = 150, to start at 250.
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: a gap at the start is closed by moving the start back to 0.
        if (start > 0) {
            return -start;
        }
        // Otherwise a gap at the end is closed. A span from -1200 to 800 in a 1000 px view moves
        // by 200; with no gap, nothing moves.
        return end < size ? size - end : 0;
    }
}
