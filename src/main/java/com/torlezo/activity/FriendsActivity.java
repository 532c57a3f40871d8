/*
 * Shows the user's invitees as a paged list with pull-to-refresh and load-more. loadFriends
 * requests the current page and appends the result. onLoadMoreRequested advances the page first,
 * while onRefresh and onClick go through reload, which resets to page 1 and clears the list. The
 * shared page counter is stepped back after a failed load-more so the same page is requested
 * again, and the end of data is detected from a short page. The empty view doubles as the error
 * view, switching its image and text depending on which callback fired.
 */
package com.torlezo.activity;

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
import com.torlezo.R;
import com.torlezo.adapter.FriendAdapter;
import com.torlezo.entity.FriendEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    FriendAdapter adapter;
    ImageView emptyImage;
    TextView emptyText;

    /**
     * Page numbers start at 1, and only page 1 decides whether the empty view shows.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("我的粉丝");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new FriendAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        // The empty view is inflated against the list's parent without being attached, so the
        // adapter places it itself.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        emptyText = emptyView.findViewById(R.id.tv_desc);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(this, rvList);
        // The spinner is shown for the initial load that starts at the end of onCreate.
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        DividerDecoration dividerDecoration = new DividerDecoration();
        dividerDecoration.setProvider(new SizedDividerProvider(1, ContextCompat.getColor(this, R.color.D)));
        rvList.addItemDecoration(dividerDecoration);

        loadFriends();
    }

    private void loadFriends() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        params.put("page", page);
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/profile/my-invitee")
                .params(params)
                .callback(new ResponseCallback() {

                    @Override
                    public void onStart() {
                        // onStart stops the refresh spinner whether the request later succeeds or
                        // fails.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String msg, String jsonData) {
                        try {
                            JSONObject json = new JSONObject(jsonData);
                            // The title carries the total count from the response and is rewritten
                            // on every page.
                            setNavTitle("我的粉丝(" + json.optString("count") + ")");
                            List<FriendEntity> list = GsonUtils.fromJsonList(json.optString("list"), FriendEntity.class);
                            // An empty first page switches the empty view to the no-data image and
                            // text.
                            if (page == 1 && list.isEmpty()) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                                emptyImage.setImageResource(R.mipmap.default_empty);
                                emptyText.setText("暂无数据");
                            }
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                            // A page shorter than 20 items is treated as the last one. For
                            // example, 20 items leaves load-more on, while 7 items ends it. A
                            // final page of exactly 20 still triggers one more request, which
                            // comes back empty and ends it then.
                            if (list.size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A first-page failure shows the network image and the server message in
                        // the empty view. A later failure marks load-more failed and steps the
                        // page back, so after page 3 fails the counter is 2 and the next load-more
                        // asks for 3 again.
                        if (page == 1) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.default_net);
                            emptyText.setText(msg);
                        } else {
                            adapter.loadMoreFail();
                            --page;
                        }
                    }
                }).execute(true);
    }


    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMoreRequested() {
        ++page;
        loadFriends();
    }


    @Override
    public void onClick(View view) {
        reload();
    }

    private void reload() {
        page = 1;
        // Clearing the data and hiding the empty view before loading keeps stale rows and the old
        // empty message from showing while page 1 is fetched.
        adapter.setNewData(null);
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadFriends();
    }
}
