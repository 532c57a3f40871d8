/*
 * Shows a blocking update prompt: a centred, full-width dialog with the new version number and an
 * update button that opens the download address. newInstance puts version and downloadUrl into the
 * arguments. onCreateDialog builds the window, binds tvMsg, fills it and turns off every built-in
 * way of closing. Tapping update opens the address but leaves the dialog on screen.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.CommonUtils;

public class UpdateDialog extends DialogFragment {

    @BindView(R.id.tv_msg)
    TextView tvMsg;

    public static UpdateDialog newInstance(String version, String downloadUrl) {

        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("downloadUrl", downloadUrl);
        UpdateDialog fragment = new UpdateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_update_dialog);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.CENTER;
        // Full width with wrap-content height stretches the dialog across the screen while its
        // height follows the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // tvMsg can only be used after this bind, so the setText below must stay after it.
        ButterKnife.bind(this, dialog);
        // Neither a cancel nor a touch outside can close the dialog, and the key listener below
        // blocks back as well.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // For example, version "2.1.0" shows as 发现新版本：V2.1.0.
        tvMsg.setText("发现新版本：V" + getArguments().getString("version"));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截BACK键，不让dismiss
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        // The dialog is not dismissed here, so after the address is opened the prompt is still
        // showing.
        CommonUtils.openUrl(getContext(),getArguments().getString("downloadUrl"));
    }
}
