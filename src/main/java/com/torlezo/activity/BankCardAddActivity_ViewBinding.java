/*
 * Connects BankCardAddActivity to its inflated layout. It finds the two EditTexts and the bank
 * TextView by id, assigns them to the activity's fields, and wires tv_bank and btn_ok to
 * onViewClicked. unbind undoes this once: it clears the fields and listeners and drops its own
 * references, so a second call throws IllegalStateException.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class BankCardAddActivity_ViewBinding implements Unbinder {
    private BankCardAddActivity target;

    /**
     * Kept so unbind can remove the click listeners set here.
     */
    private View tvBankView;
    private View btnOkView;

    @UiThread
    public BankCardAddActivity_ViewBinding(BankCardAddActivity target, View source) {
        this.target = target;

        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
        target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'edtNumber'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onViewClicked'");
        target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
        tvBankView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the bank field
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btn_ok is looked up only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCardAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind fail the check above.
        this.target = null;

        target.edtName = null;
        target.edtNumber = null;
        target.tvBank = null;

        tvBankView.setOnClickListener(null);
        tvBankView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
