/*
 * Assigns UnitGoodsInfoActivity's rvList from the rv_list view under source and nulls it in
 * unbind. The lookup throws with the field name if the view is missing or is not a RecyclerView.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class UnitGoodsInfoActivity_ViewBinding implements Unbinder {
    private UnitGoodsInfoActivity target;

    @UiThread
    public UnitGoodsInfoActivity_ViewBinding(UnitGoodsInfoActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the target first makes a repeated unbind throw IllegalStateException.
        UnitGoodsInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
