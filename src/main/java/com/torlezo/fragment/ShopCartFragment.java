/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list and lets the user pay for the
 * items chosen in it. onActivityCreated builds the list and its adapter, registers a local
 * broadcast receiver, and then either shows a login hint or calls loadCart. loadCart fetches the
 * current page and appends it to the adapter. The page field is shared with onRefresh, which
 * resets it to 1, and with onLoadMoreRequested, which advances it. The adapter reports each
 * selection change through a callback that stores the items, merchant, courier fee and recomputed
 * total, which the pay button hands to OrderActivity.
 */
package com.torlezo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.R;
import com.torlezo.activity.OrderActivity;
import com.torlezo.adapter.ShopCartAdapter;
import com.torlezo.callback.CartSubmitCallback;
import com.torlezo.entity.ShopCartEntityNew;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.CustomLoadMoreView;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_shop_cart_list)
    RecyclerView rvShopCartList;
    @BindView(R.id.tv_money_count)
    TextView tvMoneyCount;
    @BindView(R.id.layout_buy)
    RelativeLayout layoutBuy;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    ShopCartAdapter cartAdapter;
    TextView emptyDesc;
    ImageView emptyImage;
    BroadcastReceiver refreshReceiver;

    /**
     * page is the next page loadCart will request, starting at 1. totalPrice is the shown sum of
     * the current selection and is recomputed from scratch on each selection change.
     */
    int page = 1;
    float totalPrice = 0;
    float courierFee = 0;
    String merchantId;
    String merchantType;
    ArrayList<ShopCartEntityNew.ItemEntity> selectedItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    public static ShopCartFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopCartFragment fragment = new ShopCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setStatusBarPadding(getActivity(), layoutContent);
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        cartAdapter = new ShopCartAdapter();
        rvShopCartList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvShopCartList.setAdapter(cartAdapter);
        DividerDecoration decoration = new DividerDecoration();
        // Each divider is 10 dp tall, converted to pixels for this screen, and drawn in the window
        // background color.
        decoration.setProvider(new SizedDividerProvider(DisplayUtils.dp2px(getContext(), 10.0F), ContextCompat.getColor(getContext(), R.color.window_background_color)));
        rvShopCartList.addItemDecoration(decoration);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvShopCartList.getParent(), false);
        emptyDesc = emptyView.findViewById(R.id.tv_desc);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        cartAdapter.setEmptyView(emptyView);
        cartAdapter.setLoadMoreView(new CustomLoadMoreView());
        cartAdapter.setOnLoadMoreListener(this, rvShopCartList);
        cartAdapter.disableLoadMoreIfNotFullPage();
        cartAdapter.setSelectionListener(new CartSubmitCallback() {
            @Override
            public void onSubmit(List<ShopCartEntityNew.ItemEntity> selectedData, String merchantId, String merchantType, float courierFee) {
                selectedItems.clear();
                selectedItems.addAll(selectedData);
                totalPrice = 0;
                ShopCartFragment.this.courierFee = 0;
                for (ShopCartEntityNew.ItemEntity entity : selectedData) {
                    totalPrice += Integer.parseInt(entity.getNum()) * Float.parseFloat(entity.getInfo().getPrice());
                }
                tvMoneyCount.setText(CommonUtils.colorSpan("总计：￥" + totalPrice, 0, 3, ContextCompat.getColor(getContext(), R.color.T)));
                ShopCartFragment.this.courierFee = courierFee;
                ShopCartFragment.this.merchantId = merchantId;
                ShopCartFragment.this.merchantType = merchantType;
            }
        });

        // Reloads the cart on refresh or login, shows the login hint on logout
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("refresh_shop_cart".equals(intent.getAction()) || "login_success".equals(intent.getAction())) {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                } else {
                    cartAdapter.clearAll();
                    cartAdapter.notifyDataSetChanged();
                    emptyImage.setImageResource(R.mipmap.default_empty);
                    emptyDesc.setText("请先登录！");
                    layoutBuy.setVisibility(View.GONE);
                }
            }
        };
        IntentFilter filter = new IntentFilter("refresh_shop_cart");
        filter.addAction("login_success");
        filter.addAction("logout");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);

        // When the check returns true, the cart is not loaded. The login hint is shown, and the
        // spinner started by showRefreshing is stopped here because no request will stop it.
        if (CommonUtils.checkLoginAndRedirect(getActivity(), true)) {
            emptyImage.setImageResource(R.mipmap.default_empty);
            emptyDesc.setText("请先登录！");
            layoutBuy.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            loadCart();
        }
        // Runs on both branches, so the label starts with the initial total of 0.0 before any
        // selection arrives.
        tvMoneyCount.setText(CommonUtils.colorSpan("总计：￥" + totalPrice, 0, 3, ContextCompat.getColor(getContext(), R.color.T)));
    }

    private void loadCart() {
        HashMap<String, Object> reqParams = new HashMap<>(2);
        reqParams.put("token", AppConstants.token);
        // Only token and page are sent; the end-of-list check below treats a page of fewer than 20
        // entries as the last one.
        reqParams.put("page", page);
        HttpRequestManager.getInstance()
                .builder(getActivity())
                .url("https://api.shop.example/cart/default/list")
                .params(reqParams)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // Only a first-page load is tied to the pull-to-refresh spinner; later
                        // pages use the adapter's load-more footer instead.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(String msg, String json) {
                        List<ShopCartEntityNew> cartList = GsonUtils.fromJsonList(json, ShopCartEntityNew.class);
                        // An empty first page switches the empty view to the empty-cart message
                        // and hides the buy bar.
                        if (page == 1 && cartList.isEmpty()) {
                            emptyImage.setImageResource(R.mipmap.default_empty);
                            emptyDesc.setText("购物车是空的，去逛逛吧");
                            layoutBuy.setVisibility(View.GONE);
                        }
                        cartAdapter.addData(cartList);
                        cartAdapter.loadMoreComplete();
                        // A short page ends paging. A page of 7 entries calls loadMoreEnd, which
                        // stops further load-more requests, while a full page of 20 leaves
                        // load-more enabled for the next page.
                        if (cartList.size() < 20) {
                            cartAdapter.loadMoreEnd();
                        }
                        // The buy bar is shown whenever the adapter holds any rows, including rows
                        // appended from earlier pages.
                        if (cartAdapter.getData().size() > 0) {
                            layoutBuy.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (page == 1) {
                            emptyImage.setImageResource(R.mipmap.default_empty);
                            emptyDesc.setText(msg);
                            layoutBuy.setVisibility(View.GONE);
                        } else {
                            // Undoes the increment from onLoadMoreRequested, so the next load-more
                            // retries the same page. A first-page failure instead shows the server
                            // message in the empty view.
                            page--;
                            cartAdapter.loadMoreFail();
                        }
                    }
                }).execute(true);
    }

    @Override
    public void onRefresh() {
        cartAdapter.clearAll();
        // A reload restarts at page 1, drops the selection and zeroes the shown total.
        selectedItems.clear();
        totalPrice = 0;
        tvMoneyCount.setText(CommonUtils.colorSpan("总计：￥" + totalPrice, 0, 3, ContextCompat.getColor(getContext(), R.color.T)));
        // Reset before loadCart reads it, so this request always fetches page 1 into the cleared
        // adapter.
        page = 1;
        loadCart();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments first because loadCart reads the field when it builds its request; onError
        // undoes this if that page fails.
        page++;
        loadCart();
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // selectedItems holds whatever the last selection callback reported and is emptied
                // by onRefresh, so a pay tap right after a reload only shows the toast.
                if (selectedItems.isEmpty()) {
                    ToastUtils.showShortToast("请选择商品");
                } else {
                    // Passes the merchant id, type and courier fee last reported by the adapter's
                    // selection callback.
                    OrderActivity.start(getContext(), selectedItems, merchantId, merchantType, courierFee);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; without it, the receiver would keep
        // touching this fragment's views after they are destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
