/*
 * Lists the user's saved addresses and lets the user pick, edit, delete, add or set a default one.
 * onCreate wires up the list, a shared empty view and the row listeners, then fetches once. Later
 * fetches run through onRefresh, which clears the rows first because loadAddresses only appends.
 * Setting a default, or coming back from the edit screen with RESULT_OK under request code 512,
 * refreshes the whole list, while a delete only drops the row locally. Tapping a row hands that
 * address back to the caller as the result and closes the screen.
 */
package com.torlezo.activity;

import android.app.Activity;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torlezo.R;
import com.torlezo.adapter.ContactAdapter;
import com.torlezo.entity.ContactEntity;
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
import java.util.Map;

public class ContactsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These are not bound by ButterKnife. Both are found in the inflated empty view in onCreate
     * and are reused for the no-data and network-error states.
     */
    ImageView emptyImage;
    TextView emptyDesc;
    private ContactAdapter addressAdapter;

    /**
     * Opens for a result, so the caller receives the tapped address under the extra "data" along
     * with the code it passed.
     */
    public static void start(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, ContactsActivity.class), code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavTitle("地址管理");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addressAdapter = new ContactAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(addressAdapter);


        // Rows are separated by a 10 dp divider in the window background color, converted to
        // pixels for this screen.
        DividerDecoration decoration = new DividerDecoration();
        decoration.setProvider(new SizedDividerProvider(DisplayUtils.dp2px
                (this, 10), ContextCompat.getColor(this, R.color.window_background_color)));
        rvList.addItemDecoration(decoration);

        // The list's parent is passed so the inflated layout gets matching layout params. Attach
        // is false because the adapter takes the view over as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList
                .getParent(), false);
        emptyDesc = emptyView.findViewById(R.id.tv_desc);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        addressAdapter.setEmptyView(emptyView);

        // onItemClick handles a tap on the row itself, and onSimpleItemChildClick handles taps on
        // the row's buttons, told apart by view id. Both index the adapter's data with the given
        // position.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The entity goes into putExtra as a Parcelable, so ContactEntity must
                // implement it.
                setResult(RESULT_OK, new Intent().putExtra("data", addressAdapter.getData()
                        .get(position)));
                finish();
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.tv_default:
                        // Only the id is sent. The list is then reloaded because making one
                        // address the default can change the flag on others.
                        setDefaultAddress(addressAdapter.getData().get(position).getId());
                        break;

                    case R.id.tv_modify:
                        // This is the same request code addContact uses, so onActivityResult
                        // refreshes after either an edit or a new address.
                        ModifyContactsActivity.start(ContactsActivity.this, addressAdapter
                                        .getData().get(position),
                                512);

                        break;

                    case R.id.tv_del:

                        deleteAddress(position);
                        break;

                    default:
                        break;

                }
            }
        });

        // The spinner shows for the first load, which is started directly rather than through
        // onRefresh because the adapter is still empty.
        RefreshHelper.showRefreshing(swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this);

        loadAddresses();
    }

    private void loadAddresses() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("token", AppConstants.token);
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/address/get")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // The spinner is stopped as soon as the request starts, not when the reply
                        // arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String message, final String body) {
                        // Parsing and filling run 200 ms later on the list's queue. Rows are
                        // appended, which works only because the adapter was still empty or was
                        // cleared by onRefresh beforehand.
                        rvList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<ContactEntity> data = GsonUtils.fromJsonList(body,
                                        ContactEntity.class);
                                // A null or empty parse result shows the empty view with the
                                // no-data image; otherwise the rows are added.
                                if (data != null && !data.isEmpty()) {
                                    addressAdapter.addData(data);
                                } else {
                                    addressAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                    emptyImage.setImageResource(R.mipmap.default_empty);
                                    emptyDesc.setText("暂无数据");

                                }
                            }
                        }, 200);

                    }

                    @Override
                    public void onError(int code, String des) {
                        // A failed request reuses the same empty view, with the network image and
                        // the server's error text.
                        addressAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.mipmap.default_net);
                        emptyDesc.setText(des);

                    }
                }).execute(true);
    }

    private void setDefaultAddress(String address_id) {
        showLoading();
        Map<String, Object> params = new HashMap<>(3);
        params.put("token", AppConstants.token);
        params.put("address_id", address_id);
        params.put("default", 1);
        HttpRequestManager.getInstance().builder(this).params(params)
                .url("https://api.shop.example/user/address/put")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // The loading dialog from showLoading is closed when the request starts,
                        // not when it completes.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        swipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }

                    @Override
                    public void onError(int code, String des) {
                        ToastUtils.showShortToast(des);
                    }
                }).execute(true);
    }

    /**
     * index is the row position at the time of the click. The id is read now, and the same
     * position is removed on success.
     */
    private void deleteAddress(final int index) {
        showLoading();
        Map<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("address_id", addressAdapter.getData().get(index).getId());
        HttpRequestManager.getInstance().builder(this).params(params)
                .url("https://api.shop.example/user/address/del")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        addressAdapter.remove(index);
                        // Deleting the last row leaves no data, so the empty view shows the
                        // no-data text instead of a blank list.
                        if (addressAdapter.getData().isEmpty()) {
                            addressAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.default_empty);
                            emptyDesc.setText("暂无数据");

                        }

                    }

                    @Override
                    public void onError(int code, String des) {
                        ToastUtils.showShortToast(des);
                    }
                }).execute(true);
    }

    @Override
    public void onRefresh() {
        // Passing null empties the rows, and hiding the empty view keeps it from showing during
        // the reload. loadAddresses then appends the fresh rows.
        addressAdapter.setNewData(null);
        addressAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadAddresses();
    }

    public void addContact(View view) {
        // Passing no entity opens the edit screen for a new address.
        ModifyContactsActivity.start(this, null, 512);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 512 && resultCode == RESULT_OK) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
