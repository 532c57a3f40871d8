/*
 * Binds FollowsActivity's list and refresh-layout ButterKnife fields. The constructor finds each
 * required view by id in source and casts it to the field's type, and unbind clears both fields
 * and the target.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class FollowsActivity_ViewBinding implements Unbinder {
  private FollowsActivity target;

  @UiThread
  public FollowsActivity_ViewBinding(FollowsActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowsActivity target = this.target;
    // This check, together with clearing target on the next line, makes a second unbind throw
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.swipeRefreshLayout = null;
  }
}
