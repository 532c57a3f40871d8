/*
 * Binds the list fragment's RecyclerView and SwipeRefreshLayout from the inflated view. Both are
 * required, so a layout missing either id fails when bound. unbind nulls both fields and throws if
 * called a second time.
 */
package com.torlezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class WithDrawDetailsFragment_ViewBinding implements Unbinder {
  private WithDrawDetailsFragment target;

  @UiThread
  public WithDrawDetailsFragment_ViewBinding(WithDrawDetailsFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.rvList = null;
    target.swipeRefreshLayout = null;
  }
}
