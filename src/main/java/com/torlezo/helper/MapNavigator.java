/*
 * Shares one instance that wraps a location client from the AMap SDK and opens three external map
 * apps at a coordinate. initLocationClient must run before startLocation or stopLocation, which do
 * nothing without a client. destroyLocation drops the client, so locating again needs another
 * init. Each open method first checks that its app's package is installed, then starts that app's
 * URI scheme; if the app is missing, it shows a short toast instead.
 */
package com.torlezo.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torlezo.HPYHApplication;

public class MapNavigator {
    private static MapNavigator mInstance = null;
    private AMapLocationClient locationClient = null;

    /**
     * 单例模式
     *
     * @return
     */
    public static MapNavigator getInstance() {
        // The lock is taken on every call, so concurrent first calls still create a single
        // instance.
        synchronized (MapNavigator.class) {
            if (mInstance == null) {
                mInstance = new MapNavigator();
            }
        }
        return mInstance;
    }

    /**
     * 初始化定位客户端
     */
    public void initLocationClient() {
        // The application context keeps the client from holding on to an activity.
        locationClient = new AMapLocationClient(HPYHApplication.getInstance());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // A single fix is requested, with an address, mock locations allowed, a 20000 ms HTTP
        // timeout and the location cache off.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        locationOption.setMockEnable(true);
        locationOption.setHttpTimeOut(20000);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 开始定位
     */
    public void startLocation(AMapLocationListener listener) {
        if (locationClient != null) {
            locationClient.setLocationListener(listener);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation(AMapLocationListener listener) {
        if (locationClient != null) {
            // Only the given listener is removed before stopping; the client stays usable for
            // another start.
            locationClient.unRegisterLocationListener(listener);
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling the client turns the start and stop methods into no-ops until
            // initLocationClient runs again.
            locationClient = null;
        }
    }


    /**
     * 判断是否存在某个应用
     *
     * @param packageName
     * @return
     */
    private boolean isAppInstalled(String packageName) {
        // Asked of the package manager: other apps' data directories are hidden from this one.
        try {
            // Flags of 0 fetch no extra details; only whether the lookup throws matters.
            HPYHApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开百度地图
     *
     * @param context
     * @param lat
     * @param lng
     * @param address
     */
    public void openBaiduMap(Context context, double lat, double lng, String address) {
        String packageName = "com.baidu.BaiduMap";
        if (isAppInstalled(packageName)) {
            Intent intent = new Intent();
            // The coordinate is written latitude first, e.g. 31.23,121.47, and the encoded address
            // serves as both title and content.
            intent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title=" + Uri.encode(address) + "&content=" + Uri.encode(address) + "&traffic=on"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("当前设备尚未安装百度地图!");
        }
    }

    /**
     * 打开高德地图
     *
     * @param context
     * @param lat
     * @param lng
     * @param address
     */
    public void openAmap(Context context, double lat, double lng, String address) {
        String packageName = "com.autonavi.minimap";
        if (isAppInstalled(packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Naming the package sends the intent straight to that app rather than through a
            // chooser.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse("androidamap://viewMap?" + "sourceApplication=DemoShop" + "&poiname=" + Uri.encode(address) + "&lat=" + lat + "&lon=" + lng + "&dev=0"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("当前设备尚未安装高德地图!");
        }
    }

    /**
     * 打开腾讯地图
     *
     * @param context
     * @param lat
     * @param lng
     * @param address
     */
    public void openTencentMap(Context context, double lat, double lng, String address) {
        String packageName = "com.tencent.map";
        if (isAppInstalled(packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.tencent.map");
            // Here the fields are joined by semicolons inside the marker value, again latitude
            // before longitude.
            intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + lat + "," + lng + ";title:" + Uri.encode(address) + ";addr:" + Uri.encode(address) + "&referer=DemoShop"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("当前设备尚未安装腾讯地图!");
        }
    }
}
