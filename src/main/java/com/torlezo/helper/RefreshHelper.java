/*
 * Sets a SwipeRefreshLayout's spinner color and offset, then starts it refreshing.
 */
package com.torlezo.helper;

import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;

import com.torlezo.R;

/**
 * 描述 数据刷新帮助类
 */

public class RefreshHelper {
    /**
     * 设置下拉刷新进度条颜色与topMargin
     */
    public static void setupRefreshColors(SwipeRefreshLayout swipeRefreshLayout, @ColorRes int colorRes, float margin) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setColorSchemeResources(colorRes);
                // The spinner travels from 0 to the margin converted from dp to pixels; false
                // means it is not scaled.
                swipeRefreshLayout.setProgressViewOffset(false, 0, DisplayUtils.dp2px(swipeRefreshLayout.getContext(), margin));
                // Every helper here also turns the spinner on, not just styles it.
                swipeRefreshLayout.setRefreshing(true);
            }
    }

    /**
     * 设置下拉刷新进度条颜色与topMargin
     */
    public static void showRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        setupRefreshColors(swipeRefreshLayout, R.color.V, 20); //topMargin = 20dp
    }

    /**
     * 设置下拉刷新进度条颜色与topMargin
     */
    public static void showRefreshingWithOffset(SwipeRefreshLayout swipeRefreshLayout, float offsetInDp) {
        // The color is fixed; only the end offset varies.
        setupRefreshColors(swipeRefreshLayout, R.color.V, offsetInDp);
    }
}
