/*
 * Connects HomeFragment's four view fields to views found by id under the given root, failing if
 * an id is missing or the view has another type, and sets them back to null on unbind.
 */
package com.torlezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'layoutNav'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivScanner = Utils.findRequiredViewAsType(source, R.id.iv_scanner, "field 'ivScanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null. Otherwise the four fields are nulled so
    // the fragment keeps no references to these views.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.layoutNav = null;
    target.swipeRefreshLayout = null;
    target.ivScanner = null;
  }
}
