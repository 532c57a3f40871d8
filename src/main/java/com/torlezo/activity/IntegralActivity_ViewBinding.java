/*
 * Binds IntegralActivity's four views by ID and routes clicks on the withdraw button and on the
 * card text to its single onClick, which switches on the view ID. unbind clears the fields and
 * detaches both listeners; the two clickable views are kept in fields only so that unbind can
 * reach them.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.ClearEditText;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  private View btnWithdrawView;
  private View tvBankcardView;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
    this.target = target;

    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    btnWithdrawView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before forwarding one to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bankcard, "field 'tvBankcard' and method 'onClick'");
    target.tvBankcard = Utils.castView(view, R.id.tv_bankcard, "field 'tvBankcard'", TextView.class);
    tvBankcardView = view;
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
    IntegralActivity target = this.target;
    // Throws on a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegral = null;
    target.btnWithdraw = null;
    target.edtMoney = null;
    target.tvBankcard = null;

    // Removing the listeners drops their captured reference to the activity, so these views no
    // longer keep it reachable.
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
    tvBankcardView.setOnClickListener(null);
    tvBankcardView = null;
  }
}
