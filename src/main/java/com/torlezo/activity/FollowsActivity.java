/*
 * Shows the shops the user follows as a paged list. A pull-to-refresh resets to page 1 and
 * replaces the rows, while scrolling to the end advances the page and appends. The shared page
 * field decides which of these happens when a reply comes back. Tapping a row opens that shop for
 * a result under code 456, and if the user comes back having unfollowed, the remembered row is
 * removed.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.FollowAdapter;
import com.torlezo.entity.FollowEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private FollowAdapter followAdapter;
    /**
     * Pages start at 1. On page 1 the rows are replaced, and on any other page they are appended.
     * Load-more advances it before the request, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Position of the last tapped row. It is kept because onActivityResult receives only the
     * returned intent and must know which row to drop.
     */
    private int clickedPosition;

    public static void start(Context context, boolean enableDiscount) {

        context.startActivity(new Intent(context, FollowsActivity.class).putExtra
                ("enableDiscount", enableDiscount));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavTitle("我的关注");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RefreshHelper.showRefreshing(swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this);

        followAdapter = new FollowAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(followAdapter);
        // The adapter calls onLoadMoreRequested when the list scrolls to its end, until
        // loadMoreEnd stops it.
        followAdapter.setOnLoadMoreListener(this, rvList);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // The enableDiscount extra is passed through, and defaults to true when the
                // starter did not supply it.
                MarketInfoActivity.startForResult(FollowsActivity.this, followAdapter
                        .getData().get
                        (position).getUnion(), false, getIntent().getBooleanExtra("enableDiscount",
                        true),
                        456);
            }
        });

        loadFollows();
    }

    private void loadFollows() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("page", page);
        params.put("token", AppConstants.token);

        HttpRequestManager.getInstance().builder(this).params(params)
                .url("https://api.shop.example/user/follow-union/get")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // The refresh spinner stops when the request starts, not when it ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        List<FollowEntity> data = GsonUtils.fromJsonList(body, FollowEntity.class);
                        // page is read when the reply arrives. A value of 1 replaces the rows, and
                        // anything higher appends them and ends the load-more spinner.
                        if (page == 1) {
                            followAdapter.setNewData(data);
                        } else {
                            followAdapter.addData(data);
                            followAdapter.loadMoreComplete();
                        }
                        // Fewer than 20 rows marks the last page. For example, page 2 returning 7
                        // rows appends them, then turns off further load-more, while a full page
                        // of 20 leaves it on.
                        if (data.size() < 20)
                            followAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onError(int code, String des) {
                        ToastUtils.showLongToast(des);
                        // Only a failed load-more is undone: the footer shows the failure and page
                        // steps back, so the retry asks for the same page. A failed refresh only
                        // shows the toast.
                        if (page > 1) {
                            followAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }).execute(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadFollows();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadFollows();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456 && resultCode == RESULT_OK) {
            // Only an un_follow flag of true removes the row; other results leave the list as it
            // is.
            if (data.getBooleanExtra("un_follow", false)) {
                followAdapter.remove(clickedPosition);
            }
        }
    }
}
