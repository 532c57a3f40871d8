/*
 * A row of three 28 dp text cells: minus, count and plus. Clicks on minus or plus change the
 * stored value, show it in the middle cell, and then notify the listener. Values set from outside
 * go through the same display path but raise no callback.
 */
package com.torlezo.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlezo.R;
import com.torlezo.callback.ValueCallback;
import com.torlezo.helper.DisplayUtils;

/**
 * 描述 数量加减控件：减号、数量、加号。点击加减时回调新数量，setValue不回调。
 */
public class StepperView extends LinearLayout implements View.OnClickListener {
    private TextView tvMinus;
    private TextView tvValue;
    private TextView tvPlus;

    /**
     * The displayed count; tvValue is updated only through setValue.
     */
    private int value;
    /**
     * No upper bound until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;
    private ValueCallback<Integer> onValueChangeListener;

    public StepperView(Context context) {
        this(context, null);
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvMinus = addCell("-");
        tvValue = addCell("0");
        tvPlus = addCell("+");
        tvMinus.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
    }

    /**
     * Builds one centred, square cell of 28 dp in the H colour and appends it, so the call order
     * in the constructor is the order left to right.
     */
    private TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(getContext(), R.color.H));
        cell.setText(text);
        int size = DisplayUtils.dp2px(getContext(), 28);
        addView(cell, new LayoutParams(size, size));
        return cell;
    }

    @Override
    public void onClick(View v) {
        // The quantity goes down to 0 at least and up to maxValue at most.
        if (v == tvMinus && value > 0) {
            setValue(value - 1);
        } else if (v == tvPlus && value < maxValue) {
            setValue(value + 1);
        } else {
            // At a bound, or for any other view, nothing changes and the listener is not called.
            return;
        }
        // The listener receives the value after the change, for example 3 after plus was pressed
        // at 2.
        if (onValueChangeListener != null) {
            onValueChangeListener.onValue(value);
        }
    }

    /**
     * Stores the value as given, without the 0..maxValue check that onClick applies.
     */
    public void setValue(int value) {
        this.value = value;
        tvValue.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    /**
     * The current value is left as it is. With value 5 and a new maximum of 3, plus does nothing
     * and minus goes to 4.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setOnValueChangeListener(ValueCallback<Integer> listener) {
        this.onValueChangeListener = listener;
    }
}
