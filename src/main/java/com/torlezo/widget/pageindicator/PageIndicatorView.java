/*
 * Draws one dot per page of a ViewPager, with the selected page in a different colour.
 * setViewPager takes the page count once and subscribes to page changes. The listener folds each
 * position into 0..count-1 and redraws. onMeasure and onDraw both use the same count, radius and
 * gap, so the dots fill the measured width exactly.
 */
package com.torlezo.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;

/**
 * 描述 ViewPager的页码圆点，当前页为V色，其余为D色
 */
public class PageIndicatorView extends View {
    private ViewPager viewPager;
    /**
     * Read only in setViewPager, so pages added later are not counted until it is called again.
     */
    private int count;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 3 dp; gap, 8 dp, is the space between neighbouring dots.
     */
    private final int radius;
    private final int gap;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Folds a looping pager's position back; position 2001 with 4 pages selects dot 1.
            selected = position % count;
            invalidate();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DisplayUtils.dp2px(context, 3);
        gap = DisplayUtils.dp2px(context, 8);
    }

    /**
     * Takes the page count from the pager's adapter as it is now and follows page changes. For a
     * LoopViewPager the adapter is the real one, so positions are folded back with % count.
     */
    public void setViewPager(ViewPager pager) {
        // Unsubscribes from the previous pager, so only the new one moves the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        selected = count > 0 ? pager.getCurrentItem() % count : 0;
        pager.addOnPageChangeListener(pageListener);
        // The width depends on count, so a new pager needs a new measure as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots plus the gaps between them; 3 dots with a 6 px radius and a 16 px gap give 3 * 12 +
        // 2 * 16 = 68 px.
        int width = count > 0 ? count * radius * 2 + (count - 1) * gap : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are centred in the view.
        float x = (getWidth() - (count * radius * 2 + (count - 1) * gap)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The colour is set per dot, since all dots share one Paint.
            paint.setColor(ContextCompat.getColor(getContext(), i == selected ? R.color.V : R.color.D));
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus one gap to the next centre.
            x += radius * 2 + gap;
        }
    }
}
