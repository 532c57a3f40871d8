/*
 * Fills ApplyActivity's eleven view fields from source by id and attaches a debounced click
 * listener to nine views: the four photos, their four delete icons and the apply button. Each of
 * these listeners passes the tapped view to onViewClicked. The clicked views are also kept in this
 * object's own fields, because unbind needs them to detach listeners after the target's fields
 * have been nulled. unbind may run once; a second call throws.
 */
package com.torlezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.SquareImageView;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  /**
   * Views that carry a click listener, held so that unbind can detach it later.
   */
  private View licenseClickView;
  private View cardFrontClickView;
  private View cardBehindClickView;
  private View shopClickView;
  private View licenseDelView;
  private View cardFrontDelView;
  private View cardBehindDelView;
  private View shopDelView;
  private View applyButtonView;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up, cast into the target field,
    // stored here, and then given its listener.
    View view;
    // Throws an exception naming the field when the id is absent or the view has a different type.
    target.layoutValueAdded = Utils.findRequiredViewAsType(source, R.id.layout_value_added, "field 'layoutValueAdded'", RecyclerView.class);
    target.tvMoneyCount = Utils.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tvMoneyCount'", TextView.class);
    target.edtProduction = Utils.findRequiredViewAsType(source, R.id.edt_production, "field 'edtProduction'", EditText.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_license, "field 'ivLicense' and method 'onViewClicked'");
    target.ivLicense = Utils.castView(view, R.id.iv_license, "field 'ivLicense'", SquareImageView.class);
    licenseClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before handing the tapped view to
    // onViewClicked, whose id switch selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_front, "field 'ivCardFront' and method 'onViewClicked'");
    target.ivCardFront = Utils.castView(view, R.id.iv_card_front, "field 'ivCardFront'", SquareImageView.class);
    cardFrontClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_behind, "field 'ivCardBehind' and method 'onViewClicked'");
    target.ivCardBehind = Utils.castView(view, R.id.iv_card_behind, "field 'ivCardBehind'", SquareImageView.class);
    cardBehindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop, "field 'ivShop' and method 'onViewClicked'");
    target.ivShop = Utils.castView(view, R.id.iv_shop, "field 'ivShop'", SquareImageView.class);
    shopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_license_del, "field 'ivLicenseDel' and method 'onViewClicked'");
    target.ivLicenseDel = Utils.castView(view, R.id.iv_license_del, "field 'ivLicenseDel'", ImageView.class);
    licenseDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_front_del, "field 'ivCardFrontDel' and method 'onViewClicked'");
    target.ivCardFrontDel = Utils.castView(view, R.id.iv_card_front_del, "field 'ivCardFrontDel'", ImageView.class);
    cardFrontDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_behind_del, "field 'ivCardBehindDel' and method 'onViewClicked'");
    target.ivCardBehindDel = Utils.castView(view, R.id.iv_card_behind_del, "field 'ivCardBehindDel'", ImageView.class);
    cardBehindDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_del, "field 'ivShopDel' and method 'onViewClicked'");
    target.ivShopDel = Utils.castView(view, R.id.iv_shop_del, "field 'ivShopDel'", ImageView.class);
    shopDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_apply has no field on the target; it is looked up only to receive its click listener.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onViewClicked'");
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything else is what makes a repeat call fail at the check
    // above.
    this.target = null;

    target.layoutValueAdded = null;
    target.tvMoneyCount = null;
    target.edtProduction = null;
    target.ivLicense = null;
    target.ivCardFront = null;
    target.ivCardBehind = null;
    target.ivShop = null;
    target.ivLicenseDel = null;
    target.ivCardFrontDel = null;
    target.ivCardBehindDel = null;
    target.ivShopDel = null;

    // Listeners are removed before the references are dropped, so a view that outlives the binding
    // no longer calls into the old activity.
    licenseClickView.setOnClickListener(null);
    licenseClickView = null;
    cardFrontClickView.setOnClickListener(null);
    cardFrontClickView = null;
    cardBehindClickView.setOnClickListener(null);
    cardBehindClickView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;
    licenseDelView.setOnClickListener(null);
    licenseDelView = null;
    cardFrontDelView.setOnClickListener(null);
    cardFrontDelView = null;
    cardBehindDelView.setOnClickListener(null);
    cardBehindDelView = null;
    shopDelView.setOnClickListener(null);
    shopDelView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
