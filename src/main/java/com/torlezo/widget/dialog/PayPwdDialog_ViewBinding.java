/*
 * Binds PayPwdDialog's password field and title by id and wires the close and forgot-password
 * views to its onClick. The two clickable views are kept in fields so that unbind can remove their
 * listeners as well as null the dialog's fields. Clicks pass through DebouncingOnClickListener,
 * which filters out rapid repeated taps before they reach onClick.
 */
package com.torlezo.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.PassWordEditText;

public final class PayPwdDialog_ViewBinding implements Unbinder {
  private PayPwdDialog target;

  private View closeView;

  private View forgetPwdView;

  @UiThread
  public PayPwdDialog_ViewBinding(final PayPwdDialog target, View source) {
    this.target = target;

    View view;
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", PassWordEditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Required lookup, so a layout without this id fails here rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayPwdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPwd = null;
    target.tvTitle = null;

    // Removing the listeners drops their reference to the dialog, which unbind has just released.
    closeView.setOnClickListener(null);
    closeView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
