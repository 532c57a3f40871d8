/*
 * Connects PayPwdFragment to its layout. The constructor fills the four view fields and routes
 * clicks on the verify-code button and the submit button to onViewClicked. unbind clears both the
 * fields and the listeners and can succeed only once.
 */
package com.torlezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.VerifyCodeButton;

public class PayPwdFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which uses that to reject a second call with an IllegalStateException.
   */
  private PayPwdFragment target;

  private View verifyCodeView;

  private View submitView;

  @UiThread
  public PayPwdFragment_ViewBinding(final PayPwdFragment target, View source) {
    this.target = target;

    View view;
    target.edtPayPwd = Utils.findRequiredViewAsType(source, R.id.edt_pay_pwd, "field 'edtPayPwd'", EditText.class);
    target.edtLoginPwd = Utils.findRequiredViewAsType(source, R.id.edt_login_pwd, "field 'edtLoginPwd'", EditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtVerifyCode'", EditText.class);
    // tv_verify_code is both stored in the fragment as a VerifyCodeButton and given a listener, so
    // the raw view is found first and then cast.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", VerifyCodeButton.class);
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_submit has no field in the fragment, so only the listener is attached, and the view is
    // kept in submitView for unbind to clear.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPayPwd = null;
    target.edtLoginPwd = null;
    target.edtVerifyCode = null;
    target.tvVerifyCode = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
