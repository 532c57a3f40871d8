package com.torlezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torlezo.R;
import com.torlezo.callback.VoidCallback;

/**
 * EditText that shows a clear icon at its right edge while it is focused and non-empty. Tapping
 * the icon's area empties the text.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private final int iconResId = R.mipmap.my_icon_cancel;
    private final int animDuration = 200;
    private final int marginDp = 5;
    private final int iconSizeDp = 23;

    private Bitmap clearIcon;
    private int margin;
    private int iconSize;
    private int totalSpace;
    private boolean iconVisible = false;
    private VoidCallback onClearListener;

    private int rightOffset = 0;

    /*
     * Animated values
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //load the resource icon
        clearIcon = loadIconBitmap(iconResId, context);
        //set margin to border right
        this.margin = dpToPx(marginDp);
        //set iconSize (width/height)
        this.iconSize = dpToPx(iconSizeDp);
        //calculate total space
        this.totalSpace = margin + iconSize + margin;
        // The hide animation scales the icon from full size (1) down to nothing (0).
        hideAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(animDuration);
        // The show animation slides the icon in from iconSize + margin px to the right of its
        // resting place, down to offset 0.
        showAnimator = ValueAnimator.ofInt(this.iconSize + this.margin, 0).setDuration(animDuration);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && (getText().length() > 0)) {
            if (!iconVisible) {
                iconVisible = true;
                showIcon();
            }
        } else {
            if (iconVisible) {
                iconVisible = false;
                hideIcon();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reserves room for the icon on every measure, even while it is hidden, so text never runs
        // under it. rightOffset widens that room.
        setPadding(getPaddingLeft(), getPaddingTop(), totalSpace + rightOffset, getPaddingBottom());
    }

    /**
     * Renders the icon bitmap on the text, bind the state to the
     * visibility
     *
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds antialiasing and bitmap filtering so the scaled icon bitmap is drawn smoothly.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Draw 'x' icon if necessary
        if (showAnimator.isRunning()) {
            drawIconAtOffset((Integer) showAnimator.getAnimatedValue(), canvas);
            // Neither animator has an update listener, so each frame requests the next redraw
            // until the animation ends.
            invalidate();
        } else if (iconVisible) {
            drawIconAtOffset(0, canvas);
        }
        // Shrinking animation while hiding
        if (hideAnimator.isRunning()) {
            drawIconAnimated((Float) hideAnimator.getAnimatedValue(), canvas);
            invalidate();
        }
    }

    protected void drawIconAtOffset(int offset, Canvas canvas) {
        // getScrollX keeps the icon pinned to the visible right edge while the text scrolls. For
        // example, width 300, scroll 0, margin 10, iconSize 46 and offset 0 give left 244 and
        // right 290.
        int iconLeft = getWidth() + getScrollX() - margin - rightOffset + offset - iconSize;
        int iconRight = iconLeft + iconSize;
        int iconTop = (getHeight() - iconSize) / 2;
        int iconBottom = iconTop + iconSize;
        Rect iconBounds = new Rect(iconLeft, iconTop, iconRight, iconBottom);
        canvas.drawBitmap(clearIcon, null, iconBounds, null);
    }

    protected void drawIconAnimated(float fraction, Canvas canvas) {
        // Shrinks the icon about its centre. At fraction 0.5 with iconSize 46, the icon is 23px
        // wide and inset 11.5px on each side.
        int iconRight = (int) (getWidth() + getScrollX() - margin - rightOffset - iconSize * (1f - fraction) / 2);
        int iconLeft = (int) (getWidth() + getScrollX() - margin - rightOffset - iconSize * (fraction + (1f - fraction) / 2f));
        int iconTop = (int) ((getHeight() - iconSize * fraction) / 2);
        int iconBottom = (int) (iconTop + iconSize * fraction);
        Rect iconBounds = new Rect(iconLeft, iconTop, iconRight, iconBottom);
        canvas.drawBitmap(clearIcon, null, iconBounds, null);
    }

    /**
     * Shows the clear icon
     */
    private void showIcon() {
        // end() snaps any running animation to its final value, so the show and hide animations
        // never draw at the same time.
        stopAnimations();
        showAnimator.start();
        invalidate();
    }

    /**
     * Hides the clear icon
     */
    private void hideIcon() {
        stopAnimations();
        hideAnimator.start();
        invalidate();
    }

    /**
     * Stops all running animations
     */
    private void stopAnimations() {
        hideAnimator.end();
        showAnimator.end();
    }

    /**
     * This is where the text edit changes are handled by the widget.
     *
     * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (text.length() > 0 && isFocused()) {
            if (!iconVisible) {
                iconVisible = true;
                showIcon();
            }
        } else {
            if (iconVisible) {
                iconVisible = false;
                hideIcon();
            }
        }
    }

    /**
     * Clears the text when the cross icon is tapped and notifies the
     * clear listener
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area is the icon's horizontal span at offset 0, at any height, without
            // scrollX, and counts only while the icon shows.
            boolean inAction = getWidth() - margin - rightOffset - iconSize < event.getX() && event.getX() < getWidth() - margin - rightOffset;
            if (inAction && iconVisible) {
                setError(null);
                setText("");
                if (getOnClearListener() != null && iconVisible) {
                    getOnClearListener().onCall();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets a listener which can be called when an cross icon is clicked
     *
     * @param onClearListener the clear listener
     */
    public void setOnClearListener(VoidCallback onClearListener) {
        this.onClearListener = onClearListener;
    }

    public VoidCallback getOnClearListener() {
        return onClearListener;
    }

    /**
     * Loads the drawable as an bitmap from the resources
     *
     * @param drawableId - the resource id to the drawable
     * @param context    - the current context (activity)
     * @return the loaded bitmap
     */
    public Bitmap loadIconBitmap(int drawableId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable = DrawableCompat.wrap(drawable);
        return toBitmap(drawable);
    }

    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Translucent drawables get ARGB_8888 to keep their alpha, and opaque ones get the smaller
        // RGB_565. The drawable needs an intrinsic size, because a size of -1 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts an incoming value in DP to PX
     *
     * @param dp value in DP
     * @return converted value in PX as an integer
     */
    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 23dp at density 1.5 is 34.5, which becomes 35.
        return (int) (dp * scale + 0.5f);
    }
}
