/*
 * Lists shops for a category and area in a paged, pull-to-refresh RecyclerView, and opens a shop's
 * details or the phone dialer when an item is tapped. onCreate sets up the adapter, empty view,
 * divider and listeners, reads the stored coordinates, and then calls loadData. Refresh, search
 * and clear all lead to reloadFromFirstPage, while load-more increments page before it calls
 * loadData. The shared page field decides how a response is handled: on page 1 an empty list or an
 * error shows the empty view, and on later pages a failure reports load-more failure and steps
 * page back. A page with fewer than 20 items ends load-more.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.ShopListAdapter;
import com.torlezo.callback.StringCallback;
import com.torlezo.entity.ShopEntity;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.CustomLoadMoreView;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;
import com.torlezo.widget.dialog.SearchDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：超市
 */
public class UnityShopListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_nav_search)
    LinearLayout layoutNavSearch;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Holds every page loaded so far, because responses are appended rather than replacing the
     * list.
     */
    ShopListAdapter adapter;
    /**
     * One-based number of the most recently requested page; it is raised before a load-more
     * request and lowered again if that request fails.
     */
    int page = 1;
    /**
     * Coordinate strings split from the stored preference; they stay null if the stored value is
     * empty.
     */
    String lat, lng;
    /**
     * Kept so the request callbacks can change the empty layout's message and image after that
     * layout has been handed to the adapter.
     */
    TextView emptyDesc;
    ImageView emptyImage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_market;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavBar();
        DisplayUtils.setStatusBarPadding(this, layoutNavSearch);

        adapter = new ShopListAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Inflating against the list's parent without attaching gives the empty layout proper
        // layout params, and the adapter decides when it is shown.
        View emptyLayout = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        emptyDesc = emptyLayout.findViewById(R.id.tv_desc);
        emptyImage = emptyLayout.findViewById(R.id.iv_empty);
        adapter.setEmptyView(emptyLayout);
        // Passing rvList lets the adapter call onLoadMoreRequested when the list is scrolled near
        // its end.
        adapter.setOnLoadMoreListener(this, rvList);

        DividerDecoration divider = new DividerDecoration();
        divider.setProvider(new SizedDividerProvider(1, ContextCompat.getColor(this, R.color.D)));
        rvList.addItemDecoration(divider);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the callback parameter
                // shadows it, and position indexes its data list.
                ShopEntity data = UnityShopListActivity.this.adapter.getData().get(position);
                // The third argument is true only when the shop type is the string "2"; the
                // discount flag from the starting intent is passed on, defaulting to false.
                MarketInfoActivity.start(UnityShopListActivity.this, data, "2".equals(data.getType()), getIntent().getBooleanExtra("enableDiscount", false));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the call icon is handled here. ACTION_DIAL opens the dialer with the shop's
                // number filled in rather than placing the call.
                if (view.getId() == R.id.iv_call) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UnityShopListActivity.this.adapter.getData().get(position).getPhone()));
                    startActivity(intent);
                }
            }
        });

        tvLocation.setText(getIntent().getStringExtra("address"));
        // The spinner is shown for the first load and is cleared in the request's onStart.
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The stored value has the form "lat,lng". For example, "12.5,45.0" gives lat "12.5" and
        // lng "45.0".
        String spLatLng = (String) PreferenceUtils.getValue("lat_lng", "30.6176752,104.0499687");
        if (!TextUtils.isEmpty(spLatLng)) {
            lat = spLatLng.split(",")[0];
            lng = spLatLng.split(",")[1];
        }

        loadData();
    }

    /**
     * Builds the query from the intent extras, the coordinates and page. A keyword is added only
     * when the search text is non-empty, so clearing the search drops the filter.
     */
    protected void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ctg_id", getIntent().getStringExtra("category_id"));
        params.put("area_id", getIntent().getStringExtra("area_id"));
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        if (!TextUtils.isEmpty(tvSearch.getText()))
            params.put("keyword", tvSearch.getText().toString());
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/mainpage/union/list")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // Stops the pull-to-refresh spinner as soon as the request starts, leaving
                        // load-more and the empty view to show progress and results.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String msg, String result) {
                        // The result is handled 200 ms later on the UI thread through the list's
                        // message queue.
                        rvList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<ShopEntity> list = GsonUtils.fromJsonList(result, ShopEntity.class);
                                // Only an empty first page shows the empty view; an empty later
                                // page just ends load-more below.
                                if (page == 1 && list.isEmpty()) {
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_empty);
                                }
                                // Appends the page. Starting over depends on reloadFromFirstPage
                                // having cleared the data first.
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                                // A full page is taken to be 20 items. A response of 20 keeps
                                // load-more active, while a response of 7 calls loadMoreEnd and
                                // stops further requests.
                                if (list.size() < 20)
                                    adapter.loadMoreEnd();
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        rvList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A first-page error shows the network image and the server
                                // message. A later-page error lowers page so the retry asks for
                                // the same page again: if page 3 fails, page goes back to 2, and
                                // the next load-more raises it to 3 again.
                                if (page == 1) {
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_net);
                                    emptyDesc.setText(msg);
                                } else {
                                    adapter.loadMoreFail();
                                    page--;
                                }
                            }
                        }, 200);
                    }
                })
                .execute(true);
    }

    @Override
    public void onRefresh() {
        reloadFromFirstPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, which is why onError lowers it again on failure.
        page += 1;
        loadData();
    }

    /**
     * Resets to page 1, clears the accumulated data and hides the empty view until the new
     * response decides whether it is needed.
     */
    private void reloadFromFirstPage() {
        page = 1;
        adapter.setNewData(null);
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_clear})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                SearchDialog.newInstance().setCallback(new StringCallback() {
                    @Override
                    public void onResult(String keyword) {
                        tvSearch.setText(keyword);
                        ivClear.setVisibility(View.VISIBLE);
                        // Reloads from page 1, and loadData now sends the new keyword.
                        onRefresh();
                    }
                }).show(getSupportFragmentManager(), null);
                break;
            case R.id.iv_clear:
                // With the search text emptied, loadData leaves out the keyword parameter on the
                // reload.
                ivClear.setVisibility(View.INVISIBLE);
                tvSearch.setText("");
                onRefresh();
                break;
        }
    }

    /**
     * Writes the intent extras that onCreate, loadData and the item click read back.
     */
    public static void start(Context context, String areaId, String categoryId, String address, boolean enableDiscount) {
        context.startActivity(new Intent(context, UnityShopListActivity.class)
                .putExtra("address", address)
                .putExtra("area_id", areaId)
                .putExtra("category_id", categoryId)
                .putExtra("enableDiscount", enableDiscount));
    }
}
