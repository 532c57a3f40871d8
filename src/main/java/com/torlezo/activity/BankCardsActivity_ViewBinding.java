/*
 * Finds the RecyclerView rv_banks in the inflated layout and assigns it to
 * BankCardsActivity.rvBanks. unbind clears that field once and throws IllegalStateException if it
 * is called a second time.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class BankCardsActivity_ViewBinding implements Unbinder {
    private BankCardsActivity target;

    @UiThread
    public BankCardsActivity_ViewBinding(BankCardsActivity target, View source) {
        this.target = target;

        target.rvBanks = Utils.findRequiredViewAsType(source, R.id.rv_banks, "field 'rvBanks'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCardsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBanks = null;
    }
}
