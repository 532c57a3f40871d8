/*
 * Answers ScrollableLayout's question of whether the list under the header is at its top. The list
 * comes either from a fixed view or from a container asked anew on every check, so switching pages
 * only needs a different container.
 */
package com.torlezo.widget;

import android.view.View;

/**
 * Tells ScrollableLayout which list sits under its header, and whether that list is at its top.
 */
public class ScrollableViewHolder {

    /**
     * Implemented by a page (e.g. a fragment) that owns the current list.
     */
    public interface ScrollableView {
        View getScrollableView();
    }

    private ScrollableView container;
    private View scrollableView;

    public void setCurrentScrollableContainer(ScrollableView container) {
        this.container = container;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    /**
     * True when the list cannot scroll further up, or there is no list yet. A container set with
     * setCurrentScrollableContainer wins over a view set with setScrollableView.
     */
    public boolean isTop() {
        // The container is asked on each call, so it always reports its current list rather than
        // the one it had when it was set.
        View view = container != null ? container.getScrollableView() : scrollableView;
        // Direction -1 means upward; a list that cannot scroll that way is at its top.
        return view == null || !view.canScrollVertically(-1);
    }
}
