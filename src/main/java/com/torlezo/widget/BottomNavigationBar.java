/*
 * Horizontal radio-group tab bar that draws a one-pixel divider along its top and reports tab
 * clicks to a QuantityListener. After inflation every child gets this view as its click listener,
 * and each child's string tag holds its tab number. A click on a new tab calls onRemove, while a
 * repeat click on the current tab calls onAdd.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlezo.R;
import com.torlezo.callback.QuantityListener;

public class BottomNavigationBar extends RadioGroup implements View.OnClickListener {

    /**
     * Tab number of the current tab, as read from child tags. It starts at 0, so a first click on
     * tag "0" counts as a repeat and goes to onAdd.
     */
    private int selectedIndex;
    private QuantityListener tabSelectListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.nav_div));
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(0, 1, getMeasuredWidth(), 1, paint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Children with no tag or an empty one are ignored. A tag that is not a whole number makes
        // parseInt throw.
        if (!TextUtils.isEmpty((String) view.getTag())) {
            int index = Integer.parseInt((String) view.getTag());
            if (selectedIndex != index) {
                selectedIndex = index;
                if (getTabSelectListener() != null) getTabSelectListener().onRemove(index);
            } else if (getTabSelectListener() != null) {
                getTabSelectListener().onAdd(index);
            }
        }
    }

    /**
     * Takes a child position rather than a tag, and the stored index comes from that child's tag.
     * The listener is told before setChecked, which lets the group uncheck the other buttons.
     * Children that are not RadioButtons are skipped.
     */
    public void setTabSelect(int position) {
        View view = getChildAt(position);
        if (view instanceof RadioButton) {
            selectedIndex = Integer.parseInt((String) view.getTag());
            if (getTabSelectListener() != null) getTabSelectListener().onRemove(selectedIndex);
            ((RadioButton) view).setChecked(true);
        }
    }

    public QuantityListener getTabSelectListener() {
        return tabSelectListener;
    }

    public void setTabSelectListener(QuantityListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }
}
