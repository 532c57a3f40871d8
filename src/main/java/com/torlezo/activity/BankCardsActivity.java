/*
 * Shows the user's bank cards, passed in as a JSON string, and lets the user pick a card, delete
 * one or add a new one. Tapping a row returns that card to the caller with RESULT_OK and finishes.
 * A long press sends a delete request and removes the row on success. The footer opens
 * BankCardAddActivity with request code 2, and onActivityResult appends the returned card to the
 * adapter.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.BankCardAdapter;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.BankCardEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;

import java.util.HashMap;

public class BankCardsActivity extends BaseActivity {
    /**
     * json is parsed as a list of BankCardEntity in onCreate; a null or empty string leaves the
     * list empty.
     */
    public static void start(FragmentActivity activity, String json, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BankCardsActivity.class).putExtra("data", json), requestCode);
    }

    @BindView(R.id.rv_banks)
    RecyclerView rvBanks;
    private BankCardAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_cards;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardsActivity.this.finish();
            }
        });
        setNavTitle("账号管理");
        adapter = new BankCardAdapter();

        // Inflating against the RecyclerView's parent with attachToRoot false gives the footer
        // matching layout params without adding it there; the adapter then holds it.
        View footer = getLayoutInflater().inflate(R.layout.layout_bank_footer, (ViewGroup) rvBanks.getParent(), false);
        adapter.addFooterView(footer);
        rvBanks.setLayoutManager(new LinearLayoutManager(this));
        rvBanks.setAdapter(adapter);
        // Parsed only when the extra is non-empty, so starting without data shows just the footer.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            adapter.setNewData(GsonUtils.fromJsonList(getIntent().getStringExtra("data"), BankCardEntity.class));
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardAddActivity.start(BankCardsActivity.this, 2);
            }
        });
        rvBanks.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, and the chosen entity goes back as a
                // Parcelable under "data".
                setResult(RESULT_OK, new Intent().putExtra("data", BankCardsActivity.this.adapter.getData().get(position)));
                finish();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                deleteCard(position);
            }
        });
    }

    /**
     * The id sent is the server id of the card at position. The same position is used again in
     * onSuccess to remove the row.
     */
    private void deleteCard(final int position) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("id", adapter.getData().get(position).getId());
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/bank/del").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String message, String data) {
                // The row is removed only after the server confirms. On error it stays and the
                // message is shown as a toast.
                adapter.remove(position);
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        }).execute(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled. Leaving the add screen by back or cancel
        // gives no data and is ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            BankCardEntity entity = data.getParcelableExtra("data");
            adapter.addData(entity);
        }
    }
}
