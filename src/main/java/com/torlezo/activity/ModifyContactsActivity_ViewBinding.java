/*
 * Binds the name, phone and address inputs of a ModifyContactsActivity layout into the activity's
 * fields by id, and releases them again. Utils throws if any id is missing or the view is not an
 * EditText. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;

public class ModifyContactsActivity_ViewBinding implements Unbinder {
  private ModifyContactsActivity target;

  @UiThread
  public ModifyContactsActivity_ViewBinding(ModifyContactsActivity target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtTel = null;
    target.edtAddress = null;
  }
}
