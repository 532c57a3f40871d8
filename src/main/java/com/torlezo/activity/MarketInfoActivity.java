/*
 * Shows a shop's header and its goods split into categories, in one of two modes chosen by whether
 * a ShopEntity arrives as the data extra. With a shop, it fills the header from that entity, loads
 * the shop's goods and follow status, and hides the payment bar. Without one, it fetches a default
 * market over HTTP, fills the header from that response, and shows the cart total and pay button.
 * In both modes each category becomes one CategoryFragment; the CategoryScrollView selection
 * switches between them, and the ScrollableLayout follows the fragment on screen. Cart entries
 * passed to onValue are merged into a running total, a finished order clears them, and leaving
 * while the follow state is 0 returns an un_follow result.
 */
package com.torlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.ValueCallback;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ShopCartEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.entity.SuperMarketGoodsEntity;
import com.torlezo.fragment.CategoryFragment;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.BlurHelper;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.FragmentUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.widget.CategoryScrollView;
import com.torlezo.widget.ScrollableLayout;
import com.torlezo.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场|加盟商详情
 */
public class MarketInfoActivity extends BaseActivity implements Handler.Callback, ValueCallback<ShopCartEntity>,
        CategoryScrollView.OnSelectListener {
    /**
     * Non-null only when the activity was started with a data extra; click branches test it to
     * tell shop mode from self-market mode.
     */
    ShopEntity shop;
    /**
     * courierFee is set only from the self-market response, so it stays null in shop mode; btn_pay
     * passes it on to the order screen.
     */
    private String shopId, courierFee;
    private String shopPhone, shopDescription;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_mask)
    ImageView ivMask;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.layout_nav_search)
    LinearLayout layoutNavSearch;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_shop_introduce)
    TextView tvShopIntroduce;
    @BindView(R.id.tv_shop_unit)
    TextView tvShopUnit;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.categoryScrollView)
    CategoryScrollView categoryScrollView;

    public static void start(Context context, ShopEntity shop, boolean isSuperMarket, boolean enableDiscount) {
        context.startActivity(new Intent(context, MarketInfoActivity.class)
                .putExtra("data", shop)
                .putExtra("isSuperMarket", isSuperMarket)
                .putExtra("enableDiscount", enableDiscount));
    }

    public static void startForResult(Activity context, ShopEntity shop, boolean isSuperMarket, boolean enableDiscount, int requestCode) {
        context.startActivityForResult(new Intent(context, MarketInfoActivity.class)
                .putExtra("data", shop)
                .putExtra("isSuperMarket", isSuperMarket)
                .putExtra("enableDiscount", enableDiscount), requestCode);
    }

    /**
     * One per page; onDestroy clears pending messages and nulls it.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_market_info;
    }

    /**
     * Indexed by category position from a response. It stays null until a non-empty category list
     * arrives, and that same list fills the scroll view whose selections reach onSelect.
     */
    private CategoryFragment[] categoryFragments;
    /**
     * Created on the first onValue call and reset to null after a finished order. Entries are kept
     * one per goods id, with their numbers added together.
     */
    private ArrayList<ShopCartEntity> cartItems;
    /**
     * Index of the fragment on screen; onSelect hides the fragment at this index before
     * overwriting it.
     */
    private int selectedCategory = 0;
    @BindView(R.id.layout_bottom)
    FrameLayout layoutBottom;
    @BindView(R.id.layout_buy)
    LinearLayout layoutBuy;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_extra)
    TextView tvExtra;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ScrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.layout_head_container)
    FrameLayout layoutHeadContainer;
    /**
     * Rebuilt from cartItems on each onValue call; btn_pay opens the order screen only while it is
     * above 0.
     */
    float totalPrice = .0f;
    private double shopLatitude, shopLongitude;

    private int followStatus = -1; // 1 -> 已关注 0 ->未关注 -1 -> 未知

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavBar();
        DisplayUtils.setStatusBarPadding(this, layoutNavSearch);

        shop = getIntent().getParcelableExtra("data");

        // Must exist before ImageLoader.loadBitmapAsync is called, since the loaded logo comes back as
        // a message to this handler.
        handler = new Handler(this);
        // enableDiscount only picks the button background here; the tv_buy tap reads the same
        // extra again to choose between opening discounts and showing a notice.
        tvBuy.setBackgroundResource(getIntent().getBooleanExtra("enableDiscount", false) ? R.drawable.shape_buy : R.drawable.shape_buy_gray);

        if (shop != null) {
            shopId = shop.getId();
            // lat and lng are strings on the entity, and Double.parseDouble needs numeric text in
            // both; null or other text throws here.
            shopLatitude = Double.parseDouble(shop.getLat());
            shopLongitude = Double.parseDouble(shop.getLng());
            shopPhone = shop.getPhone();
            shopDescription = shop.getDescription();

            tvShopName.setText(shop.getName());
            tvLocation.setText(shop.getAddress());

            categoryScrollView.setOnSelectListener(this);

            // The logo goes straight into ivLogo and is also fetched as a Bitmap for handler,
            // where handleMessage blurs it into the mask image.
            ImageLoader.load(this, shop.getLogo(), ivLogo);
            ImageLoader.loadBitmapAsync(this, handler, shop.getLogo());
            loadUnionGoods(shop.getId());

            // In shop mode the total, pay and confirm controls are hidden and the whole bottom bar
            // is gone, while the unit label is shown.
            tvConfirm.setVisibility(View.INVISIBLE);
            tvExtra.setVisibility(View.INVISIBLE);
            tvMoney.setVisibility(View.INVISIBLE);
            btnPay.setVisibility(View.INVISIBLE);
            tvShopUnit.setVisibility(View.VISIBLE);

            // The same isSuperMarket flag switches the unit label, the introduction label and the
            // buy strip; a supermarket hides the buy strip.
            tvShopUnit.setText(getIntent().getBooleanExtra("isSuperMarket", false) ? "联盟超市" : "联盟商家");
            tvShopIntroduce.setText(getIntent().getBooleanExtra("isSuperMarket", false) ? "超市介绍" : "店铺介绍");
            layoutBuy.setVisibility(getIntent().getBooleanExtra("isSuperMarket", false) ? View.GONE : View.VISIBLE);
            layoutBottom.setVisibility(View.GONE);

            // Only shop mode asks for the follow state. In self-market mode followStatus stays -1,
            // so a tv_follow tap is ignored.
            checkFollowStatus(shop.getId());
        } else {
            // Self-market mode shows the total and pay button and hides the call button, because
            // tv_location shows and dials the phone number in this mode.
            tvConfirm.setVisibility(View.INVISIBLE);
            tvExtra.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            tvShopUnit.setVisibility(View.INVISIBLE);
            tvCall.setVisibility(View.INVISIBLE);

            loadSelfMarket();
        }
        /**
         * 设置状态栏高度 和 滚动区域的上偏移
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The header height is 96 dp plus 44 dp, and from KitKat on the status bar height is
            // added as well. The top offset uses the same parts except the 96 dp.
            layoutHeadContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(this, 96.0F) + DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dp2px(this, 44.0F)));
            scrollableLayout.setTopOffset(DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dp2px(this, 44.0F));
        } else {
            layoutHeadContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(this, 96.0F) + DisplayUtils.dp2px(this, 44.0F)));
            scrollableLayout.setTopOffset(DisplayUtils.dp2px(this, 44.0F));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 200 is treated as a loaded logo: obj is cast to Bitmap and blurred, with 15 as
        // the blur argument, into ivMask. Returning false lets the Handler's own handleMessage run
        // too.
        if (msg.what == 200) {
            Bitmap bitmap = (Bitmap) msg.obj;
            ivMask.setImageBitmap(BlurHelper.blurBitmap(this, bitmap, 15));
        }
        return false;
    }

    /**
     * Sends no parameters. The body is one JSON object holding both the header fields and a
     * classify array of categories with their goods.
     */
    private void loadSelfMarket() {
        showLoading();
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/mainpage/other-merchant/self-market")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        try {
                            JSONObject jObj = new JSONObject(body);
                            shopId = jObj.optString("id");
                            tvShopName.setText(jObj.optString("name"));
                            shopPhone = jObj.optString("phone");
                            courierFee = jObj.optString("courier_fee");

                            // In this mode the location line carries the phone number with a phone
                            // icon, matching the tv_location tap that dials shopPhone.
                            tvLocation.setText(shopPhone);
                            tvLocation.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sort_icon_phone_white, 0, 0, 0);

                            // optDouble yields NaN when lat or lng is absent.
                            shopLatitude = jObj.optDouble("lat");
                            shopLongitude = jObj.optDouble("lng");

                            shopDescription = jObj.optString("description");

                            categoryScrollView.setOnSelectListener(MarketInfoActivity.this);

                            ImageLoader.load(MarketInfoActivity.this, jObj.optString("logo"), ivLogo);
                            ImageLoader.loadBitmapAsync(MarketInfoActivity.this, handler, jObj.optString("logo"));

                            // classify is read back as a string and parsed by GsonUtils. When it
                            // is missing or empty, no categories or fragments are created and
                            // categoryFragments stays null.
                            List<SuperMarketGoodsEntity> classify = GsonUtils.fromJsonList(
                                    jObj.optString("classify"), SuperMarketGoodsEntity.class);

                            if (classify != null && !classify.isEmpty()) {
                                List<String> categoryNames = new ArrayList<>(classify.size());
                                categoryFragments = new CategoryFragment[classify.size()];
                                for (int i = 0, size = classify.size(); i < size; i++) {
                                    categoryNames.add(classify.get(i).getName());
                                    ArrayList<GoodsEntity> goodsEntities = new ArrayList<>();
                                    goodsEntities.addAll(classify.get(i).getGoods());
                                    // Self-market fragments get the shop id, the response's type,
                                    // courierFee and false as the last flag. Union fragments in
                                    // loadUnionGoods get empty strings and true instead.
                                    categoryFragments[i] = CategoryFragment.newInstance(shopId,
                                            jObj.optString("type"), courierFee, classify.get(i).getName(),
                                            goodsEntities, false);
                                }
                                categoryScrollView.setData(categoryNames);
                                // The first switch passes null as the fragment to hide. On a fresh
                                // activity selectedCategory is 0, the same fragment given to the
                                // scroll helper.
                                FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.layout_content,
                                        categoryFragments[selectedCategory], null);
                                scrollableLayout.getHelper().setCurrentScrollableContainer(categoryFragments[0]);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object is only printed here, and the
                            // header and categories stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Any error shows the server message and closes the activity.
                        ToastUtils.showShortToast(message);
                        MarketInfoActivity.this.finish();
                    }
                }).execute(false);
    }

    /**
     * Sends union_id. Unlike loadSelfMarket, the body itself is parsed as the category list, and
     * onError does nothing.
     */
    private void loadUnionGoods(final String shopId) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("union_id", shopId);
        HttpRequestManager.getInstance().builder(this)
                .params(params)
                .url("https://api.shop.example/mainpage/union/market-goods")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        List<SuperMarketGoodsEntity> classify = GsonUtils.fromJsonList(
                                body, SuperMarketGoodsEntity.class);

                        if (classify != null && !classify.isEmpty()) {
                            List<String> categoryNames = new ArrayList<>(classify.size());
                            categoryFragments = new CategoryFragment[classify.size()];
                            for (int i = 0, size = classify.size(); i < size; i++) {
                                categoryNames.add(classify.get(i).getName());
                                ArrayList<GoodsEntity> goodsEntities = new ArrayList<>();
                                goodsEntities.addAll(classify.get(i).getGoods());
                                // Every fragment here gets empty strings for shop id, type and
                                // courier fee, and true as the last flag.
                                categoryFragments[i] = CategoryFragment.newInstance("", "", "",
                                        classify.get(i).getName(), goodsEntities, true);
                            }
                            categoryScrollView.setData(categoryNames);
                            FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.layout_content,
                                    categoryFragments[selectedCategory], null);
                            scrollableLayout.getHelper().setCurrentScrollableContainer(categoryFragments[0]);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                }).execute(true);
    }


    /**
     * Sends the global AppConstants.token together with union_id. onStart and onError are empty,
     * so on failure tvFollow keeps its layout visibility and followStatus stays -1.
     */
    private void checkFollowStatus(final String shopId) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("union_id", shopId);

        HttpRequestManager.getInstance().builder(this)
                .params(params)
                .url("https://api.shop.example/user/follow-union/is-follow")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        tvFollow.setVisibility(View.VISIBLE);
                        // The follow state comes from the response message; any other message
                        // leaves followStatus at -1, so the button shows but tapping does nothing.
                        if ("ok".equals(message)) {
                            followStatus = 1;
                            tvFollow.setText("已关注");
                        } else if ("no".equals(message)) {
                            followStatus = 0;
                            tvFollow.setText("（♡）关注");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                }).execute(true);
    }

    /**
     * The endpoint follows the current state: 0 posts to follow, and any other value posts to
     * un-follow. The tv_follow tap only calls this when followStatus is 0 or 1.
     */
    private void toggleFollow() {
        // The button is disabled until the callback's onStart re-enables it, which blocks repeated
        // taps while the request starts.
        tvFollow.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("union_id", shopId);

        HttpRequestManager.getInstance().builder(this)
                .params(params)
                .url(followStatus == 0 ? "https://api.shop.example/user/follow-union/follow" :
                        "https://api.shop.example/user/follow-union/un-follow")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        tvFollow.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        // The state flips only on success, so a failed request leaves followStatus
                        // and the label unchanged. For example, 0 becomes 1, the label switches to
                        // the followed text, and the follow toast shows.
                        followStatus = followStatus == 0 ? 1 : 0;
                        tvFollow.setText(followStatus == 1 ? "已关注" : "（♡）关注");
                        ToastUtils.showShortToast(followStatus == 1 ? "关注成功" : "取关成功");
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showLongToast(message);
                    }
                }).execute(true);
    }

    private void finishWithResult() {
        // The un_follow result is set whenever the final state is 0. That includes a shop the user
        // never followed when the page opened. In every other case the activity finishes without
        // setting a result.
        if (followStatus == 0) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("un_follow", true));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Going through finishWithResult makes the back press report the follow result the same
        // way the back icon does.
        finishWithResult();
    }

    @OnClick({R.id.tv_buy, R.id.iv_back, R.id.layout_search, R.id.tv_location, R.id.tv_call, R.id.tv_more,
            R.id.btn_pay, R.id.tv_confirm, R.id.tv_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Discounts open only when enableDiscount is set and a shop exists. In self-market
                // mode with discounts enabled, the tap does nothing.
                if (getIntent().getBooleanExtra("enableDiscount", false)) {
                    if (shop != null) {
                        DiscountActivity.start(MarketInfoActivity.this, shop.getId());
                    }
                } else {
                    new AlertDialog.AlertDialogBuilder()
                            .setOptions(new String[]{"确定"})
                            .setTitle("温馨提示")
                            .setMessage("本店今日暂无优惠")
                            .setDimAmount(0.5F)
                            .setGravity(Gravity.CENTER).build()
                            .showSafely(getSupportFragmentManager(), null);
                }
                break;
            case R.id.iv_back:
                finishWithResult();
                break;
            case R.id.tv_location:
                if (shop != null) {
                    // tv_location opens the map in shop mode, using the displayed shop name as the
                    // marker title, and dials in self-market mode, matching how the header was
                    // filled.
                    MapActivity.start(this, shopLatitude, shopLongitude, tvShopName.getText().toString());
                } else {
                    if (!TextUtils.isEmpty(shopPhone)) {
                        CommonUtils.tel(this, shopPhone);
                    }
                }
                break;
            case R.id.tv_call:
                if (!TextUtils.isEmpty(shopPhone)) {
                    CommonUtils.tel(this, shopPhone);
                }
                break;
            case R.id.tv_more:
                WebActivity.startRichText(this, "店铺介绍", shopDescription);
                break;
            case R.id.btn_pay:
                // The action runs only when checkLoginAndRedirect returns false; a true result
                // skips it.
                if (!CommonUtils.checkLoginAndRedirect(this, true)) {
                    if (totalPrice > 0) {
                        // Request code 123 ties the order screen to onActivityResult, which clears
                        // the cart on RESULT_OK.
                        SuperMarketOrderActivity.start(this, shopId, courierFee, cartItems, 123);
                    }
                }
                break;
            case R.id.tv_confirm:
                if (!CommonUtils.checkLoginAndRedirect(this, true)) {
                    DiscountActivity.start(this, shop.getId());
                }
                break;
            case R.id.tv_follow:
                if (!CommonUtils.checkLoginAndRedirect(this, true)) {
                    // Values 0 and 1 come only from an ok or no status answer; before that answer,
                    // or after any other message, a tap does nothing.
                    if (followStatus > -1) {
                        toggleFollow();
                    }
                }
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        // The tapped fragment is shown and the previous one hidden, both before selectedCategory
        // moves. The scroll helper is then pointed at the new fragment.
        FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.layout_content,
                categoryFragments[position], categoryFragments[selectedCategory]);
        selectedCategory = position;
        scrollableLayout.getHelper().setCurrentScrollableContainer(categoryFragments[selectedCategory]);
    }

    @Override
    public void onValue(ShopCartEntity value) {
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        totalPrice = .0f;

        // Entries with the same goods id are merged by adding their numbers; a new id appends the
        // passed object itself. For example, a cart holding goods A with number 2 at price 3.5
        // that receives A with number 1 becomes A with number 3, and the total becomes 10.5.
        boolean hasItem = false;
        for (ShopCartEntity item : cartItems) {
            // equals is called on the stored item's goods id, so stored entries need a non-null
            // goods id.
            if (item.getGoods_id().equals(value.getGoods_id())) {
                item.setNumber(item.getNumber() + value.getNumber());
                hasItem = true;
            }
        }

        if (!hasItem) {
            cartItems.add(value);
        }

        // The total is summed again from every entry rather than adjusted, so it always matches
        // the merged list.
        for (ShopCartEntity item : cartItems) {
            totalPrice += item.getPrice() * item.getNumber();
        }

        // Two decimals after the yuan sign, so 10.5 shows as ￥10.50.
        tvMoney.setText(String.format("%s%.2f", "￥", totalPrice));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished order (request 123, RESULT_OK) empties the cart and resets the total and the
        // displayed amount to 0.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            cartItems = null;
            totalPrice = .0f;
            tvMoney.setText(String.format("%s%.2f", "￥", totalPrice));
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing queued messages before super.onDestroy keeps a late logo Bitmap from being
            // blurred into this destroyed activity's views.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
