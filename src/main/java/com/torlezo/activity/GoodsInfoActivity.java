/*
 * Shows one product's images, price, stock-limited quantity picker and HTML description, and lets
 * the user add it to the cart or buy it at once. start passes a ready goods entity plus shop, fee,
 * merchant and purchase flag, so onCreate binds it and fetches only the description.
 * startByGoodsId passes an id alone, so the product is fetched, then its merchant, and only then
 * are the views bound and the shop fields filled in. Both paths feed the same fields, which the
 * add and buy handlers read at click time. The loading indicator opened by each path is closed
 * from within that path's request callbacks.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.adapter.ImagePagerAdapter;
import com.torlezo.callback.ValueCallback;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.MerchantEntity;
import com.torlezo.entity.ShopCartEntityNew;
import com.torlezo.entity.ShopEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.StepperView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoActivity extends BaseWebActivity {

    @BindView(R.id.tv_discount_des)
    TextView tvDiscountDes;
    @BindView(R.id.layout_number)
    LinearLayout layoutNumber;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.stepperView)
    StepperView stepperView;
    @BindView(R.id.layout_web_container)
    FrameLayout layoutWebContainer;

    /**
     * goods stays null in the id path until the product response arrives; bindGoods and the buy
     * and cart handlers depend on it being set.
     */
    private GoodsEntity goods;
    ImagePagerAdapter imagePagerAdapter;

    /**
     * Quantity starts at 1 and mirrors the stepper through its listener; buyNow reads this field,
     * while addToCart reads the stepper directly.
     */
    private int quantity = 1;
    private String shopId;
    /**
     * onCreate replaces this initial value with the intent extra. buyNow passes it through
     * Float.parseFloat, which accepts the trailing f, so "0.00f" reads as 0.
     */
    private String courierFee = "0.00f";
    private String merchantId;
    private String sourceType;
    /**
     * Chooses between the two detail endpoints and decides whether the quantity and buy controls
     * show. When the intent lacks it, it defaults to true, so the id-only path counts as
     * purchasable.
     */
    private boolean purchasable;

    /**
     * The extra keys set here are the ones onCreate reads back: courierFee travels as "extra" and
     * purchasable as "canOption".
     */
    public static void start(Context context, String shopId, String courierFee, GoodsEntity goods, String merchantId, String type, boolean purchasable) {
        context.startActivity(new Intent(context, GoodsInfoActivity.class)
                .putExtra("data", goods)
                .putExtra("shop_id", shopId)
                .putExtra("extra", courierFee)
                .putExtra("type", type)
                .putExtra("merchant_id", merchantId)
                .putExtra("canOption",purchasable)
        );
    }

    /**
     * Only the id is sent; the shop id, fee, merchant and type are filled in later from the
     * merchant response.
     */
    public static void startByGoodsId(Context context, String goodsId) {
        context.startActivity(new Intent(context, GoodsInfoActivity.class).putExtra("good_id", goodsId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_info;
    }


    @Override
    protected ViewGroup getWebContainer() {
        return layoutWebContainer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("商品详情");
        setLeftIcon(R.mipmap.circle_icon_return_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goods = getIntent().getParcelableExtra("data");
        shopId = getIntent().getStringExtra("shop_id");
        courierFee = getIntent().getStringExtra("extra");
        merchantId = getIntent().getStringExtra("merchant_id");
        sourceType = getIntent().getStringExtra("type");
        purchasable = getIntent().getBooleanExtra("canOption", true);
        // A passed entity skips the product request; without one, the whole product is loaded by
        // id.
        if (goods != null) {
            bindGoods();
            loadDescription();
        } else {
            loadGoodsById();
        }

    }

    private void bindGoods() {
        if (goods == null) {
            return;
        }
        tvTitle.setText(goods.getTitle());
        String price = "现价：￥" + goods.getPrice();
        // The span starts at index 3, the currency sign after the label. With price "12.50" it
        // styles "￥12.50", indexes 3 to 9, and leaves the label plain.
        tvPrice.setText(CommonUtils.styledSizedColorSpan(price, 3, price.length(), ContextCompat.getColor(this, R.color.M), 18, true));
        // Stock must be a whole-number string, since parseInt throws on anything else; its value
        // caps the stepper.
        stepperView.setMaxValue(Integer.parseInt(goods.getStock()));
        stepperView.setValue(quantity);
        stepperView.setOnValueChangeListener(new ValueCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                quantity = value;
            }
        });
        // The counter and pager are set only when images exist. With 3 images the counter starts
        // at "1/3", and selecting position 2 shows "3/3".
        if (goods.getImgs() != null && goods.getImgs().size() > 0) {
            final int imageCount = goods.getImgs().size();
            tvImageCount.setText("1/" + goods.getImgs().size());
            imagePagerAdapter = new ImagePagerAdapter(this);
            imagePagerAdapter.setImages(goods.getImgs());
            viewPager.setAdapter(imagePagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvImageCount.setText((position + 1) + "/" + imageCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Goods that are not purchasable hide the quantity row and both buttons, leaving a
        // read-only view.
        if (purchasable) {
            layoutNumber.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result from the login check skips the cart request; addToCart repeats
                    // the same check itself.
                    if (!CommonUtils.checkLoginAndRedirect(GoodsInfoActivity.this, true)) {
                        addToCart();
                    }
                }
            });
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyNow();
                }
            });
        } else {
            layoutNumber.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
        }
    }

    private void addToCart() {
        if (CommonUtils.checkLoginAndRedirect(GoodsInfoActivity.this, true)) {
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>(4);
        params.put("token", AppConstants.token);
        params.put("goods_id", goods.getId());
        params.put("merchant_id", merchantId);
        params.put("num", stepperView.getValue());
        HttpRequestManager.getInstance().builder(GoodsInfoActivity.this).url("https://api.shop.example/cart/default/add-item").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String msg, String jsonData) {
                ToastUtils.showShortToast(msg);
                // The change is announced on the local broadcast channel under "refresh_shop_cart"
                // before this screen closes.
                LocalBroadcastManager.getInstance(GoodsInfoActivity.this).sendBroadcast(new Intent("refresh_shop_cart"));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShortToast(msg);
            }
        }).execute(true);
    }

    private void buyNow() {
        if (CommonUtils.checkLoginAndRedirect(GoodsInfoActivity.this, true)) {
            return;
        }
        // Buying skips the cart. A single item with an empty cart id is built in the cart-item
        // shape that OrderActivity takes, with the goods fields copied into its info.
        ArrayList<ShopCartEntityNew.ItemEntity> list = new ArrayList<>(1);
        ShopCartEntityNew.ItemEntity item = new ShopCartEntityNew.ItemEntity();
        item.setNum(String.valueOf(quantity));
        item.setCart_id("");
        item.setGoods_id(goods.getId());
        ShopCartEntityNew.ItemEntity.InfoEntity info = new ShopCartEntityNew.ItemEntity.InfoEntity();
        info.setId(goods.getId());
        info.setImgs(goods.getImgs());
        info.setIntegral(String.valueOf(goods.getIntegral()));
        info.setPrice(goods.getPrice());
        info.setTitle(goods.getTitle());
        info.setUnit(goods.getUnit());
        info.setStock(goods.getStock());
        info.setPrice_vip(goods.getPrice_vip());
        item.setInfo(info);
        list.add(item);
        // courierFee must parse as a float here; in the id-only path it is set from the merchant
        // response.
        OrderActivity.start(GoodsInfoActivity.this, list, shopId, sourceType, Float.parseFloat(courierFee));
    }

    private void loadDescription() {
        showLoading();
        Map<String, Object> params = new HashMap<>(2);
        params.put("goods_id", goods.getId());
        // ret_info is sent as 1 with the id, and only the describe field of the reply is used.
        params.put("ret_info", 1);
        // Purchasable goods use the other-merchant detail endpoint and all others use the union
        // one, the same choice loadGoodsById makes.
        String url = purchasable ? "https://api.shop.example/mainpage/other-merchant/goods-detail" : "https://api.shop.example/mainpage/union/goods-detail";
        HttpRequestManager.getInstance().builder(this)
                .url(url)
                .params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String msg, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // The HTML is loaded with no base URL, so relative links in it have no site to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, object.optString("describe"), "text/html", "UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored here; the loading indicator was already hidden by onStart.
            @Override
            public void onError(int code, String msg) {

            }
        }).execute(true);
    }

    private void loadGoodsById() {
        showLoading();
        Map<String, Object> params = new HashMap<>(2);
        params.put("goods_id", getIntent().getStringExtra("good_id"));
        String url = purchasable ? "https://api.shop.example/mainpage/other-merchant/goods-detail" : "https://api.shop.example/mainpage/union/goods-detail";
        HttpRequestManager.getInstance().builder(this)
                .url(url)
                .params(params).callback(new ResponseCallback() {

            // onStart leaves the loading indicator up so it spans both this request and the
            // merchant request that follows.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, String jsonData) {
                // The parsed entity replaces goods, and its merchant id is stored so the cart
                // request has one.
                goods = GsonUtils.fromJson(jsonData, GoodsEntity.class);
                webView.loadDataWithBaseURL(null, goods.getDescribe(), "text/html", "UTF-8", null);
                merchantId = goods.getMerchant_id();
                // Binding waits for the merchant reply, so the controls stay unbound until both
                // requests succeed.
                loadMerchant(goods.getMerchant_id());
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
            }
        }).execute(true);
    }

    private void loadMerchant(String merchantId) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("merchant_id", merchantId);
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/mainpage/other-merchant/merchant-info")
                .params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, String jsonData) {
                // bindGoods uses the goods set by loadGoodsById. The shop fields assigned after it
                // are still ready in time, because the handlers read them only when tapped.
                bindGoods();
                final MerchantEntity merchant = GsonUtils.fromJson(jsonData, MerchantEntity.class);
                // Shop id, fee and type overwrite the empty values left by the id-only intent,
                // which gives buyNow the values it needs.
                GoodsInfoActivity.this.shopId = String.valueOf(merchant.getId());
                GoodsInfoActivity.this.courierFee = merchant.getCourier_fee();
                GoodsInfoActivity.this.sourceType = String.valueOf(merchant.getType());
                // The integral text is made visible only in this path, and it opens the merchant's
                // shop page built from this response.
                tvIntegral.setVisibility(View.VISIBLE);
                tvIntegral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fields are copied one by one into a ShopEntity, with numeric ones
                        // converted through String.valueOf, because ShopInfoActivity takes that
                        // type.
                        ShopEntity entity = new ShopEntity();
                        entity.setArea_id(String.valueOf(merchant.getArea_id()));
                        entity.setAddress(merchant.getAddress());
                        entity.setCourier_fee(merchant.getCourier_fee());
                        entity.setCreate_time(merchant.getCreate_time());
                        entity.setDescription(merchant.getDescription());
                        entity.setId(String.valueOf(merchant.getMerchant_id()));
                        entity.setLat(merchant.getLat());
                        entity.setLng(merchant.getLng());
                        entity.setLogo(merchant.getLogo());
                        entity.setName(merchant.getName());
                        entity.setPhone(merchant.getPhone());
                        entity.setRate(String.valueOf(merchant.getRate()));
                        entity.setStatus(String.valueOf(merchant.getStatus()));
                        entity.setRecommend(String.valueOf(merchant.getStatus()));
                        entity.setType(String.valueOf(merchant.getType()));
                        ShopInfoActivity.start(GoodsInfoActivity.this, entity);
                    }
                });
                // Loading is hidden only after binding and listener setup, which closes the
                // indicator opened in loadGoodsById.
                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
            }
        }).execute(true);
    }
}
