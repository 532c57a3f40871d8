/*
 * Shows a message dialog with an optional title and one or two buttons, configured through
 * AlertDialogBuilder. build packs the settings into the fragment's argument Bundle so they survive
 * recreation, while the click listener is held only in a field. onCreateDialog builds a
 * transparent, dimmed window and binds the views, and onActivityCreated then fills them from the
 * arguments. A button click reports index 0 for left or 1 for right to the listener, then
 * dismisses with state loss allowed.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlezo.R;
import com.torlezo.callback.DialogClickListener;

public class AlertDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.div_View)
    View divView;
    @BindView(R.id.btn_right)
    TextView btnRight;
    private DialogClickListener listener;

    public static class AlertDialogBuilder {
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults are half dimming behind the window and centered message text; cancelable starts
         * as false and build passes it on unchanged.
         */
        private float dimAmount = 0.5f;
        /**
         * Applied to the message text's gravity, not to the window, which onCreateDialog always
         * centers.
         */
        private int gravity = Gravity.CENTER;
        private DialogClickListener listener;
        private boolean cancelable;
        private CharSequence[] options;

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getMessage() {
            return message;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public float getDimAmount() {
            return dimAmount;
        }

        public int getGravity() {
            return gravity;
        }

        public AlertDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        public AlertDialogBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }


        public CharSequence[] getOptions() {
            return options;
        }

        public AlertDialogBuilder setOptions(CharSequence[] options) {
            // Rejects a null or empty array here; populateViews sets up buttons only for one or
            // two entries.
            if (options == null || options.length == 0)
                throw new NullPointerException("option can't be empty!");

            this.options = options;
            return this;
        }

        public DialogClickListener getListener() {
            return listener;
        }

        public AlertDialogBuilder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener cannot go into the Bundle, so it is set on this instance only and is not
         * restored if the system recreates the fragment.
         */
        public AlertDialog build() {
            AlertDialog alertDialog = newInstance(getTitle(),
                    getMessage(),
                    getGravity(),
                    getDimAmount(),
                    isCancelable(),
                    getOptions());
            if (getListener() != null) {
                alertDialog.setListener(getListener());
            }

            return alertDialog;
        }
    }

    private static AlertDialog newInstance(
            CharSequence title,
            CharSequence msg,
            int gravity,
            float dimAmount,
            boolean isCancelable,
            CharSequence... option) {
        Bundle args = new Bundle();
        AlertDialog fragment = new AlertDialog();
        args.putCharSequence("title", title);
        args.putCharSequence("msg", msg);
        args.putBoolean("cancelable", isCancelable);
        args.putFloat("dimAmount", dimAmount);
        args.putInt("gravity", gravity);
        // Stored under "option", the key populateViews reads back.
        args.putCharSequenceArray("option", option);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_alert_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Falls back to 0.5 when the key is missing; a dialog made through the builder always
        // stores a value.
        lp.dimAmount = getArguments().getFloat("dimAmount", 0.5f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Binding needs the dialog's content view, so it must come after setContentView.
        ButterKnife.bind(this, dialog);
        // Set on the fragment, which applies its own flag to the dialog once the activity is created.
        setCancelable(getArguments().getBoolean("cancelable", true));
        return dialog;
    }


    /**
     * Runs after onCreateDialog has bound the views. Example: options {"Cancel","OK"} show both
     * buttons with Cancel on the left, while {"OK"} hides the left button and divider and gives
     * the right button the btn_alert background.
     */
    private void populateViews() {
        CharSequence title = getArguments().getCharSequence("title");
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(getArguments().getCharSequence("title"));
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvMsg.setText(getArguments().getCharSequence("msg"));
        tvMsg.setGravity(getArguments().getInt("gravity"));
        CharSequence[] options = getArguments().getCharSequenceArray("option");
        if (options.length == 1) {
            btnLeft.setVisibility(View.GONE);
            divView.setVisibility(View.GONE);
            btnRight.setBackgroundResource(R.drawable.btn_alert);
            btnRight.setText(options[0]);
            btnRight.setOnClickListener(this);
        } else if (options.length == 2) {
            btnLeft.setText(options[0]);
            btnRight.setText(options[1]);
            btnRight.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The left button maps to 0 and the right to 1; with one option only the right button is
        // wired, so it reports 1.
        if (v.getId() == R.id.btn_left) {
            if (listener != null) {
                listener.onClick(getDialog(), 0);
            }
        } else if (v.getId() == R.id.btn_right) {
            if (listener != null) {
                listener.onClick(getDialog(), 1);
            }
        }
        // Dismisses whether or not a listener is set.
        dismissSafely();
    }

    public void dismissSafely() {
        // Uses dismissAllowingStateLoss, so dismissing after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    public void showSafely(FragmentManager supportFragmentManager, String tag) {
        // The add is committed with state loss allowed, so showing after onSaveInstanceState does
        // not throw.
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
