/*
 * Shows a paginated list of shops for one area, with a header holding a looping banner pager and a
 * paged category menu, and lets the user pick the area from a drop-down. onActivityCreated wires
 * the navigation bar, the area picker and the list, then calls initViews, which builds the header,
 * asks for location permission and starts the banner, category and shop requests. The area comes
 * from the city_id argument, the stored temple_location preference, or a location fix that
 * locateArea turns into an area. Each area change sets page back to 1 and reloads banners and
 * shops. latitude and longitude are static, so every instance shares the last fix; instances with
 * isHiddenNav true broadcast area changes that instances with it false listen for.
 */
package com.torlezo.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.BannerPagerAdapter;
import com.torlezo.adapter.MenuPagerAdapter;
import com.torlezo.adapter.ShopListAdapter;
import com.torlezo.activity.CityUnityActivity;
import com.torlezo.activity.CommonShopListActivity;
import com.torlezo.activity.MarketInfoActivity;
import com.torlezo.activity.SearchActivity;
import com.torlezo.activity.UnityShopListActivity;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.callback.PermissionCallback;
import com.torlezo.callback.ValueSupplier;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.AreaEntity;
import com.torlezo.entity.BannerEntity;
import com.torlezo.entity.MenuEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.entity.UserEntity;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.MapNavigator;
import com.torlezo.helper.PermissionUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.helper.ToastUtils;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.AreaPopupWindow;
import com.torlezo.widget.loop.LoopViewPager;
import com.torlezo.widget.pageindicator.PageIndicatorView;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own pull-to-refresh, location, load-more and permission listener, so each of those
 * callbacks lands in a method below.
 */
public class GoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, BaseQuickAdapter.RequestLoadMoreListener, PermissionCallback {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_nav)
    FrameLayout layoutNav;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * One-based page of the shop list. onLoadMoreRequested raises it, a failed later page lowers
     * it again, and any area change resets it to 1.
     */
    private int page = 1;
    /**
     * Empty until an area is known. loadBanners does nothing while it is empty, and locateArea
     * adopts a fix silently only while it is empty.
     */
    private String areaId;
    /**
     * Static, so it is shared by all instances. It stays 0 until a fix arrives, and loadShops and
     * search send 0 until then.
     */
    private static double latitude = 0;
    private static double longitude = 0;
    ShopListAdapter shopAdapter;
    BannerPagerAdapter bannerAdapter;
    MenuPagerAdapter menuAdapter;
    LoopViewPager bannerPager;
    PageIndicatorView menuIndicator, bannerIndicator;
    ViewPager menuPager;
    RelativeLayout bannerContainer;
    LinearLayout categoryContainer;
    /**
     * Raw coordinates of the latest fix; they are copied into the static pair only when nonzero.
     */
    private double currentLat;
    private double currentLng;

    /**
     * A true isHideNav shows the back button; a false one makes the fragment listen for area
     * broadcasts. An empty category_id marks the top level, and a non-empty city_id skips the
     * location path in initViews.
     */
    public static GoFragment newInstance(boolean isHideNav, String id, String category, String cityId, String city) {
        Bundle args = new Bundle();
        args.putBoolean("isHiddenNav", isHideNav);
        args.putString("category_id", id);
        args.putString("category_name", category);

        args.putString("city", city);
        args.putString("city_id", cityId);
        GoFragment fragment = new GoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created on the first tap of the location text and reused afterwards, so its listener is set
     * only once.
     */
    private AreaPopupWindow areaDialog;
    /**
     * Null when the host activity is not a ValueSupplier. Every reader checks both the holder and
     * its get() for null before reading the flags.
     */
    private ValueSupplier<ShopOpenEntity> openInfoHolder;
    /**
     * Set only when isHiddenNav is false, which is why onDestroy checks it for null.
     */
    private BroadcastReceiver locationReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked: only the ValueSupplier interface is checked at runtime, not its
        // type argument. A failed cast is printed and leaves openInfoHolder null.
        try {
            openInfoHolder = (ValueSupplier<ShopOpenEntity>) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_go;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setStatusBarPadding(getActivity(), layoutNav);
        if (!getArguments().getBoolean("isHiddenNav", false)) {
            ivBack.setVisibility(View.INVISIBLE);
            tvTitle.setText("陪你逛");
            // The broadcast carries no extras; senders write temple_location first, so the
            // receiver reads the area back from preferences.
            locationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String json = (String) PreferenceUtils.getValue("temple_location", "");
                    if (!TextUtils.isEmpty(json)) {
                        AreaEntity area = GsonUtils.fromJson(json, AreaEntity.class);
                        tvLocation.setText(area.getAreaname());
                        areaId = area.getId();
                        // Resetting to page 1 before loadShops makes onSuccess replace the list
                        // rather than append to it.
                        page = 1;
                        loadBanners();
                        loadShops();
                    }
                }

            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationReceiver, new IntentFilter("action_location_changed"));
        } else {
            ivBack.setVisibility(View.VISIBLE);
            String categoryName = getArguments().getString("category_name");
            if (TextUtils.isEmpty(categoryName)) {
                tvTitle.setText("城市联盟圈");
            } else {
                tvTitle.setText(categoryName);
            }
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area picker works only at the top level. When a category_id is present,
                // tapping the location does nothing.
                if (TextUtils.isEmpty(getArguments().getString("category_id"))) {
                    if (areaDialog == null) {
                        areaDialog = new AreaPopupWindow(getContext());
                        areaDialog.setSelectListener(new AreaPopupWindow.AreaSelectListener() {
                            @Override
                            public void onAreaSelected(AreaEntity area) {
                                areaId = area.getId();
                                tvLocation.setText(area.getAreaname());
                                PreferenceUtils.putValue("temple_location", GsonUtils.toJson(area));
                                // Shows the spinner, then onRefresh clears the list and reloads
                                // page 1. Banners are reloaded separately because onRefresh does
                                // not touch them.
                                swipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                                loadBanners();
                                // Only hidden-nav instances broadcast, so the instance holding the
                                // receiver picks up the new area.
                                if (getArguments().getBoolean("isHiddenNav", false)) {
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_location_changed"));
                                }
                            }
                        });
                    }
                    areaDialog.showAsDropDown(tvLocation);
                }
            }
        });
        bannerAdapter = new BannerPagerAdapter(getContext());
        menuAdapter = new MenuPagerAdapter(getContext());
        shopAdapter = new ShopListAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(shopAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopEntity item = shopAdapter.getData().get(position);
                // Without open settings, the third flag is false. Otherwise it is true only when
                // union_sale_open is 1 and the item rate, parsed as a float, is at least
                // sys_union_rebate. For example, rate "5.0" with rebate 3 gives true. The second
                // flag is true for type "2".
                if (openInfoHolder == null || openInfoHolder.get() == null) {
                    MarketInfoActivity.start(getContext(), item, "2".equals(item.getType()), false);
                } else {
                    MarketInfoActivity.start(getContext(), item, "2".equals(item.getType()), openInfoHolder.get().getUnion_sale_open() == 1 && Float.parseFloat(item.getRate()) >= openInfoHolder.get().getSys_union_rebate());
                }
            }
        });
        // Ties load-more to scrolling rvList, so reaching the end calls onLoadMoreRequested.
        shopAdapter.setOnLoadMoreListener(this, rvList);
        // Must follow the creation of shopAdapter, because setupHeader adds its header to that
        // adapter.
        initViews();
    }

    /**
     * Inflates the header with rvList's parent for layout params but without attaching it. The
     * banner and menu views are kept in fields so that loadBanners and loadCategories can later
     * fill them or hide them.
     */
    private void setupHeader() {
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_city_unity_header, (ViewGroup) rvList.getParent(), false);
        bannerContainer = header.findViewById(R.id.layout_banner_container);
        categoryContainer = header.findViewById(R.id.layout_category_container);
        bannerPager = header.findViewById(R.id.loopVp);
        bannerIndicator = header.findViewById(R.id.page_banner);
        menuIndicator = header.findViewById(R.id.page_menu);
        menuPager = header.findViewById(R.id.viewPager);
        shopAdapter.addHeaderView(header);
        menuPager.setAdapter(menuAdapter);
        menuAdapter.setListener(new MenuPagerAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View v, String pId, String categoryId, String category) {
                // At the top level, category "69" opens the common list with 10. Any other
                // category needs the open settings: union equal to 1 lets everyone in, and
                // otherwise only the allow list does.
                if (TextUtils.isEmpty(getArguments().getString("category_id"))) {
                    if ("69".equals(categoryId)) {
                        CommonShopListActivity.start(getContext(), 10);
                    } else {
                        if (openInfoHolder != null && openInfoHolder.get() != null) {
                            if (openInfoHolder.get().getUnion() == 1) {
                                CityUnityActivity.start(getContext(), categoryId, category, areaId, tvLocation.getText() + "");
                            } else {
                                // union closed: only users on the allow list may enter
                                UserEntity user = CommonUtils.getCurrentUser();
                                boolean access = false;
                                if (user != null) {
                                    String userId = user.getUser_id();
                                    // Compares the user id string with each allowed integer in
                                    // decimal; for example, user "1024" matches 1024.
                                    for (Integer item : openInfoHolder.get().getAccess_allow()) {
                                        if (userId.equals(String.valueOf(item))) {
                                            access = true;
                                            break;
                                        }
                                    }
                                }
                                if (access) {
                                    CityUnityActivity.start(getContext(), categoryId, category, areaId, tvLocation.getText() + "");
                                } else {
                                    // Reached when no user is signed in or the id is not on the
                                    // list.
                                    showDecorationDialog();
                                }
                            }
                        } else {
                            showDecorationDialog();
                        }
                    }
                } else {
                    // Below the top level, every menu tap opens the shop list for the current
                    // area. The sale flag is false when the open settings are missing.
                    if (openInfoHolder != null && openInfoHolder.get() != null) {
                        UnityShopListActivity.start(getContext(), areaId,
                                categoryId, tvLocation.getText() + "", openInfoHolder.get().getUnion_sale_open() == 1);
                    } else {
                        UnityShopListActivity.start(getContext(), areaId,
                                categoryId, tvLocation.getText() + "", false);
                    }
                }
            }
        });
    }

    /**
     * A centred dialog with one option and no listener, so tapping the option only closes it.
     */
    private void showDecorationDialog() {
        new AlertDialog.AlertDialogBuilder()
                .setOptions(new String[]{"确定"}).setTitle("温馨提示").setMessage("店铺商家入驻装修中").setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .build().showSafely(getFragmentManager(), null);
    }

    /**
     * Skipped while areaId is empty. A non-empty result sets the adapter again and re-attaches the
     * indicator each time; an empty one hides the banner container. Errors are ignored, so the
     * previous banners stay.
     */
    private void loadBanners() {
        if (!TextUtils.isEmpty(areaId)) {
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("area_id", areaId);
            HttpRequestManager.getInstance().builder(getContext())
                    .url("https://api.shop.example/mainpage/union/banner")
                    .params(map)
                    .callback(new ResponseCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String msg, String data) {
                            List<BannerEntity> bannerEntities = GsonUtils.fromJsonList(data, BannerEntity.class);
                            if (bannerEntities != null && bannerEntities.size() > 0) {
                                bannerAdapter.setBanners(bannerEntities);
                                bannerPager.setAdapter(bannerAdapter);
                                bannerIndicator.setViewPager(bannerPager);
                            } else {
                                bannerContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {

                        }
                    })
                    .execute(true);
        }
    }

    private void loadCategories() {
        // category_p_id is the category_id argument, or "0" when that argument is null. This runs
        // only from initViews, so an area change does not reload the menu.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("category_p_id", getArguments().getString("category_id", "0"));
        HttpRequestManager.getInstance().builder(getContext())
                .url("https://api.shop.example/mainpage/union/get-category")
                .params(map)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        List<MenuEntity> menuEntities = GsonUtils.fromJsonList(data, MenuEntity.class);

                        if (menuEntities != null && !menuEntities.isEmpty()) {
                            menuAdapter.setMenus(menuEntities);
                            menuIndicator.setViewPager(menuPager);
                        } else {
                            categoryContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                })
                .execute(false);
    }

    /**
     * Posts area, page, the shared coordinates and category. user_id is 0 when nobody is signed
     * in.
     */
    private void loadShops() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("area_id", areaId);
        map.put("page", page);
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("ctg_id", getArguments().getString("category_id", "0"));
        UserEntity user = CommonUtils.getCurrentUser();
        if (user != null) {
            map.put("user_id", user.getUser_id());
        } else {
            map.put("user_id", 0);
        }
        HttpRequestManager.getInstance().builder(getContext())
                .url("https://api.shop.example/mainpage/union/recommend")
                .params(map)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        // Clears the refresh spinner when the request starts rather than when it
                        // finishes.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        List<ShopEntity> shopEntities = GsonUtils.fromJsonList(data, ShopEntity.class);
                        // Page 1 replaces the list; later pages append to it and mark that
                        // load-more step complete.
                        if (page == 1) {
                            shopAdapter.setNewData(shopEntities);
                        } else {
                            shopAdapter.addData(shopEntities);
                            shopAdapter.loadMoreComplete();
                        }
                        // A page shorter than 20 is taken as the last one. For example, 13 items
                        // stops further load-more calls.
                        if (shopEntities.size() < 20) {
                            shopAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Lowers page after a failed later page so that the retry asks for the
                        // same one. For example, when page 3 fails, page goes back to 2, and the
                        // next load-more raises it to 3 again. A failure on page 1 only shows a
                        // toast.
                        if (page != 1) {
                            shopAdapter.loadMoreFail();
                            page--;
                        } else {
                            ToastUtils.showLongToast(errMsg);
                        }
                    }
                })
                .execute(true);
    }

    /**
     * Turns the shared coordinates into an area at level "3" and reconciles it with the area
     * already chosen.
     */
    private void locateArea() {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("level", "3");
        HttpRequestManager.getInstance().builder(getContext())
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        final AreaEntity area = GsonUtils.fromJson(data, AreaEntity.class);
                        // With no area yet, the located one is adopted and loaded at once. A
                        // different id asks first. The same id changes nothing.
                        if (TextUtils.isEmpty(areaId)) {
                            areaId = area.getId();
                            tvLocation.setText(area.getAreaname());
                            PreferenceUtils.putValue("temple_location", GsonUtils.toJson(area));
                            page = 1;
                            loadBanners();
                            loadShops();
                        } else if (!area.getId().equals(areaId)) {
                            new AlertDialog.AlertDialogBuilder().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                                    .setDimAmount(0.5f).setMessage("当前定位：" + area.getAreaname() + "，是否切换到：" + area.getAreaname())
                                    .setOptions(new String[]{"取消", "确定"}).setListener(new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    // Option index 1 is the second button; index 0 only closes the
                                    // dialog.
                                    if (which == 1) {
                                        page = 1;
                                        areaId = area.getId();
                                        tvLocation.setText(area.getAreaname());
                                        PreferenceUtils.putValue("temple_location", GsonUtils.toJson(area));
                                        if (getArguments().getBoolean("isHiddenNav", false)) {
                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_location_changed"));
                                        }
                                        loadBanners();
                                        loadShops();
                                    }
                                }
                            }).build().showSafely(getFragmentManager(), null);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                }).params(map).url("https://api.shop.example/tools/area-index").execute(false);
    }

    /**
     * Wires search, builds the header, shows the initial spinner, then picks the area source and
     * starts the requests.
     */
    private void initViews() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (openInfoHolder == null || openInfoHolder.get() == null) {
                    SearchActivity.start(getContext(), areaId, latitude, longitude, false);
                } else {
                    // Search receives the shared coordinates and the union sale flag; the flag is
                    // false without open settings.
                    SearchActivity.start(getContext(), areaId, latitude, longitude, openInfoHolder.get().getUnion_sale_open() == 1);
                }
            }
        });
        setupHeader();
        // Shows the spinner offset by 40 while the first load runs.
        RefreshHelper.showRefreshingWithOffset(swipeRefreshLayout, 40.0F);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Without city_id, location is started, and a stored area is shown and loaded at once
        // while the fix is still pending.
        if (TextUtils.isEmpty(getArguments().getString("city_id"))) {
            MapNavigator.getInstance().initLocationClient();
            // This fragment is the permission callback. onGranted starts location, and onDenied shows
            // the rationale.
            PermissionUtils.requestSinglePermissionFromFragment(GoFragment.this, android.Manifest.permission.ACCESS_FINE_LOCATION, GoFragment.this);

            String json = (String) PreferenceUtils.getValue("temple_location", "");
            if (!TextUtils.isEmpty(json)) {
                AreaEntity area = GsonUtils.fromJson(json, AreaEntity.class);
                tvLocation.setText(area.getAreaname());
                areaId = area.getId();
                page = 1;
                loadShops();
            }
        } else {
            // With city_id, the city arguments set the area and the location client is never
            // started.
            areaId = getArguments().getString("city_id");
            tvLocation.setText(getArguments().getString("city"));
            String json = (String) PreferenceUtils.getValue("temple_location", "");
            if (!TextUtils.isEmpty(json)) {
                AreaEntity area = GsonUtils.fromJson(json, AreaEntity.class);
                page = 1;
            }
            loadShops();
        }
        // Runs on both paths. If areaId is still empty, the banner load is skipped and locateArea
        // loads banners later.
        loadBanners();
        loadCategories();
    }

    /**
     * Clears the list before reloading, so page 1 starts from empty.
     */
    @Override
    public void onRefresh() {
        page = 1;
        shopAdapter.setNewData(null);
        loadShops();
    }


    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; onError lowers it again if this page fails.
        page++;
        loadShops();
    }

    /**
     * A null location is ignored. Error code 0 means success, and any other code shows a toast
     * with that code and stops the spinner.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                currentLat = aMapLocation.getLatitude();
                currentLng = aMapLocation.getLongitude();
                // A zero coordinate keeps the previous value, so a partial fix does not reset the
                // shared position.
                if (currentLat != 0) {
                    latitude = currentLat;
                }
                if (currentLng != 0) {
                    longitude = currentLng;
                }
                // Stored as "lat,lng", for example "30.5,114.3".
                PreferenceUtils.putValue("lat_lng", latitude + "," + longitude);
                PreferenceUtils.putValue("location", aMapLocation.getAddress());
                // Stops after the first good fix, so locateArea runs once per location start.
                MapNavigator.getInstance().stopLocation(this);
                locateArea();
            } else {
                ToastUtils.showShortToast("定位失败,错误代码：" + aMapLocation.getErrorCode());
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Returns null, so no rationale text is supplied through this callback.
     */
    @Override
    public String getRationale() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils along with this fragment as the permission callback.
        PermissionUtils.handlePermissionResult(GoFragment.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver was registered, then releases the shared location
        // client.
        if (locationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationReceiver);
        }
        MapNavigator.getInstance().destroyLocation();
    }

    @Override
    public void onGranted(String[] permissions) {
        MapNavigator.getInstance().startLocation(this);
    }

    /**
     * Shows a rationale dialog. The positive button opens app settings, and any other button just
     * closes it.
     */
    @Override
    public void onDenied(String[] permissions) {
        PermissionUtils.showRationaleDialog(getActivity(), "权限不足，可能造成某些功能无法正常使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionUtils.openAppSettings(getActivity());
                }
            }
        });
    }
}
