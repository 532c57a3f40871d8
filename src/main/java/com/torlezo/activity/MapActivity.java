/*
 * Shows one location on a 2D map with a titled marker and offers to hand that location to an
 * external navigation app. Callers use start to pass latitude, longitude and a marker title as
 * extras. onCreate reads them back, centres the camera, adds the marker, and wires the back icon
 * and the right-hand text action. The MapView field is set in onCreate, and the destroy, resume,
 * pause and save-state callbacks each forward to it after calling super.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.torlezo.R;
import com.torlezo.helper.MapNavigator;

/**
 * 显示地图
 */
public class MapActivity extends BaseActivity {
    /**
     * The extra keys lat, lng and marker must match the ones onCreate reads back with
     * getDoubleExtra and getStringExtra.
     */
    public static void start(Context context, double lat, double lng, String marker) {
        context.startActivity(new Intent(context, MapActivity.class)
                .putExtra("lat", lat).putExtra("lng", lng)
                .putExtra("marker", marker));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    MapView mapView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = findViewById(R.id.map);
        // The map view gets the restored bundle before its map is used; onSaveInstanceState later
        // feeds it the outgoing bundle.
        mapView.onCreate(savedInstanceState);

        final double lat = getIntent().getDoubleExtra("lat", Double.MIN_VALUE);
        final double lng = getIntent().getDoubleExtra("lng", Double.MIN_VALUE);
        final String marker = getIntent().getStringExtra("marker");

        // Double.MIN_VALUE is the default passed to getDoubleExtra, so a missing coordinate
        // returns here before any marker, title or toolbar action is set. It is the smallest
        // positive double, not a negative limit.
        if (lat == Double.MIN_VALUE || lng == Double.MIN_VALUE) {
            return;
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        markerOption.title(marker);
        markerOption.draggable(true);

        // Zoom 15 centres the camera on the same point the marker is added at.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15F));
        mapView.getMap().addMarker(markerOption);

        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapActivity.this.finish();
            }
        });
        setNavTitle(marker);
        // lat, lng and marker are final locals, so the nested click listeners below can capture
        // them.
        setRightText("导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MapActivity.this)
                        .setItems(new String[]{"高德地图", "百度地图", "腾讯地图"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped index in the items array, so cases 0, 1 and
                                // 2 must stay in the same order as the three labels.
                                switch (which) {
                                    case 0:
                                        MapNavigator.getInstance().openAmap(MapActivity.this, lat, lng, marker);
                                        break;
                                    case 1:
                                        MapNavigator.getInstance().openBaiduMap(MapActivity.this, lat, lng, marker);
                                        break;
                                    case 2:
                                        MapNavigator.getInstance().openTencentMap(MapActivity.this, lat, lng, marker);
                                        break;
                                }
                            }
                        }).create().show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
