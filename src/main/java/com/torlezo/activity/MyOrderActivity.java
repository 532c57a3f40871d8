/*
 * Paged list of the user's orders, with pull-to-refresh, load-more, payment on tap and deletion on
 * long press. The page field links the calls: onRefresh resets it to 1, onLoadMoreRequested
 * increments it, and loadOrders sends it and steps it back when a later page fails. Server rows
 * are applied 200 ms after the response, either appended to the adapter or shown in an empty view.
 * Tapping an unpaid order of type "1" opens checkout with request code 10000. The tapped position
 * is remembered, so onActivityResult can mark that row paid.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.OrderAdapter;
import com.torlezo.entity.OrderEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;

import java.util.HashMap;
import java.util.List;

/**
 * 描述: 我的订单
 */
public class MyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the rows shown in rvOrder. It also owns the empty view and the load-more footer state.
     */
    OrderAdapter orderAdapter;

    /**
     * One-based index of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setNavTitle("我的订单");
        orderAdapter = new OrderAdapter();
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        rvOrder.setAdapter(orderAdapter);
        DividerDecoration decoration = new DividerDecoration();
        // Separates the order cards with a 10 dp gap in the window background colour.
        decoration.setProvider(new SizedDividerProvider(DisplayUtils.dp2px(this, 10), ContextCompat.getColor(this, R.color.window_background_color)));
        rvOrder.addItemDecoration(decoration);

        // The spinner is shown for the first load. The request's onStart stops it.
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The parent is passed only for layout params, and attach is false. The adapter decides
        // when the empty view is shown.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvOrder.getParent(), false);
        emptyDesc = emptyView.findViewById(R.id.tv_desc);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        orderAdapter.setEmptyView(emptyView);
        orderAdapter.setOnLoadMoreListener(this, rvOrder);
        rvOrder.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored so onActivityResult knows which row to update after checkout.
                MyOrderActivity.this.position = position;

                OrderEntity entity = orderAdapter.getData().get(position);
                // Only orders with status "1" react to a tap, and then only type "1". A need_pay
                // that is not a valid number makes Float.parseFloat throw.
                if ("1".equals(entity.getStatus())) {
                    switch (entity.getType()) {
                        case "1":
                            CheckoutOnlineActivity.startForResult(MyOrderActivity.this, Float.parseFloat(entity.getNeed_pay()), entity.getId(), 10000);
                            break;
                        case "2":
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                // The delete request is sent as soon as the long press happens, with no prompt.
                deleteOrder(position);
            }
        });
        loadOrders();
    }

    /**
     * Requests the current page. A reply shorter than 20 rows is treated as the last page.
     */
    private void loadOrders() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("page", page);
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/order/list")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // Stops the pull-to-refresh spinner when the request starts, not when data
                        // arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String msg, final String data) {
                        // The parsed rows are applied on the UI thread 200 ms later. data is final
                        // so the Runnable can read it.
                        rvOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<OrderEntity> list = GsonUtils.fromJsonList(data, OrderEntity.class);
                                // The empty state is shown only when the first page comes back
                                // empty. An empty later page just ends paging.
                                if (page == 1 && list.isEmpty()) {
                                    orderAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_empty);
                                    emptyDesc.setText("暂无数据");
                                }
                                // addData appends. After a refresh the list is cleared first, so
                                // page 1 starts from nothing.
                                orderAdapter.addData(list);
                                orderAdapter.loadMoreComplete();
                                // For example, 20 rows allow another load-more, while 7 rows end
                                // paging. A final page of exactly 20 rows costs one more request,
                                // which returns 0 rows and then ends paging.
                                if (list.size() < 20) {
                                    orderAdapter.loadMoreEnd();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(int errorCode, final String errorMsg) {
                        rvOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A failed first page fills the empty view with the network image
                                // and the server message. A failed later page marks load-more as
                                // failed and steps page back, so a failed page 3 leaves page at 2
                                // and the retry asks for 3 again.
                                if (page == 1) {
                                    orderAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_net);
                                    emptyDesc.setText(errorMsg);
                                } else {
                                    orderAdapter.loadMoreFail();
                                    page--;
                                }
                            }
                        }, 200);

                    }
                }).execute(true);
    }

    private void deleteOrder(final int position) {
        // The entity is captured now, so the success handler can find the row by identity instead
        // of trusting position.
        final OrderEntity entity = orderAdapter.getData().get(position);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("order_id", entity.getId());
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/order/del")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        // The row is found again, since the list may have changed since the
                        // long press.
                        int index = orderAdapter.getData().indexOf(entity);
                        if (index >= 0)
                            orderAdapter.remove(index);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the row stays and the server message is shown.
                        ToastUtils.showShortToast(errorMsg);
                    }
                }).execute(true);
    }




    @Override
    public void onRefresh() {
        // Existing rows are cleared through the adapter before reloading, so page 1 replaces the
        // list instead of being appended to it.
        page = 1;
        orderAdapter.setNewData(null);
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request. The error path undoes this if the load fails.
        page++;
        loadOrders();
    }

    /**
     * Row index of the last tapped order, read when checkout returns.
     */
    private int position;
    private ImageView emptyImage;
    private TextView emptyDesc;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10000 is the request code passed to CheckoutOnlineActivity on tap. The "pay_do" extra
        // must be true before the row is changed.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("pay_do", false)) {
                OrderEntity entity = orderAdapter.getData().get(position);
                // The row is updated in place to status "2" with the paid label, and only that
                // item is redrawn, so the list is not reloaded.
                entity.setStatus("2");
                entity.setStatus_text("已支付");
                orderAdapter.notifyItemChanged(position);
            }
        }
    }
}
