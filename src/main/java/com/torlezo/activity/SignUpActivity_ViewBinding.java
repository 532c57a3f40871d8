/*
 * Binds SignUpActivity's layout views into its fields and sends clicks on the verify-code view and
 * the sign-up button to its onClick. The constructor looks up each view by id under source;
 * findRequiredView and findRequiredViewAsType throw if an id is missing or the view has the wrong
 * type, and the quoted description names the field in that message. The two clickable views are
 * also kept in fields of this class. That lets unbind detach their listeners after it clears the
 * activity's fields.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.VerifyCodeButton;

public class SignUpActivity_ViewBinding implements Unbinder {
    private SignUpActivity target;

    /**
     * Kept only so unbind can remove its click listener, because the sign-up button has no field
     * in the activity.
     */
    private View viewBtnSignUp;
    private View viewTvVerifyCode;

    @UiThread
    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        View view;
        target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
        target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtVerifyCode'", EditText.class);
        // The verify-code view is both a field and a click source, so it is found once as a plain
        // View. That same instance is cast to VerifyCodeButton for the field and gets the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
        target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", VerifyCodeButton.class);
        viewTvVerifyCode = view;
        // DebouncingOnClickListener drops a click that follows too closely on one it has just
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edtInviteCode = Utils.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'edtInviteCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onClick'");
        viewBtnSignUp = view;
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
        // The target is read into a local and the field is nulled first, so a second unbind hits
        // the null check and throws instead of clearing twice.
        SignUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtTel = null;
        target.edtPwd = null;
        target.edtVerifyCode = null;
        target.tvVerifyCode = null;
        target.edtInviteCode = null;

        viewTvVerifyCode.setOnClickListener(null);
        viewTvVerifyCode = null;
        viewBtnSignUp.setOnClickListener(null);
        viewBtnSignUp = null;
    }
}
