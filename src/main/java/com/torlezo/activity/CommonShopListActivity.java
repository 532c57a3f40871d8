/*
 * Lists shops of one category near a stored location, a page at a time, with pull-to-refresh,
 * load-more paging and an optional keyword search. loadShops builds each request from shared
 * state: the page, the category, the coordinates and the search field's text. Changes to these go
 * through refresh or onLoadMoreRequested before the next request. Results are applied 200 ms after
 * the response; a short page ends paging, and an empty or failed first page fills the empty view.
 * Tapping a row opens the shop, and its call icon dials the shop's phone.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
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
import com.torlezo.adapter.ShopAdapter;
import com.torlezo.callback.StringCallback;
import com.torlezo.entity.ShopEntity;
import com.torlezo.helper.CommonUtils;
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

public class CommonShopListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.layout_nav_search)
    LinearLayout layoutNavSearch;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parts of the inflated empty view, reused to show either the no-data message or the error
     * message.
     */
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * A 1-based page number. refresh resets it to 1, load-more raises it, and a failed load-more
     * lowers it back.
     */
    private int page = 1;
    ShopAdapter adapter;
    private String lng, lat;
    /**
     * Read from the extra with 1 as the default, and sent as om_type.
     */
    private int category;

    /**
     * Opens the list without a keyword by passing an empty string.
     */
    public static void start(Context context, int category) {
        start(context, category, "");
    }

    public static void start(Context context, int category, String keyWord) {
        Intent intent = new Intent(context, CommonShopListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavBar();
        DisplayUtils.setStatusBarPadding(this, layoutNavSearch);

        category = getIntent().getIntExtra("category", 1);
        String keyWord = getIntent().getStringExtra("keyWord");

        adapter = new ShopAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Inflated against the list's parent only for layout params and not attached, because the
        // adapter places the empty view itself.
        View emptyLayout = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        emptyText = emptyLayout.findViewById(R.id.tv_desc);
        emptyImage = emptyLayout.findViewById(R.id.iv_empty);
        adapter.setEmptyView(emptyLayout);
        adapter.setOnLoadMoreListener(this, rvList);
        DividerDecoration divider = new DividerDecoration();
        divider.setProvider(new SizedDividerProvider(1, ContextCompat.getColor(this, R.color.D)));
        rvList.addItemDecoration(divider);
        // This listener's own adapter parameter shadows the field, which is why the field is
        // reached through the qualified name.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopEntity shop = CommonShopListActivity.this.adapter.getItem(position);
                if (shop != null)
                    ShopInfoActivity.start(CommonShopListActivity.this, shop);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_call:
                        // Dials the phone number of the row at the touched position.
                        CommonUtils.tel(CommonShopListActivity.this, CommonShopListActivity.this.adapter.getData().get(position).getPhone());
                        break;
                }
            }
        });

        tvSearch.setText(keyWord);

        // Shows the spinner for the first load, which onCreate starts directly instead of going
        // through onRefresh.
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The stored value is "lat,lng" and index 1 is read, so it must contain a comma. lat gets
        // the part before the comma and lng the part after it.
        String latlng = (String) PreferenceUtils.getValue("lat_lng", "30.6176752,104.0499687");
        if (!TextUtils.isEmpty(latlng)) {
            lat = latlng.split(",")[0];
            lng = latlng.split(",")[1];
        }
        loadShops();
    }

    private void loadShops() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("om_type", category);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        // The keyword is sent only while the search field holds text, so clearing the field
        // returns the unfiltered list.
        if (!TextUtils.isEmpty(tvSearch.getText())) {
            params.put("keyword", tvSearch.getText().toString());
        }
        HttpRequestManager.getInstance().builder(this).url("https://app.example/mainpage/other-merchant/list").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                // Stops the pull spinner as soon as the request reports starting.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String message, String data) {
                // Results are posted to the list's UI thread after a 200 ms delay.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ShopEntity> shops = GsonUtils.fromJsonList(data, ShopEntity.class);
                        // Only an empty first page shows the no-data state; an empty later page
                        // just adds nothing.
                        if (page == 1 && shops.isEmpty()) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.default_empty);
                            emptyText.setText("暂无数据");
                        }
                        adapter.addData(shops);
                        adapter.loadMoreComplete();
                        // Twenty is the page size this check expects, so fewer rows mean the last
                        // page. For example, 13 rows end paging at once. Exactly 20 allows another
                        // request, which may come back empty and end paging then.
                        if (shops.size() < 20)
                            adapter.loadMoreEnd();
                    }
                }, 200);
            }

            @Override
            public void onError(int code, String msg) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failed first page shows the error in the empty view. A failed later
                        // page marks load-more as failed and lowers page, so the retry asks for
                        // the same page. For example, if loading page 3 fails, page returns to 2
                        // and the next load-more raises it to 3 again.
                        if (page == 1) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.default_net);
                            emptyText.setText(msg);
                        } else {
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }
        }).execute(true);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; the error path undoes this if the request fails.
        page++;
        loadShops();
    }

    private void refresh() {
        page = 1;
        // Clearing the data stops old rows from mixing with the new page 1, and hiding the empty
        // view keeps an old message off screen while loading.
        adapter.setNewData(null);
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadShops();
    }

    @OnClick({R.id.tv_search, R.id.iv_clear, R.id.iv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The dialog's result becomes the keyword, then the list reloads from page 1.
                SearchDialog.newInstance().setCallback(new StringCallback() {
                    @Override
                    public void onResult(String data) {
                        tvSearch.setText(data);
                        ivClear.setVisibility(View.VISIBLE);
                        onRefresh();
                    }
                }).show(getSupportFragmentManager(), null);
                break;
            case R.id.iv_clear:
                // Emptying the field removes the keyword from the next request.
                ivClear.setVisibility(View.INVISIBLE);
                tvSearch.setText("");
                onRefresh();
                break;
        }
    }

}
