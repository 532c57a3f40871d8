/*
 * Wraps the given pager adapter in one that repeats its pages LOOP_TIMES times. Every virtual
 * position is mapped to a real one by taking it modulo the real count. The pager starts in the
 * middle of the range, so there are as many pages to the left as to the right. Callers keep
 * working with the real adapter through getAdapter.
 */
package com.torlezo.widget.loop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述 无限循环的ViewPager。setAdapter把传入的适配器包成一个页数很多的适配器，从中间开始，
 * 第n页显示原适配器的第 n % 原页数 页。getAdapter返回原适配器。
 */
public class LoopViewPager extends ViewPager {
    /**
     * Number of repeats; with 4 real pages the pager has 4000 positions.
     */
    private static final int LOOP_TIMES = 1000;

    /**
     * Returned by getAdapter, so code reading the pager's page count sees the real count.
     */
    private PagerAdapter realAdapter;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        // A null adapter is passed through as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            // With 4 pages the start is 4 * 1000 / 2 = 2000; 2000 % 4 = 0 shows the first real
            // page with 2000 positions either way. One page or none keeps position 0.
            setCurrentItem(adapter.getCount() * LOOP_TIMES / 2, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // One page or none is not repeated, so a single page cannot be swiped in a loop.
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 2001 with 4 real pages asks the real adapter for page 1.
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Uses the same modulo as instantiateItem, so the real adapter is told about the index
            // it created.
            adapter.destroyItem(container, position % adapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The objects come from the real adapter, so it alone can match them to views.
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }
}
