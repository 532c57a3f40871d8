/*
 * Combines a numeric password input limited to six characters with custom drawing. onDraw paints a
 * bordered row of six cells and one dot per typed character instead of the text. onTextChanged
 * calls the listener when the sixth digit arrives.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.torlezo.R;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.helper.DisplayUtils;

/**
 * 描述 六位数字支付密码输入框：画六个格子和圆点，输满六位时回调 (true, 密码)。
 */
public class PassWordEditText extends AppCompatEditText {
    /**
     * Drives the length filter, the number of cells and the completion check, so changing it
     * changes all three together.
     */
    private static final int LENGTH = 6;

    private Paint borderPaint;
    private Paint dotPaint;
    private StringResultCallback onPassWordInputListener;

    public PassWordEditText(Context context) {
        this(context, null);
    }

    public PassWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input past six characters, so the text never exceeds LENGTH and
        // onDraw draws at most six dots.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Cursor and background are hidden because onDraw paints the whole look and never calls
        // super.onDraw.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.D));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.H));
    }

    public void setOnPassWordInputListener(StringResultCallback listener) {
        this.onPassWordInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the super constructor, before the listener can be set.
        if (text.length() == LENGTH && onPassWordInputListener != null) {
            // Fires on every change that leaves six characters, so deleting a digit and typing
            // another fires again.
            onPassWordInputListener.onResult(true, text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed text itself is never drawn, only the boxes and one dot per digit.
        float cell = (float) getWidth() / LENGTH;
        // Insetting by half the stroke keeps the outer border inside the view; the 2 px stroke is
        // drawn 1 px in from each edge.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            // Draws five dividers at multiples of the cell width, so a 600 px wide view gets lines
            // at 100, 200, 300, 400 and 500.
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        // The dot radius is 5 dp, converted to pixels on each draw.
        float radius = DisplayUtils.dp2px(getContext(), 5);
        for (int i = 0, n = getText().length(); i < n; i++) {
            // Dot i sits at the centre of cell i; the third dot in a 600 px view is at x = 250.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
