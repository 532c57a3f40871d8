/*
 * Vertical scrolling list of one-line text categories in which one row is highlighted as selected.
 * setData rebuilds the rows inside a single vertical LinearLayout and tags each row with its
 * index. A tap recolours the rows, stores the index and tells the OnSelectListener. onDraw adds
 * grey separator lines spaced to match the fixed row height plus the row margins.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;

import java.util.List;

public class CategoryScrollView extends ScrollView implements View.OnClickListener {

    /**
     * The caller's list, kept as given; setData rejects null, and getData returns this same list.
     */
    private List<String> data;
    private LinearLayout container;
    private Paint linePaint;
    private int itemHeight;
    /**
     * Kept across setData: populate colours row selectedIndex with W and every other row with
     * window_background_color. If a new list is shorter than this index, no row is highlighted.
     */
    private int selectedIndex = 0;
    private OnSelectListener onSelectListener;

    public CategoryScrollView(Context context) {
        this(context, null);
    }

    public CategoryScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#e4e4e4"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);
        // Fixed pixel height of every row; onDraw relies on it to place the separators.
        itemHeight = DisplayUtils.dp2px(getContext(), 44);
        setFillViewport(true);
        // Ensures onDraw runs so the separator lines are painted.
        setWillNotDraw(false);
        setPadding(0, 2, 0, 2);
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        if (data == null) {
            throw new IllegalArgumentException("data can't be null");
        }
        this.data = data;
        populate();
    }

    private void populate() {
        // Clears old rows first, so repeated setData calls replace the rows rather than append to
        // them.
        container.removeAllViews();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, 2, 0, 2);
        for (int i = 0, size = getData().size(); i < size; i++) {
            TextView item = new TextView(getContext());
            item.setWidth(getWidth());
            item.setHeight(itemHeight);
            item.setMaxLines(1);
            item.setTextColor(ContextCompat.getColor(getContext(), R.color.T));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(ContextCompat.getColor(getContext(), i == selectedIndex ? R.color.W : R.color.window_background_color));
            item.setText(getData().get(i));
            item.setOnClickListener(this);
            // The Integer tag is the row index, which onClick reads back.
            item.setTag(i);
            container.addView(item, i, itemParams);
        }
    }

    private void select(int position) {
        // Recolouring is skipped when the position is already selected, but the index is still
        // stored.
        if (selectedIndex != position) {
            for (int i = 0, size = container.getChildCount(); i < size; i++) {
                View child = container.getChildAt(i);
                if (position == i) {
                    child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.W));
                } else {
                    child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.window_background_color));
                }
            }
        }
        selectedIndex = position;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        select(position);
        if (getOnSelectListener() != null) {
            getOnSelectListener().onSelect(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty()) return;
        int measuredWidth = getMeasuredWidth();
        int size = getData().size();
        // Runs size plus one times, so lines sit above the first row and below the last. Each step
        // is itemHeight plus the 2 plus 2 px row margins. With itemHeight 88 and three rows, the
        // lines fall at y 0, 92, 184 and 276.
        for (int i = 0; i <= size; i++) {
            int y = i * (4 + itemHeight);
            canvas.drawLine(0, y, measuredWidth, y, linePaint);
        }
    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

}
