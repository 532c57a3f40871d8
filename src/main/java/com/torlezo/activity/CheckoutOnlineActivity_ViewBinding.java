/*
 * Wires CheckoutOnlineActivity to its layout through ButterKnife's Unbinder. The constructor finds
 * the amount text, the pay button and the two channel radios in the source view and stores them in
 * the activity's fields. Clicks on the button and both radios go to onViewClicked. Those three
 * clickable views are kept here so unbind can remove their listeners, and unbind also nulls the
 * activity's fields.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class CheckoutOnlineActivity_ViewBinding implements Unbinder {
  private CheckoutOnlineActivity target;

  private View viewBtnOk;

  private View viewRadioWeixinpay;

  private View viewRadioAlipay;

  @UiThread
  public CheckoutOnlineActivity_ViewBinding(final CheckoutOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    viewBtnOk = view;
    // Debouncing listeners ignore a click that arrives right after another, so a quick double tap
    // on the pay button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_weixinpay, "field 'radioWeixinpay' and method 'onViewClicked'");
    target.radioWeixinpay = Utils.castView(view, R.id.radio_weixinpay, "field 'radioWeixinpay'", RadioButton.class);
    viewRadioWeixinpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_alipay, "field 'radioAlipay' and method 'onViewClicked'");
    target.radioAlipay = Utils.castView(view, R.id.radio_alipay, "field 'radioAlipay'", RadioButton.class);
    viewRadioAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutOnlineActivity target = this.target;
    // Setting target to null marks the binding as cleared, so a second unbind throws here instead
    // of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.btnOk = null;
    target.radioWeixinpay = null;
    target.radioAlipay = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewRadioWeixinpay.setOnClickListener(null);
    viewRadioWeixinpay = null;
    viewRadioAlipay.setOnClickListener(null);
    viewRadioAlipay = null;
  }
}
