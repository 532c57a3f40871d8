/*
 * Shows a full-screen dialog holding a QR code made from the string passed to newInstance.
 * onCreateDialog sizes the window to the screen, darkens what is behind it completely and binds
 * the views. onActivityCreated then builds a 400 by 400 bitmap from the stored string with
 * CodeUtils.createImage and shows it in the square image view. Tapping the close view dismisses
 * the dialog.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.widget.SquareImageView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrCodeDialog extends DialogFragment {
    @BindView(R.id.iv_qr)
    SquareImageView ivQr;

    public static QrCodeDialog newInstance(String qrContent) {
        Bundle args = new Bundle();
        args.putString("qr", qrContent);
        QrCodeDialog fragment = new QrCodeDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_qr_code);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 1 is the maximum dim, so the content behind the dialog is fully darkened.
        lp.dimAmount = 1f;
        lp.gravity = Gravity.CENTER;
        // The window's width and height come from the x and y of the point
        // DisplayUtils.getScreenSize returns.
        Point pxSize = DisplayUtils.getScreenSize(getContext());
        lp.width = pxSize.x;
        lp.height = pxSize.y;
        window.setAttributes(lp);
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void showSafely(FragmentManager supportFragmentManager, String tag) {
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(this, tag);
        // Committed with state loss allowed, so showing after the host has saved its state does
        // not throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String qr = getArguments().getString("qr");
        // A null or empty string leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(qr)) {
            ivQr.setImageBitmap(CodeUtils.createImage(qr, 400, 400, null));
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

}
