/*
 * Copies views from a MarketInfoActivity layout into the activity's fields and sends the clicks of
 * nine of those views to the activity's single onClick method. The constructor looks up every view
 * by id under the given root view and casts it to the field's type. Utils reports a missing view
 * or a wrong type by throwing, with the quoted description naming the field or method. The nine
 * clickable views are also kept in private fields, so unbind can remove their listeners. unbind
 * nulls the activity's fields and may run only once per binding.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.CategoryScrollView;
import com.torlezo.widget.ScrollableLayout;

/**
 * Holds the binding state for one activity instance, from the constructor until unbind.
 */
public class MarketInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and a second unbind call then throws.
   */
  private MarketInfoActivity target;

  /**
   * Kept only so unbind can detach this view's click listener. The other eight view fields below
   * follow the same pattern.
   */
  private View viewTvCall;

  private View viewTvConfirm;

  private View viewBtnPay;

  private View viewTvLocation;

  private View viewTvBuy;

  private View viewTvFollow;

  /**
   * The back view, search layout and more view have no matching field on the activity. These
   * private fields are the only references the binding keeps to them.
   */
  private View viewIvBack;

  private View viewLayoutSearch;

  private View viewTvMore;

  @UiThread
  public MarketInfoActivity_ViewBinding(final MarketInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once and then both cast into its field
    // and given a listener.
    View view;
    target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.categoryScrollView = Utils.findRequiredViewAsType(source, R.id.categoryScrollView, "field 'categoryScrollView'", CategoryScrollView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tvExtra'", TextView.class);
    // The description names both the field and the method, so a missing tv_call view produces an
    // error that points at either binding.
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    viewTvCall = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // on call runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same target.onClick, so the activity has to tell the
        // views apart by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShopUnit = Utils.findRequiredViewAsType(source, R.id.tv_shop_unit, "field 'tvShopUnit'", TextView.class);
    target.tvShopIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_shop_introduce, "field 'tvShopIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutBuy = Utils.findRequiredViewAsType(source, R.id.layout_buy, "field 'layoutBuy'", LinearLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.ScrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", FrameLayout.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.layoutHeadContainer = Utils.findRequiredViewAsType(source, R.id.layout_head_container, "field 'layoutHeadContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewTvFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is a method-only binding: the view is found and given a listener, but nothing on target
    // is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the activity's views and listeners, for example from the activity's onDestroy.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketInfoActivity target = this.target;
    // Guards against unbinding twice: the second call finds this.target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so even if a later step throws, this binding is
    // already marked as unbound.
    this.target = null;

    // Nulling the fields lets the activity drop its view references. Any later use of these fields
    // on the activity then throws NullPointerException.
    target.layoutNavSearch = null;
    target.ivLogo = null;
    target.tvShopName = null;
    target.categoryScrollView = null;
    target.tvMoney = null;
    target.tvExtra = null;
    target.tvCall = null;
    target.tvConfirm = null;
    target.btnPay = null;
    target.tvShopUnit = null;
    target.tvShopIntroduce = null;
    target.tvLocation = null;
    target.layoutBuy = null;
    target.scrollableLayout = null;
    target.layoutBottom = null;
    target.ivMask = null;
    target.layoutHeadContainer = null;
    target.tvBuy = null;
    target.tvFollow = null;

    // Each anonymous listener captures target. Removing the listeners stops a view that outlives
    // the activity from keeping the activity reachable.
    viewTvCall.setOnClickListener(null);
    viewTvCall = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvFollow.setOnClickListener(null);
    viewTvFollow = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
