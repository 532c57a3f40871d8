/*
 * Paged list of integral detail records with pull-to-refresh, load-more and an empty view that
 * doubles as error and retry view. loadData sends the token and current page and applies the reply
 * 200 ms later: it appends entries, or on a failed first page shows the network image with the
 * server message. Refresh and a tap on the empty view both go through reload, which resets page to
 * 1, clears the list and hides the empty view before loading. Load-more increments page, and a
 * failed later page decrements it back.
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
import com.torlezo.adapter.IntegralDetailsAdapter;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.IntegralDetailsEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;

import java.util.HashMap;
import java.util.List;

public class IntegralDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Parts of the empty view, kept so loadData can switch it between the no-data state and the
     * network-error state.
     */
    ImageView emptyImage;
    TextView emptyText;
    IntegralDetailsAdapter adapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current page, starting at 1; reload resets it and a failed later page rolls it back.
     */
    int page = 1;

    public static IntegralDetailsFragment newInstance() {

        Bundle args = new Bundle();

        IntegralDetailsFragment fragment = new IntegralDetailsFragment();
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
        adapter = new IntegralDetailsAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        View empty = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        emptyText = empty.findViewById(R.id.tv_desc);
        emptyImage = empty.findViewById(R.id.iv_empty);
        // The empty view doubles as the error view; loadData switches its image and text, and a
        // tap on it reloads.
        empty.setOnClickListener(this);
        adapter.setEmptyView(empty);
        adapter.setOnLoadMoreListener(this, rvList);
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        params.put("page", page);
        HttpRequestManager.getInstance().builder(getActivity()).url(
                "https://api.shop.example/user/integral/details").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                // The spinner is hidden as soon as the request starts.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String msg, final String obj) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<IntegralDetailsEntity> list = GsonUtils.fromJsonList(obj, IntegralDetailsEntity.class);
                        // Only an empty first page switches the empty view to the no-data state;
                        // an empty later page just ends load-more below.
                        if (page == 1 && list.isEmpty()) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.default_empty);
                            emptyText.setText("暂无数据");
                        }
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                        // Fewer than 20 entries, such as a last page of 5, ends load-more.
                        if (list.size() < 20) {
                            adapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onError(int code, final String msg) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On page 1 the error text is the server message. On later pages the
                        // increment is undone so the next load-more retries: if page 2 fails, page
                        // returns to 1 and asks for 2 again.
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
        reload();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        reload();
    }

    /**
     * Hides the empty view before loading so an old no-data or error state is not shown during the
     * new request; setNewData(null) drops the old entries.
     */
    private void reload() {
        page = 1;
        adapter.setNewData(null);
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }
}
