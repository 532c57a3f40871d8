/*
 * Shows a bottom-anchored, full-width sheet that asks for a payment password and passes the result
 * to a StringResultCallback. setListener must be called before onActivityCreated, because the
 * input listener is attached only then and only if a listener exists. A successful entry waits 200
 * ms, dismisses the dialog and then reports true with the password; a failed one reports false at
 * once and leaves the dialog open. The close and forgot-password taps both just dismiss.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.widget.PassWordEditText;

public final class PayPwdDialog extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static PayPwdDialog newInstance(String title) {

        Bundle args = new Bundle();
        args.putString("title", title);
        PayPwdDialog fragment = new PayPwdDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.edt_pwd)
    PassWordEditText edtPwd;
    private StringResultCallback listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(getArguments().getString("title"));
        if (getListener() != null) {
            edtPwd.setOnPassWordInputListener(new StringResultCallback() {
                @Override
                public void onResult(boolean result, final String password) {
                    if (result) {
                        // The listener is read again after the 200 ms delay, so a listener cleared
                        // in that time suppresses both the dismissal and the callback.
                        edtPwd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getListener() != null) {
                                    PayPwdDialog.this.dismiss();
                                    getListener().onResult(true, password);
                                }
                            }
                        }, 200);
                    } else if (getListener() != null) {
                        getListener().onResult(false, password);
                    }
                }
            });
        }
    }

    public StringResultCallback getListener() {
        return listener;
    }

    public PayPwdDialog setListener(StringResultCallback listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_pay_pwd);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Requests that the soft keyboard be shown when the window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setAttributes(window.getAttributes());
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置宽度和高度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the sheet also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @OnClick({R.id.iv_close, R.id.tv_forget_pwd})
    public void onClick(View view) {
        // Both ids lead to a plain dismiss, and no callback is sent for either.
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }

    }
}
