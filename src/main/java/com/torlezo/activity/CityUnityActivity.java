/*
 * Opens a city category page once the shop-open info has loaded. It fetches that info and keeps
 * it, then places a GoFragment built from the category and city extras given to start. Through
 * ValueSupplier, get hands the stored info to callers, and it returns null until the request
 * succeeds. If the request fails nothing is shown, since the fragment is added only on success.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torlezo.R;
import com.torlezo.callback.ValueSupplier;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.fragment.GoFragment;
import com.torlezo.helper.GsonUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

public class CityUnityActivity extends BaseActivity
        implements ValueSupplier {

    /**
     * Assigned before the fragment transaction, so it is already set when GoFragment is attached.
     */
    private ShopOpenEntity shopInfo;

    @Override
    public Object get() {
        return getShopInfo();
    }

    public static void start(Context context, String cId, String name, String cityId, String city) {
        context.startActivity(new Intent(context, CityUnityActivity.class)
                .putExtra("category_name", name)
                .putExtra("category_id", cId)
                .putExtra("city_id", cityId)
                .putExtra("city", city));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_unity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavBar();

        // There is no loading indicator, because onStart is empty; the screen stays blank until
        // the response arrives.
        loadShopInfo();
    }

    private void loadShopInfo() {
        HttpRequestManager.getInstance().builder(this).callback(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String message, String data) {
                shopInfo = GsonUtils.fromJson(data, ShopOpenEntity.class);
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, GoFragment.newInstance(true,
                        getIntent().getStringExtra("category_id"),
                        getIntent().getStringExtra("category_name"),
                        getIntent().getStringExtra("city_id"),
                        getIntent().getStringExtra("city"))).commit();

            }

            @Override
            public void onError(int code, String msg) {

            }
        }).url("https://app.example/mainpage/union/check-open").execute(false);
    }

    public ShopOpenEntity getShopInfo() {
        return shopInfo;
    }

}
