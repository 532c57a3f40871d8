/*
 * Shows one shop's page: a header with the name, address, logo and a blurred copy of the logo,
 * above a two-column goods grid that loads page by page and can be filtered by a search keyword.
 * The shop comes from the "data" extra. The "isUnity" extra switches the labels, the visible
 * views, the request key and the endpoint. pageIndex drives loadGoods: refresh and search reset it
 * to 1 and clear the list, load-more raises it, and a failed later page lowers it again.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.HomeListAdapter;
import com.torlezo.callback.StringCallback;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.BlurHelper;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.CustomLoadMoreView;
import com.torlezo.widget.ScrollableLayout;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.ResourceDividerProvider;
import com.torlezo.widget.dialog.SearchDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 商家首页
 */

public class ShopInfoActivity extends BaseActivity implements Handler.Callback,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {
  @BindView(R.id.layout_nav_search) LinearLayout layoutNavSearch;
  @BindView(R.id.rv_list) RecyclerView rvList;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.tv_search) TextView tvSearch;
  @BindView(R.id.iv_clear) ImageView ivClear;
  @BindView(R.id.iv_mask) ImageView ivMask;
  @BindView(R.id.iv_logo) ImageView ivLogo;
  @BindView(R.id.tv_shop_name) TextView tvShopName;
  @BindView(R.id.tv_address) TextView tvAddress;
  @BindView(R.id.tv_call) TextView tvCall;
  @BindView(R.id.layout_head_container) FrameLayout layoutHeadContainer;
  @BindView(R.id.tv_shop_introduce) TextView tvShopIntroduce;
  @BindView(R.id.tv_more) TextView tvMore;
  @BindView(R.id.tv_buy) TextView tvBuy;
  @BindView(R.id.layout_buy) LinearLayout layoutBuy;
  @BindView(R.id.ScrollableLayout) ScrollableLayout scrollableLayout;

  /**
   * Parts of the empty view inflated in onCreate; loadGoods sets their image and text for the
   * no-result and error states.
   */
  TextView tvEmptyDesc;
  ImageView ivEmpty;

  HomeListAdapter goodsAdapter;
  private Handler handler;
  private ShopEntity shopEntity;
  private String shopId;
  /**
   * 1-based page number sent as "page". onRefresh resets it, onLoadMoreRequested raises it, and a
   * failed later page rolls it back.
   */
  private int pageIndex = 1;

  public static void start(Context context, ShopEntity entity) {
    start(context, entity, false);
  }

  /**
   * The entity travels as a Parcelable under "data". Every read of "isUnity" in this class
   * defaults to false when the extra is absent.
   */
  public static void start(Context context, ShopEntity entity, boolean isUnity) {
    context.startActivity(
        new Intent(context, ShopInfoActivity.class).putExtra("data", entity).putExtra("isUnity",
            isUnity));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_shop_info;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideNavBar();

    DisplayUtils.setStatusBarPadding(this, layoutNavSearch);
    goodsAdapter = new HomeListAdapter();
    rvList.setLayoutManager(new GridLayoutManager(this, 2));
    rvList.setAdapter(goodsAdapter);
    DividerDecoration divider = new DividerDecoration();
    divider.setProvider(new ResourceDividerProvider(this, 2, 2));
    rvList.addItemDecoration(divider);

    rvList.addOnItemTouchListener(new OnItemClickListener() {
      // Opens the tapped goods item. The shop id is passed twice, and the last argument is the
      // inverse of isUnity.
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsInfoActivity.start(ShopInfoActivity.this, shopEntity.getId(),
            shopEntity.getCourier_fee(), goodsAdapter.getData().get(position), shopEntity.getId(),
            shopEntity.getType(), !getIntent().getBooleanExtra("isUnity", false));
      }
    });

    // These three views get their clicks here rather than through @OnClick, but all of them end in
    // the same onClick switch.
    tvMore.setOnClickListener(this);
    tvBuy.setOnClickListener(this);
    tvCall.setOnClickListener(this);

    goodsAdapter.setLoadMoreView(new CustomLoadMoreView());
    View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
    tvEmptyDesc = emptyView.findViewById(R.id.tv_desc);
    ivEmpty = emptyView.findViewById(R.id.iv_empty);
    goodsAdapter.setEmptyView(emptyView);
    goodsAdapter.setOnLoadMoreListener(this, rvList);
    goodsAdapter.setHeaderAndEmpty(true);

    shopEntity = getIntent().getParcelableExtra("data");
    // The header is 96 dp plus a 44 dp bar, plus the status bar height on KitKat and later; the
    // top offset is the same total minus the 96 dp. E.g. with dp2px giving 192 and 88 and a 48 px
    // status bar, the header is 328 px and the offset 136 px; below KitKat they are 280 px and 88
    // px.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      layoutHeadContainer.setLayoutParams(
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 96) + DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dp2px(this, 44)));
      scrollableLayout.setTopOffset(
          DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dp2px(this, 44));
    } else {
      layoutHeadContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 96) + DisplayUtils.dp2px(this, 44)));
      scrollableLayout.setTopOffset(DisplayUtils.dp2px(this, 44));
    }
    scrollableLayout.getHelper().setScrollableView(rvList);
    // With no entity, nothing is loaded and the refresh listener is never set, so the page stays
    // empty.
    if (shopEntity != null) {
      tvShopName.setText(shopEntity.getName());
      tvAddress.setText(shopEntity.getAddress());

      // Shows the spinner before the first load; the request's onStart hides it again.
      RefreshHelper.showRefreshing(swipeRefreshLayout);
      swipeRefreshLayout.setOnRefreshListener(this);

      layoutBuy.setVisibility(getIntent().getBooleanExtra("isUnity", false) ? View.VISIBLE : View.GONE);
      tvAddress.setVisibility(getIntent().getBooleanExtra("isUnity", false) ? View.VISIBLE : View.GONE);
      tvShopIntroduce.setText(getIntent().getBooleanExtra("isUnity", false) ? "店铺介绍" : "公司介绍");
      shopId = shopEntity.getId();

      // The phone number becomes the call label only when isUnity is false.
      if (!getIntent().getBooleanExtra("isUnity", false)) tvCall.setText(shopEntity.getPhone());

      // The handler receives the loaded logo bitmap. It is created before loadBitmapAsync so the
      // loader has somewhere to send it, and it is cleared in onDestroy.
      handler = new Handler(this);
      ImageLoader.loadRoundedListImage(this, shopEntity.getLogo(), ivLogo);

      ImageLoader.loadBitmapAsync(this, handler, shopEntity.getLogo());

      loadGoods();
    }
  }

  /**
   * Message 200 carries the logo Bitmap in obj, which is blurred with radius 15 into ivMask.
   * Returning false lets the plain Handler's own empty handleMessage run as well.
   */
  @Override public boolean handleMessage(Message message) {
    if (message.what == 200) {
      //从子线程传递过来的bitmap
      Bitmap bitmap = (Bitmap) message.obj;

      //将bitmap模糊化
      ivMask.setImageBitmap(BlurHelper.blurBitmap(this, bitmap, 15));
    }
    return false;
  }

  private void loadGoods() {
    // The shop key is union_id or om_id, depending on isUnity. keyword is added only when the
    // search field has text, so clearing the field brings back the full list.
    HashMap<String, Object> params = new HashMap<>(2);
    params.put(getIntent().getBooleanExtra("isUnity", false) ? "union_id" : "om_id", shopId);
    params.put("page", pageIndex);
    if (!TextUtils.isEmpty(tvSearch.getText())) {
      params.put("keyword", tvSearch.getText().toString());
    }
    HttpRequestManager.getInstance()
        .builder(this)
        .url(getIntent().getBooleanExtra("isUnity", false)
            ? "https://api.mall.example/mainpage/union/business-goods"
            : "https://api.mall.example/mainpage/other-merchant/goods-list")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            swipeRefreshLayout.setRefreshing(false);
          }

          @Override public void onSuccess(final String msg, final String data) {
            // The result is applied 200 ms later on the UI thread.
            rvList.postDelayed(new Runnable() {
              @Override public void run() {
                List<GoodsEntity> entities = GsonUtils.fromJsonList(data, GoodsEntity.class);
                // Only an empty first page shows the empty view; an empty later page just ends
                // load-more below.
                if (pageIndex == 1 && entities.isEmpty()) {
                  goodsAdapter.getEmptyView().setVisibility(View.VISIBLE);
                  ivEmpty.setImageResource(R.mipmap.default_empty);
                }
                goodsAdapter.addData(entities);
                goodsAdapter.loadMoreComplete();
                // A page shorter than 20 items is taken as the last one: 20 items leaves load-more
                // on, while 19 or 0 turns it off.
                if (entities.size() < 20) {
                  goodsAdapter.loadMoreEnd();
                }
              }
            }, 200);
          }

          @Override public void onError(int code, final String msg) {
            rvList.postDelayed(new Runnable() {
              @Override public void run() {
                // A failed first page shows the network image and the server message in the empty
                // view. A failed later page marks load-more as failed and steps pageIndex back, so
                // the retry asks for the same page.
                if (pageIndex == 1) {
                  goodsAdapter.getEmptyView().setVisibility(View.VISIBLE);
                  ivEmpty.setImageResource(R.mipmap.default_net);
                  tvEmptyDesc.setText(msg);
                } else {
                  goodsAdapter.loadMoreFail();
                  pageIndex -= 1;
                }
              }
            }, 200);
          }
        })
        .execute(true);
  }

  /**
   * Clears the list and hides the empty view so it does not flash before the new first page
   * arrives.
   */
  @Override public void onRefresh() {
    pageIndex = 1;
    goodsAdapter.setNewData(null);
    goodsAdapter.getEmptyView().setVisibility(View.INVISIBLE);
    loadGoods();
  }

  /**
   * Raises the page before the request; onError undoes this if the request fails.
   */
  @Override public void onLoadMoreRequested() {
    pageIndex += 1;
    loadGoods();
  }

  /**
   * Back, search and clear arrive through the binding's debounced listeners; buy, more and call
   * arrive through the listeners set in onCreate.
   */
  @OnClick({ R.id.iv_back, R.id.tv_search, R.id.iv_clear })
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_buy:
        if (shopEntity != null) {
          DiscountActivity.start(this, shopEntity.getId());
        }
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_search:
        // A chosen keyword is shown, the clear icon appears, and the list restarts from page 1
        // with that keyword.
        SearchDialog.newInstance().setCallback(new StringCallback() {
          @Override public void onResult(String data) {
            tvSearch.setText(data);
            ivClear.setVisibility(View.VISIBLE);
            onRefresh();
          }
        }).show(getSupportFragmentManager(), null);
        break;
      case R.id.iv_clear:
        ivClear.setVisibility(View.INVISIBLE);
        tvSearch.setText("");
        onRefresh();
        break;
      case R.id.tv_call:
        if (shopEntity != null) {
          CommonUtils.tel(this, shopEntity.getPhone());
        }
        break;
      case R.id.tv_more:
        if (shopEntity != null) {
          WebActivity.startRichText(this, getIntent().getBooleanExtra("isUnity", false) ? "店铺介绍" : "公司介绍",
              shopEntity.getDescription());
        }
        break;
    }
  }

  @Override protected void onDestroy() {
    // Drops any pending bitmap message so handleMessage does not run on a destroyed activity.
    // handler is null when no entity was given.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDestroy();
  }
}
