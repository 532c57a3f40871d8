/*
 * Shows a centred, dimmed dialog with a text field and two buttons: the left one closes it, and
 * the right one passes the entered text to the StringCallback set through setCallback, then closes
 * it. newInstance builds an instance with an empty arguments Bundle. ButterKnife binds the views
 * inside onCreateDialog. The show and dismiss helpers both allow state loss.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.StringCallback;

public class SearchDialog extends DialogFragment {

    @BindView(R.id.edt_content)
    EditText edtContent;
    private StringCallback callback;
    public static SearchDialog newInstance() {

        Bundle args = new Bundle();

        SearchDialog fragment = new SearchDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public StringCallback getCallback() {
        return callback;
    }

    /**
     * Returns this so the call can be chained, as in newInstance().setCallback(cb).show(fm, tag).
     */
    public SearchDialog setCallback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show, and FLAG_DIM_BEHIND
        // with dimAmount 0.5 darkens the screen behind to half.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_search_dialog);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        // The views are bound here, so edtContent stays null until onCreateDialog has run.
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * commitAllowingStateLoss lets this be called after the host has saved its state without
     * throwing; the added dialog may then be missing after a state restore.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                dismissDialog();
                break;
            case R.id.btn_right:
                // Without a callback, the right button just closes the dialog, even when the text
                // is empty.
                if (getCallback() != null) {
                    // keep the dialog open while the search text is empty
                    if (TextUtils.isEmpty(edtContent.getText())) {
                        break;
                    }
                    getCallback().onResult(edtContent.getText().toString());
                }
                dismissDialog();
                break;
        }
    }
}
