/*
 * Draws colored divider rectangles beside and below RecyclerView items and reserves room for them
 * in the item offsets. For each adapter position, a DividerProvider is asked for a right and a
 * bottom DividerSpec, and null means no divider on that side. getItemOffsets uses the spec widths
 * to size the gaps, while onDraw paints each spec's color just outside the child's right or bottom
 * edge with one shared Paint. Until setProvider is called, a default provider returns a 2 px gray
 * spec for both sides of every position.
 */
package com.torlezo.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private DividerProvider provider;
    /**
     * Reused for every rectangle, with its color set again before each draw, so no draw depends on
     * the color left by the one before.
     */
    private Paint paint = new Paint();

    public DividerDecoration() {
        provider = new DefaultDividerProvider();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Specs are looked up by adapter position, the same key getItemOffsets uses, so the
            // painted rectangles line up with the reserved gaps.
            int position = parent.getChildAdapterPosition(child);
            DividerSpec rightDivider = provider.getRightDivider(position);
            DividerSpec bottomDivider = provider.getBottomDivider(position);
            if (rightDivider != null) {
                drawRightDivider(c, child, rightDivider);
            }
            if (bottomDivider != null) {
                drawBottomDivider(c, child, bottomDivider);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int bottomSpacing = 0;
        int rightSpacing = 0;
        // The adapter total, used to tell whether this item sits in the last row or is the last
        // item.
        int itemCount = state.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookupSizer = gridLayoutManager.getSpanSizeLookup();
            // Example: with 3 spans of size 1, position 7 has span index 1 and row 2; with 9 items
            // the last row is also 2, so that item gets no bottom gap.
            int index = lookupSizer.getSpanIndex(position, spanCount);
            int rowIndex = lookupSizer.getSpanGroupIndex(position, spanCount);
            int lastRow = lookupSizer.getSpanGroupIndex(itemCount - 1, spanCount);
            DividerSpec rightDivider = provider.getRightDivider(position);
            DividerSpec bottomDivider = provider.getBottomDivider(position);
            if (rightDivider != null) {
                rightSpacing = rightDivider.width;
            }
            if (bottomDivider != null) {
                bottomSpacing = bottomDivider.width;
            }
            // The first column gets no horizontal gap, so with three columns only columns 1 and 2
            // are shifted by the right divider width.
            if (index == 0) {//最左一列
                rightSpacing = 0;
            }
            if (lastRow == rowIndex) {
                bottomSpacing = 0;
            }
            // The right divider width goes into the left offset, which pushes the item right and
            // opens the gap on its left side.
            outRect.left = rightSpacing;
        } else {
            // GridLayoutManager is a subclass of LinearLayoutManager but was handled above, so
            // this rejects every manager that is neither.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                throw new IllegalArgumentException("It is not currently supported StaggeredGridLayoutManager");
            }
            DividerSpec bottomDivider = provider.getBottomDivider(position);
            if (bottomDivider != null) {
                bottomSpacing = bottomDivider.width;
            }
            // The final item gets no bottom gap, so the list ends flush with its last item.
            if (position == itemCount - 1) {
                bottomSpacing = 0;
            }
        }
        // Both branches end here; only the grid branch also sets a left offset.
        outRect.bottom = bottomSpacing;
    }

    private void drawBottomDivider(Canvas c, View child, DividerSpec spec) {
        paint.setColor(spec.color);
        // Spans the child's width less both insets and starts at its bottom edge, filling the gap
        // that getItemOffsets reserved.
        c.drawRect(child.getLeft() + spec.startInset, child.getBottom(),
                child.getRight() - spec.endInset, child.getBottom() + spec.width, paint);
    }

    private void drawRightDivider(Canvas c, View child, DividerSpec spec) {
        paint.setColor(spec.color);
        c.drawRect(child.getRight(), child.getTop() + spec.startInset, child.getRight() + spec.width,
                child.getBottom() - spec.endInset, paint);
    }

    public interface DividerProvider {
        DividerSpec getRightDivider(int position);

        DividerSpec getBottomDivider(int position);
    }

    /**
     * Returns null for both sides, so nothing is drawn or reserved; subclasses override only the
     * sides they want.
     */
    public static class NoDividerProvider implements DividerProvider {
        @Override
        public DividerSpec getRightDivider(int position) {
            return null;
        }

        @Override
        public DividerSpec getBottomDivider(int position) {
            return null;
        }
    }

    private class DefaultDividerProvider implements DividerProvider {
        private DividerSpec defaultDivider;

        public DefaultDividerProvider() {
            // Two pixels wide and gray, with both insets left at the builder's default of zero.
            defaultDivider = new DividerSpec.DividerSpecBuilder().setColor(Color.GRAY).setWidth(2).build();
        }


        @Override
        public DividerSpec getRightDivider(int position) {
            return defaultDivider;
        }

        @Override
        public DividerSpec getBottomDivider(int position) {
            return defaultDivider;
        }

    }

    /**
     * The provider is called unconditionally in onDraw and getItemOffsets, so it must not be null;
     * the change shows on the next layout and draw pass.
     */
    public void setProvider(DividerProvider provider) {
        this.provider = provider;
    }
}
