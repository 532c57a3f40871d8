/*
 * Confirms an order for the cart items handed over by start and sends it to the server. onCreate
 * lists the items and then starts two requests: loadDefaultAddress fills the receiver views, and
 * loadGoodsTotal computes goodsTotal and shows the total. The receiver views also hold the order's
 * address. A contact picked in ContactsActivity (request code 1) overwrites them in
 * onActivityResult, and onViewClicked reads them back, stripping the display prefixes, when it
 * submits. Submission needs a receiver and a positive goodsTotal. On success it opens
 * CheckoutOnlineActivity with the amount due and the order id, asks the cart to refresh and
 * closes.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.adapter.OrderConfirmAdapter;
import com.torlezo.entity.ContactEntity;
import com.torlezo.entity.ShopCartEntityNew;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_receiver) TextView tvReceiver;
    @BindView(R.id.tv_receiver_tel) TextView tvReceiverTel;
    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.rv_order) RecyclerView rvOrder;
    @BindView(R.id.tv_extra) TextView tvExtra;
    @BindView(R.id.checkbox) CheckBox checkbox;
    @BindView(R.id.tv_integral) TextView tvIntegral;
    /**
     * Built in onCreate from items; its getData supplies the rows that are sent as goods on
     * submit.
     */
    OrderConfirmAdapter adapter;
    /**
     * Cart items from the "data" extra; their order decides which rows get the VIP price in
     * loadGoodsTotal.
     */
    ArrayList<ShopCartEntityNew.ItemEntity> items;
    /**
     * Fee from the "extra" extra, 0 when absent; it is shown on its own and added to goodsTotal in
     * the displayed total.
     */
    float extraFee;
    /**
     * Sum of quantity times unit price, filled only by loadGoodsTotal; it stays 0 until that
     * response arrives, and submit does nothing while it is not positive.
     */
    float goodsTotal;

    /**
     * The extra keys written here are the ones read back in onCreate, onViewClicked and
     * loadGoodsTotal, so they must change together.
     */
    public static void start(Context context, ArrayList<ShopCartEntityNew.ItemEntity> data, String shopId,
                             String type, float extraFee) {
        context.startActivity(new Intent(context, OrderActivity.class)
                .putParcelableArrayListExtra("data", data)
                .putExtra("shop_id", shopId)
                .putExtra("type", type)
                .putExtra("extra", extraFee));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        setNavTitle("确认订单");

        items = getIntent().getParcelableArrayListExtra("data");
        adapter = new OrderConfirmAdapter(items);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        rvOrder.setAdapter(adapter);
        // Separates rows with a 10dp gap painted in the window background colour.
        DividerDecoration decoration = new DividerDecoration();
        decoration.setProvider(new SizedDividerProvider(DisplayUtils.dp2px(this, 10.0F),
                ContextCompat.getColor(this, R.color.window_background_color)));
        rvOrder.addItemDecoration(decoration);
        extraFee = getIntent().getFloatExtra("extra", 0);
        // Shows the fee as a raw float, so a fee of 5 appears as "￥5.0".
        tvExtra.setText("￥" + extraFee);

        // Both requests are started here once; loadGoodsTotal adds onto goodsTotal, so calling it
        // a second time would count the items twice.
        loadDefaultAddress();
        loadGoodsTotal();
    }

    /**
     * Both the submit button and the address view land here; tapping the address opens the contact
     * picker instead of submitting.
     */
    @OnClick({R.id.btn_submit, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The receiver view is empty only when no default address was found and no contact
                // was picked, so this stops orders that have no receiver.
                if (TextUtils.isEmpty(tvReceiver.getText())) {
                    ToastUtils.showShortToast("请选择收货人");
                    return;
                }
                // If goodsTotal is still 0, because the total request has not answered or returned
                // no limit, the click ends here with no message.
                if (goodsTotal > 0) {
                    showLoading();
                    HashMap<String, Object> params = new HashMap<>(2);
                    params.put("token", AppConstants.token);
                    JSONArray array = new JSONArray();
                    // Each row becomes {"id": goods id, "num": quantity}, both parsed from
                    // strings; for example, goods_id "12" and num "3" give {"id":12,"num":3}. A
                    // row whose put throws is left out of the array.
                    for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                        JSONObject obj = new JSONObject();
                        ShopCartEntityNew.ItemEntity item = adapter.getData().get(i);
                        try {
                            obj.put("id", Integer.parseInt(item.getGoods_id()));
                            obj.put("num", Integer.parseInt(item.getNum()));
                            array.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The goods array is sent as one JSON string parameter, not as nested form
                    // data.
                    params.put("goods", array.toString());
                    params.put("shop_id", getIntent().getStringExtra("shop_id"));
                    // "1" asks the server to apply points; the same checkbox later decides how the
                    // amount due is computed from the reply.
                    params.put("use_integral", checkbox.isChecked() ? "1" : "0");
                    // name and phone are sent as the contact holds them, without the "收货人：" and
                    // "联系人电话：" prefixes added for display.
                    params.put("name", tvReceiver.getText().toString().replace("收货人：", ""));
                    params.put("phone", tvReceiverTel.getText().toString().replace("联系人电话：", ""));
                    // The address view holds the plain address with no prefix, so it is sent
                    // exactly as shown.
                    params.put("address", tvAddress.getText().toString());
                    HttpRequestManager.getInstance().builder(this)
                            .url("https://api.mall.example/cart/default/submit-by-now")
                            .params(params)
                            .callback(new ResponseCallback() {
                                @Override public void onStart() {
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(String message, String data) {
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        float money;
                                        // With points, the due amount is need_pay minus
                                        // use_integral, floored at 0: need_pay 50 and use_integral
                                        // 60 give −10, which becomes 0. Without points it is
                                        // need_pay alone.
                                        if (checkbox.isChecked()) {
                                            money = Float.parseFloat(object.optString("need_pay")) -
                                                    Float.parseFloat(object.optString("use_integral"));
                                            if (money < 0) {
                                                money = 0;
                                            }
                                        } else {
                                            money = Float.parseFloat(object.optString("need_pay"));
                                        }
                                        CheckoutOnlineActivity.start(
                                                OrderActivity.this,
                                                money,
                                                object.optString("id"));
                                        // Lets whatever listens for "refresh_shop_cart" reload the
                                        // cart after the order; finish then removes this screen
                                        // from the back stack.
                                        LocalBroadcastManager.getInstance(OrderActivity.this)
                                                .sendBroadcast(new Intent("refresh_shop_cart"));
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // A failed submit only shows the server message; the screen
                                    // and its entries stay, so the user can retry.
                                    ToastUtils.showShortToast(message);
                                }
                            })
                            .execute(true);
                }
                break;
            case R.id.tv_address:
                // Request code 1 is the one onActivityResult checks before taking the picked
                // contact.
                ContactsActivity.start(this, 1);
                break;
        }
    }

    /**
     * Fetches the user's saved addresses and fills the receiver, phone and address views from the
     * entry whose default flag is "1". Every entry is scanned, so if several are flagged the last
     * one wins. With no flagged entry or an empty list the views stay as they were.
     */
    private void loadDefaultAddress() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token", AppConstants.token);
        HttpRequestManager.getInstance()
                .builder(this)
                .url("https://api.mall.example/user/address/get")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override public void onStart() {
                        hideLoading();
                    }

                    @Override public void onSuccess(String message, String data) {
                        List<ContactEntity> entities = GsonUtils.fromJsonList(data, ContactEntity.class);
                        if (entities != null && !entities.isEmpty()) {
                            for (ContactEntity entity : entities) {
                                if ("1".equals(entity.getDefaultX())) {
                                    // The prefixes added here are the ones stripped again in
                                    // onViewClicked before the name and phone are sent.
                                    tvReceiver.setText("收货人：" + entity.getName());
                                    tvReceiverTel.setText("联系人电话：" + entity.getPhone());
                                    tvAddress.setText(entity.getAddress());
                                }
                            }
                        }
                    }

                    @Override public void onError(int code, String message) {
                        ToastUtils.showShortToast(message);
                    }
                }).execute(true);
    }

    /**
     * Sends the "type" extra to ask how many rows get the VIP price, then totals the rows and
     * shows goodsTotal plus extraFee. Prices and quantities come from the local items, not from
     * the response. If "limit" is missing or empty, nothing is added and no total is shown.
     */
    private void loadGoodsTotal() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("type", getIntent().getStringExtra("type"));
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.mall.example/cart/default/get-num-of-enabled")
                .params(params).callback(new ResponseCallback() {
            @Override public void onStart() {

            }

            @Override public void onSuccess(String message, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String limit = object.optString("limit");
                    if (!TextUtils.isEmpty(limit)) {
                        int limitValue = Integer.parseInt(limit);
                        // the first "limit" items are charged at the VIP price
                        for (int i = 0, size = items.size(); i < size; i++) {
                            ShopCartEntityNew.ItemEntity item = items.get(i);
                            // Example: with limit 1, row 0 (num 2, VIP 8, price 10) and row 1 (num
                            // 1, price 5) give 2×8 + 1×5 = 21.
                            goodsTotal += Integer.parseInt(item.getNum()) *
                                    ((i < limitValue) ? Float.parseFloat(item.getInfo().getPrice_vip()) :
                                            Float.parseFloat(item.getInfo().getPrice()));
                        }
                        // With extraFee 3 the text reads "总价：￥24.0"; the range 0 to 3 spans the
                        // three-character label before the amount.
                        tvMoney.setText(CommonUtils.colorSpan("总价：￥" + (goodsTotal + extraFee), 0, 3,
                                ContextCompat.getColor(OrderActivity.this, R.color.T)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(int code, String message) {
                ToastUtils.showShortToast(message);
            }
        }).execute(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a ContactsActivity result for request code 1 that came back with RESULT_OK replaces
        // the receiver; cancelling keeps the current one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContactEntity entity = data.getParcelableExtra("data");
            // A result that carries no "data" contact leaves the views unchanged.
            if (entity != null) {
                tvReceiver.setText("收货人：" + entity.getName());
                tvReceiverTel.setText("联系人电话：" + entity.getPhone());
                tvAddress.setText(entity.getAddress());
            }
        }
    }
}
