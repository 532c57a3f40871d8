/*
 * Shows a centered, dimmed dialog with a message and an animated loading indicator. newInstance
 * stores the message, dim amount and cancelability in the argument Bundle, and onCreateDialog
 * reads them back while building the window and binding the views. The indicator is started in
 * onActivityCreated and stopped in onDestroyView, and showSafely and dismissSafely commit with
 * state loss allowed.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlezo.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends DialogFragment {


    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * dimAmount runs from 0, no dimming, to 1, fully dark.
     */
    public static LoadingDialog newInstance(CharSequence msg, @FloatRange(from = 0f, to = 1f) float dimAmount, boolean cancelable) {

        Bundle args = new Bundle();
        LoadingDialog fragment = new LoadingDialog();
        args.putCharSequence("msg", msg);
        args.putBoolean("cancelable", cancelable);
        args.putFloat("dimAmount", dimAmount);
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_loading_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // No fallback is given, so a missing key reads as 0, no dimming; a missing cancelable flag
        // likewise reads as false.
        lp.dimAmount = getArguments().getFloat("dimAmount");
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        ButterKnife.bind(this, dialog);
        tvMsg.setText(getArguments().getCharSequence("msg"));
        dialog.setCancelable(getArguments().getBoolean("cancelable"));
        return dialog;
    }


    public void dismissSafely() {
        dismissAllowingStateLoss();
    }

    public void showSafely(FragmentManager supportFragmentManager, String tag) {
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator exists by now, because binding happened in onCreateDialog.
        avi.show();
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view is torn down, pairing with show in onActivityCreated.
        avi.hide();
        super.onDestroyView();
    }
}
