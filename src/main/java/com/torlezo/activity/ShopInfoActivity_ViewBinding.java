/*
 * Wires ShopInfoActivity to its layout. The constructor assigns sixteen view fields from the given
 * root and attaches debouncing click listeners to search, clear and back, each forwarding to the
 * activity's onClick. Back gets a listener but no field. The three listener views are also held
 * here so unbind can detach them. unbind nulls every field and may run only once.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.ScrollableLayout;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  private ShopInfoActivity target;

  private View tvSearchView;
  private View ivClearView;
  private View ivBackView;

  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
    // different type, so the layout and the field types must agree.
    target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Search and clear need both a field and a click, so each view is looked up once, cast for the
    // field and then kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // tvCall, tvMore and tvBuy are only assigned here; the activity attaches their click listeners
    // itself in onCreate.
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.layoutHeadContainer = Utils.findRequiredViewAsType(source, R.id.layout_head_container, "field 'layoutHeadContainer'", FrameLayout.class);
    target.tvShopIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_shop_introduce, "field 'tvShopIntroduce'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.layoutBuy = Utils.findRequiredViewAsType(source, R.id.layout_buy, "field 'layoutBuy'", LinearLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.ScrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    ShopInfoActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNavSearch = null;
    target.rvList = null;
    target.swipeRefreshLayout = null;
    target.tvSearch = null;
    target.ivClear = null;
    target.ivMask = null;
    target.ivLogo = null;
    target.tvShopName = null;
    target.tvAddress = null;
    target.tvCall = null;
    target.layoutHeadContainer = null;
    target.tvShopIntroduce = null;
    target.tvMore = null;
    target.tvBuy = null;
    target.layoutBuy = null;
    target.scrollableLayout = null;

    // The anonymous listeners capture the activity, so removing them drops those references along
    // with the views.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
