/*
 * Keyword search over union shops, reusing the UnityShopListActivity screen. start() passes the
 * area, the position and the discount flag as extras. onCreate() opens the keyword prompt straight
 * away. loadData() sets lat and lng from the passed position before running the inherited load.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 描述：搜索 — keyword search over the union shops of one area, on the union shop list screen.
 */
public class SearchActivity extends UnityShopListActivity {

    /**
     * Latitude and longitude travel as doubles and are turned into strings in loadData().
     */
    public static void start(Context context, String areaId, double latitude, double longitude, boolean enableDiscount) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra("area_id", areaId)
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude)
                .putExtra("enableDiscount", enableDiscount));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyword dialog right away; its result reloads the list with the keyword.
        onClick(tvSearch);
    }

    @Override
    protected void loadData() {
        // The caller's position replaces the stored lat_lng.
        lat = String.valueOf(getIntent().getDoubleExtra("latitude", 0));
        // A missing extra gives 0, which becomes "0.0". For example, 22.5 becomes "22.5".
        lng = String.valueOf(getIntent().getDoubleExtra("longitude", 0));
        // Both values are set before super.loadData(), so any use of lat and lng inside it sees
        // them.
        super.loadData();
    }
}
