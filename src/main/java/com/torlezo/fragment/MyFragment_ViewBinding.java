/*
 * Wires a MyFragment instance to its inflated layout. The constructor looks up each required view
 * in the given root, stores twenty of them in the fragment's fields and attaches click listeners
 * to fifteen. Every one of those listeners forwards the clicked view to the fragment's single
 * onClick method. The views that carry listeners are also kept in this object's own fields so
 * unbind can detach them later. unbind reverses the work by nulling the fragment's fields and the
 * listeners, and it can succeed only once per instance.
 */
package com.torlezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set by the constructor and cleared first thing in unbind, so a null here
   * marks this binding as already released.
   */
  private MyFragment fragment;

  /**
   * Each View field below keeps a view that received a listener, so unbind can set that listener
   * back to null. For the two layout views stored in profileLayout and integralLayout, these
   * fields are the only references; the fragment has no field for them.
   */
  private View settingView;

  private View profileLayout;

  private View withdrawView;

  private View rechargeView;

  private View integralLayout;

  private View orderView;

  private View friendsView;

  private View inviteView;

  private View addressView;

  private View profileView;

  private View buyView;

  private View vipView;

  private View transferView;

  private View feedbackView;

  private View followView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment fragment, View source) {
    this.fragment = fragment;

    // Reused for each lookup that needs both a typed field and a listener: the raw view is found
    // once, cast into the fragment field, remembered locally and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    fragment.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, then calls doClick. Passing p0 through unchanged lets onClick tell the
    // fifteen views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // Display-only views get a field but no listener, so findRequiredViewAsType does the lookup
    // and the cast in one call.
    fragment.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    fragment.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    fragment.tvIntegralLabel = Utils.findRequiredViewAsType(source, R.id.tv_integral_label, "field 'tvIntegralLabel'", TextView.class);
    fragment.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    fragment.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onClick'");
    fragment.tvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    fragment.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onClick'");
    fragment.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friends, "field 'tvFriends' and method 'onClick'");
    fragment.tvFriends = Utils.castView(view, R.id.tv_friends, "field 'tvFriends'", TextView.class);
    friendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onClick'");
    fragment.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.layoutVipContainer = Utils.findRequiredViewAsType(source, R.id.layout_vip_container, "field 'layoutVipContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    fragment.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile, "field 'tvProfile' and method 'onClick'");
    fragment.tvProfile = Utils.castView(view, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    fragment.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onClick'");
    fragment.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'onClick'");
    fragment.tvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'tvTransfer'", TextView.class);
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onClick'");
    fragment.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    fragment.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // layout_profile and layout_integral only need click handling, so they are found without a
    // cast and never stored in the fragment; the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.layout_profile, "method 'onClick'");
    profileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_integral, "method 'onClick'");
    integralLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so a second call sees null and throws instead
    // of touching views that were already released.
    MyFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment object itself lives on.
    fragment.ivSetting = null;
    fragment.ivHead = null;
    fragment.tvNick = null;
    fragment.tvIntegralLabel = null;
    fragment.tvLevel = null;
    fragment.layoutHead = null;
    fragment.tvWithdraw = null;
    fragment.tvRecharge = null;
    fragment.tvIntegral = null;
    fragment.tvOrder = null;
    fragment.tvFriends = null;
    fragment.tvInvite = null;
    fragment.layoutVipContainer = null;
    fragment.tvAddress = null;
    fragment.tvProfile = null;
    fragment.tvBuy = null;
    fragment.tvVip = null;
    fragment.tvTransfer = null;
    fragment.tvFeedback = null;
    fragment.tvFollow = null;

    // Each listener is an anonymous class that holds the fragment, so removing it breaks the
    // reference from view to fragment. The stored view fields are non-null here because the
    // constructor assigned all fifteen before it returned.
    settingView.setOnClickListener(null);
    settingView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    friendsView.setOnClickListener(null);
    friendsView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    profileView.setOnClickListener(null);
    profileView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    transferView.setOnClickListener(null);
    transferView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    followView.setOnClickListener(null);
    followView = null;
    profileLayout.setOnClickListener(null);
    profileLayout = null;
    integralLayout.setOnClickListener(null);
    integralLayout = null;
  }
}
