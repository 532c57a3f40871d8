/*
 * Assigns the price TextView to CheckoutActivity.tvMoney and wires radio_from, radio_to and btn_ok
 * to onViewClicked through debouncing listeners. Each clicked view is kept in a field so unbind
 * can detach it. unbind clears the field and the three listeners once; a second call throws
 * IllegalStateException.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
    private CheckoutActivity target;

    private View radioFromView;
    private View radioToView;
    private View btnOkView;

    @UiThread
    public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
        this.target = target;

        // tv_money is the only view the activity keeps as a field.
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        View view;
        // The radio views are looked up only for their clicks. findRequiredView fails binding if
        // the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.radio_from, "method 'onViewClicked'");
        radioFromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radio_to, "method 'onViewClicked'");
        radioToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        CheckoutActivity target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // into the released activity.
        radioFromView.setOnClickListener(null);
        radioFromView = null;
        radioToView.setOnClickListener(null);
        radioToView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
