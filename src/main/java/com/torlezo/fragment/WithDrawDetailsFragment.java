/*
 * Shows a paged list of WithDrawDetailsEntity items with pull-to-refresh and load-more.
 * onActivityCreated wires up the adapter, the empty view and the listeners, then requests page 1.
 * Refresh, a tap on the empty view and load-more all go through loadData, which posts the token
 * and the current page and handles the reply 200 ms later. The page field is the shared state:
 * refreshData resets it to 1 and clears the list, load-more increments it, and a failed later page
 * decrements it back.
 */
package com.torlezo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.torlezo.adapter.WithDrawDetailsAdapter;
import com.torlezo.entity.WithDrawDetailsEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class WithDrawDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    ImageView emptyImage;
    TextView emptyDescText;

    WithDrawDetailsAdapter adapter;
    /**
     * One-based page number sent with each request; only page 1 decides what the empty view shows.
     */
    int page = 1;

    public static WithDrawDetailsFragment newInstance() {
        Bundle args = new Bundle();
        WithDrawDetailsFragment fragment = new WithDrawDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new WithDrawDetailsAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);

        // Inflated against the list's parent so its layout params resolve, but not attached; the
        // adapter shows it when it has no items.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        emptyDescText = emptyView.findViewById(R.id.tv_desc);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        // A tap on the empty view reloads, which retries a failed first page.
        emptyView.setOnClickListener(this);
        adapter.setEmptyView(emptyView);

        adapter.setOnLoadMoreListener(this, rvList);

        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",AppConstants.token);
        params.put("page",page);
        HttpRequestManager.getInstance().builder(getActivity())
                .url("https://api.shop.example/user/integral/get-enchash-log")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // Stops the pull-to-refresh spinner as soon as the request starts, so it
                        // does not stay up for the whole request.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String msg, final String json) {
                        // Result handling is delayed 200 ms and runs through the RecyclerView's
                        // message queue on the UI thread.
                        rvList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The list is parsed from the data argument, not the message.
                                List<WithDrawDetailsEntity> list = GsonUtils.fromJsonList(json, WithDrawDetailsEntity.class);
                                // An empty first page means there is no data at all, so the empty
                                // view gets the no-data image and text; an empty later page only
                                // ends load-more below.
                                if (page == 1 && list.isEmpty()) {
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_empty);
                                    emptyDescText.setText("暂无数据");
                                }
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                                // A page shorter than 20 items is taken as the last: with 20 items
                                // load-more stays enabled, with 7 it ends and no further page is
                                // requested.
                                if (list.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(int errorCode, final String msg) {
                        rvList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A failed first page leaves the list empty, so the error message
                                // is shown in the empty view, where a tap retries.
                                if (page == 1) {
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_net);
                                    emptyDescText.setText(msg);
                                } else {
                                    adapter.loadMoreFail();
                                    // Undoes the increment from onLoadMoreRequested: if page 3
                                    // fails, page returns to 2, so the next load-more asks for 3
                                    // again.
                                    page--;
                                }
                            }
                        }, 200);
                    }
                }).execute(true);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        refreshData();
    }

    private void refreshData() {
        page = 1;
        // Clearing the data and hiding the empty view before loading keeps stale items and a stale
        // message off screen while page 1 is fetched.
        adapter.setNewData(null);
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }
}
