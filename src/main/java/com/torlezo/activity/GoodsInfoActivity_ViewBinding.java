/*
 * Wires a GoodsInfoActivity to its layout: the constructor looks up eleven views by resource ID
 * inside the given root view and stores each one, cast to its expected type, in a field of the
 * activity. unbind later sets those same fields back to null. The instance keeps its target
 * between the two calls, so unbind must come after construction and may run only once.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.StepperView;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private GoodsInfoActivity target;

  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's Utils throws if the ID is absent from source or the
    // view has another type, and the quoted field name goes into the message.
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.stepperView = Utils.findRequiredViewAsType(source, R.id.stepperView, "field 'stepperView'", StepperView.class);
    target.layoutWebContainer = Utils.findRequiredViewAsType(source, R.id.layout_web_container, "field 'layoutWebContainer'", FrameLayout.class);
    target.layoutNumber = Utils.findRequiredViewAsType(source, R.id.layout_number, "field 'layoutNumber'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvDiscountDes = Utils.findRequiredViewAsType(source, R.id.tv_discount_des, "field 'tvDiscountDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // A target that is already null means unbind ran before, so a repeated call fails here instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so that a second unbind reaches the check above.
    this.target = null;

    target.tvImageCount = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvIntegral = null;
    target.stepperView = null;
    target.layoutWebContainer = null;
    target.layoutNumber = null;
    target.viewPager = null;
    target.tvAdd = null;
    target.tvBuy = null;
    target.tvDiscountDes = null;
  }
}
