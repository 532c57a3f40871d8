/*
 * Assigns SuperMarketOrderActivity's @BindView fields from views found by id under source. Clicks
 * on the address text, the checkbox and the submit button all go to the activity's onClick,
 * matching its @OnClick ids. Each lookup throws with the quoted field name if the id is missing or
 * the view has another type. The three click sources are held here so unbind can remove their
 * listeners after nulling the activity's fields; a second unbind throws.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class SuperMarketOrderActivity_ViewBinding implements Unbinder {
    private SuperMarketOrderActivity target;

    private View viewTvAddress;
    private View viewCheckbox;
    private View viewBtnSubmit;

    @UiThread
    public SuperMarketOrderActivity_ViewBinding(final SuperMarketOrderActivity target, View source) {
        this.target = target;

        View view;
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
        target.tvReceiverTel = Utils.findRequiredViewAsType(source, R.id.tv_receiver_tel, "field 'tvReceiverTel'", TextView.class);
        // The address view is both a field and a click source, so one lookup supplies the cast
        // field and the listener's view.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        viewTvAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
        target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        // The checkbox is bound the same way; the activity reads isChecked inside onClick.
        view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onClick'");
        target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        viewCheckbox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        // The submit button has no activity field, so only viewBtnSubmit holds it for unbind.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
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
        // Nulling the target field first makes a repeated unbind fail the null check.
        SuperMarketOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReceiver = null;
        target.tvReceiverTel = null;
        target.tvAddress = null;
        target.layoutGoods = null;
        target.tvFreight = null;
        target.tvMoney = null;
        target.checkbox = null;
        target.tvIntegral = null;

        // Each anonymous listener captures target, so removing the listeners drops the views'
        // references to the activity.
        viewTvAddress.setOnClickListener(null);
        viewTvAddress = null;
        viewCheckbox.setOnClickListener(null);
        viewCheckbox = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
