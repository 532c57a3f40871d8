/*
 * Assigns TransferActivity's three bound fields from views found by id under source; each lookup
 * throws with the quoted field name if the view is missing or of another type. unbind nulls the
 * fields again. No listeners are set here; the activity attaches its own to btnSubmit in onCreate.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class TransferActivity_ViewBinding implements Unbinder {
    private TransferActivity target;

    @UiThread
    public TransferActivity_ViewBinding(TransferActivity target, View source) {
        this.target = target;

        target.edtMerchant = Utils.findRequiredViewAsType(source, R.id.edt_merchant, "field 'edtMerchant'", EditText.class);
        target.edtIntegral = Utils.findRequiredViewAsType(source, R.id.edt_integral, "field 'edtIntegral'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the target first makes a second unbind throw IllegalStateException.
        TransferActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtMerchant = null;
        target.edtIntegral = null;
        target.btnSubmit = null;
    }
}
