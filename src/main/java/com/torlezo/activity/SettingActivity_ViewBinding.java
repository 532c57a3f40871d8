/*
 * Wires SettingActivity to its layout. The constructor finds four required views in the given root
 * and stores the logout view in the activity's tvLogout field. Each view gets a debouncing click
 * listener that forwards to the activity's single onClick, which tells the views apart by id. The
 * four views are also kept here so unbind can detach their listeners; unbind may run only once,
 * and after it the binding holds nothing.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listeners; of these four, only the logout view is also
   * handed to the activity as a field.
   */
  private View tvLogoutView;
  private View tvPayPwdView;
  private View tvLoginPwdView;
  private View tvAboutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws, using the given description, if the id is missing
    // from the layout, so each of these ids must exist.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_pwd, "method 'onClick'");
    tvPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "method 'onClick'");
    tvLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    tvAboutView = view;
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
    SettingActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogout = null;

    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    tvPayPwdView.setOnClickListener(null);
    tvPayPwdView = null;
    tvLoginPwdView.setOnClickListener(null);
    tvLoginPwdView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
  }
}
