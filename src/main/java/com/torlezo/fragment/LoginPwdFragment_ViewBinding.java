/*
 * Connects the three password fields and the submit button to views found by id under the given
 * root, requiring each to exist with the expected type, and clears them on unbind.
 */
package com.torlezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class LoginPwdFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private LoginPwdFragment target;

  @UiThread
  public LoginPwdFragment_ViewBinding(LoginPwdFragment target, View source) {
    this.target = target;

    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtPwdNew = Utils.findRequiredViewAsType(source, R.id.edt_pwd_new, "field 'edtPwdNew'", EditText.class);
    target.edtPwdNewConfirm = Utils.findRequiredViewAsType(source, R.id.edt_pwd_new_confirm, "field 'edtPwdNewConfirm'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is nulled before the fields, so a repeated call fails at the check above instead of
    // clearing again.
    LoginPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPwd = null;
    target.edtPwdNew = null;
    target.edtPwdNewConfirm = null;
    target.btnSubmit = null;
  }
}
