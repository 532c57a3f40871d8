/*
 * Binds CommonShopListActivity's views through ButterKnife's Unbinder. The constructor looks up
 * the list, the search text, the clear icon, the search bar and the refresh layout, and stores
 * them in the activity's fields. Clicks on the search text, the clear icon and the back icon go to
 * onClick. Those three clickable views are kept here so unbind can detach their listeners, and
 * unbind also nulls the activity's fields.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class CommonShopListActivity_ViewBinding implements Unbinder {
  private CommonShopListActivity target;

  private View viewTvSearch;

  private View viewIvClear;

  private View viewIvBack;

  @UiThread
  public CommonShopListActivity_ViewBinding(final CommonShopListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error naming the field when the id is missing or of the wrong
    // type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    // The debouncing listener ignores a click that follows another too closely, so a rapid double
    // tap opens the search dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon is only wired for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonShopListActivity target = this.target;
    // Setting target to null marks the binding as cleared, so a second unbind throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvSearch = null;
    target.layoutNavSearch = null;
    target.swipeRefreshLayout = null;
    target.ivClear = null;

    // Each clickable view loses its listener before its reference is dropped, so a later click no
    // longer reaches the activity.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
