/*
 * Runs a checkout screen for cart items handed in by the caller: the user can change quantities,
 * pick a contact as receiver and set a use_integral flag, and the order is then submitted.
 * onCreate reads the items and the bag fee from the intent and inflates one row per item. Each
 * row's stepper writes its quantity back into the item and calls updateTotalPrice. Tapping the
 * address opens ContactsActivity with request code 1, and onActivityResult stores the chosen name
 * and phone, which submitOrder requires before posting. On success it opens CheckoutOnlineActivity
 * with the total and the returned order id, then finishes with RESULT_OK.
 */
package com.torlezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.ValueCallback;
import com.torlezo.entity.ContactEntity;
import com.torlezo.entity.ShopCartEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.StepperView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperMarketOrderActivity extends BaseActivity {

    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_tel)
    TextView tvReceiverTel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.layout_goods)
    LinearLayout layoutGoods;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    /**
     * Steppers change the quantity inside these objects, so later totals and the submitted "num"
     * values use the edited quantities.
     */
    List<ShopCartEntity> cartItems;
    /**
     * The last sum from updateTotalPrice, bag fee included; it is passed unchanged to
     * CheckoutOnlineActivity.
     */
    float totalPrice;
    /**
     * Set only in onActivityResult from the chosen contact; submitOrder will not send while either
     * one is empty.
     */
    String receiverPhone, receiverName;
    /**
     * 1 when the checkbox is checked and 0 otherwise; it starts at 0 and changes only when the
     * checkbox is clicked.
     */
    int useIntegral;

    /**
     * The bag fee travels as the "extra" string. updateTotalPrice parses it as a float, so it must be
     * a number such as "1.5".
     */
    public static void start(Activity context, String shopId, String bagFees, ArrayList<ShopCartEntity> data, int requestCode) {
        context.startActivityForResult(new Intent(context, SuperMarketOrderActivity.class)
                .putParcelableArrayListExtra("data", data)
                .putExtra("shop_id", shopId)
                .putExtra("extra", bagFees), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supermarket_order;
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
        tvIntegral.setText(CommonUtils.getCurrentUser().getIntegral() + "金豆");
        String bagFees = getIntent().getStringExtra("extra");
        tvFreight.setText("￥" + bagFees);
        setNavTitle("确认订单");

        tvReceiver.setHint("请选择联系人");

        // updateTotalPrice runs before the item rows exist because it needs only cartItems. With a
        // null or empty list the total label is never set.
        cartItems = getIntent().getParcelableArrayListExtra("data");
        updateTotalPrice();
        if (cartItems != null && !cartItems.isEmpty()) {
            // Each row fills the width at a fixed height of 60 dp converted to pixels; the same
            // params object is reused for every row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 60));
            for (int i = 0, size = cartItems.size(); i < size; i++) {
                final ShopCartEntity cartItem = cartItems.get(i);
                // Inflated with a null parent, so the row root's own layout params are dropped and
                // the params above set its size.
                View itemView = getLayoutInflater().inflate(R.layout.layout_supermarket_order_item, null);
                TextView title = itemView.findViewById(R.id.tv_goods_name);
                TextView price = itemView.findViewById(R.id.tv_goods_price);
                final StepperView stepperView = itemView.findViewById(R.id.stepperView);
                title.setText(cartItem.getTitle());
                price.setText("￥" + cartItem.getPrice());
                stepperView.setValue(cartItem.getNumber());
                stepperView.setOnValueChangeListener(new ValueCallback<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        // A value of 0 is reset to 1 rather than stored, so this screen never
                        // drops an item to zero; this branch leaves the stored quantity and the
                        // total unchanged.
                        if (value == 0) {
                            stepperView.setValue(1);
                        } else {
                            cartItem.setNumber(value);
                            updateTotalPrice();
                        }
                    }
                });
                layoutGoods.addView(itemView, params);
            }
        }
    }

    /**
     * Rebuilds totalPrice from zero as the sum of price × number plus the bag fee. For example,
     * items 3.0×2 and 1.5×1 with a fee of "1.0" give 6.0 + 1.5 + 1.0 = 8.5. Float arithmetic can
     * show extra decimals in the label. colorSpan colors characters 0 to 3, the label prefix
     * before the currency sign.
     */
    private void updateTotalPrice() {
        if (cartItems != null && !cartItems.isEmpty()) {
            totalPrice = 0f;
            for (int i = 0; i < cartItems.size(); i++) {
                totalPrice += cartItems.get(i).getPrice() * cartItems.get(i).getNumber();
            }
            totalPrice += Float.parseFloat(getIntent().getStringExtra("extra"));
            tvMoney.setText(CommonUtils.colorSpan("总价：￥" + totalPrice, 0, 3, ContextCompat.getColor(this, R.color.T)));
        }
    }

    @OnClick({R.id.checkbox, R.id.btn_submit, R.id.tv_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // A CheckBox toggles its checked state before it calls the click listener, so this
                // reads the new state.
                useIntegral = checkbox.isChecked() ? 1 : 0;
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
            case R.id.tv_address:
                // Request code 1 is the code onActivityResult checks to pick up the chosen
                // contact.
                ContactsActivity.start(this, 1);
                break;
        }
    }

    /**
     * 提交超市购物车
     */
    private void submitOrder() {
        // Only the name and phone are checked; the address is sent as displayed, even when empty.
        if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverPhone)) {
            ToastUtils.showShortToast("请选择收货地址");
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        params.put("shop_id", getIntent().getStringExtra("shop_id"));
        params.put("use_integral", useIntegral);
        params.put("name", receiverName);
        params.put("phone", receiverPhone);
        params.put("address", tvAddress.getText().toString());
        // Each item becomes {"id": goods id parsed as int, "num": quantity}. The array is sent as
        // a JSON string in the "goods" field.
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < cartItems.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", Integer.parseInt(cartItems.get(i).getGoods_id()));
                object.put("num", cartItems.get(i).getNumber());
                array.put(object);
            }
        } catch (JSONException e) {
            // On a JSONException the array holds only the items added before it.
            e.printStackTrace();
        }
        params.put("goods", array.toString());
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/cart/default/submit-by-super-market").params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        ToastUtils.showShortToast(msg);
                        try {
                            // The response data is parsed as JSON and its "id" names the order;
                            // optString gives an empty string if "id" is missing.
                            JSONObject object = new JSONObject(data);
                            CheckoutOnlineActivity.start(SuperMarketOrderActivity.this, totalPrice, object.optString("id"));
                            // RESULT_OK goes back to the caller, which started this screen with
                            // startActivityForResult in start.
                            setResult(RESULT_OK);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the contact picker is handled; a cancelled pick keeps the
        // receiver already shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContactEntity entity = data.getParcelableExtra("data");
            if (entity != null) {
                tvReceiver.setText("收货人：" + entity.getName());
                tvReceiverTel.setText("联系人电话：" + entity.getPhone());
                receiverPhone = entity.getPhone();
                receiverName = entity.getName();
                tvAddress.setText(entity.getAddress());
            }
        }
    }
}
