/*
 * Home screen showing a list of recommended shops under a header that holds a banner carousel and
 * a five-tile category menu. onActivityCreated sets up the list, asks for fine location and starts
 * the banner request. A location grant starts the location client, and the first successful fix is
 * stored in preferences, stops location and fetches page 1 of shops for that latitude and
 * longitude. Pull-to-refresh resets page to 1 and clears the list, and load-more increments page.
 * The scanner button shares the same permission callback, with scanRequested telling onGranted
 * which action to continue, and a scanned link with a good_id parameter opens that product.
 */
package com.torlezo.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.BannerPagerAdapter;
import com.torlezo.adapter.MenuAdapter;
import com.torlezo.adapter.ShopAdapter;
import com.torlezo.activity.CityUnityActivity;
import com.torlezo.activity.CommonShopListActivity;
import com.torlezo.activity.GoodsInfoActivity;
import com.torlezo.activity.ShopInfoActivity;
import com.torlezo.callback.PermissionCallback;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.BannerEntity;
import com.torlezo.entity.MenuEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.PermissionUtils;
import com.torlezo.helper.RefreshHelper;
import com.torlezo.helper.ToastUtils;
import com.torlezo.helper.MapNavigator;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.CommonUtils;
import com.torlezo.widget.decoration.DividerDecoration;
import com.torlezo.widget.decoration.SizedDividerProvider;
import com.torlezo.widget.loop.LoopViewPager;
import com.torlezo.widget.pageindicator.PageIndicatorView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AMapLocationListener,
        BaseQuickAdapter.RequestLoadMoreListener, PermissionCallback {
    /**
     * Header views looked up in initMenuHeader; they are null until onActivityCreated has run it.
     */
    RecyclerView menuRecyclerView;
    LoopViewPager bannerViewPager;
    PageIndicatorView pageIndicator;
    /**
     * Created in onActivityCreated, but attached to the pager only once loadBanners receives a
     * non-empty banner list.
     */
    BannerPagerAdapter bannerAdapter;
    ShopAdapter shopAdapter;
    /**
     * Page sent with each shop request. It starts at 1, rises on load-more, falls back when a
     * later page fails, and onRefresh resets it.
     */
    private int page = 1;
    /**
     * Coordinates of the last successful fix from onLocationChanged, 0.0 until one arrives;
     * onRefresh calls loadShops regardless, so a refresh before any fix sends 0.0 for both.
     */
    private double latitude;
    private double longitude;
    /**
     * Tells onGranted whether a grant came from the scanner button or from the location request.
     * It is cleared when the scanner opens, so later grants start location again.
     */
    private boolean scanRequested;
    /**
     * Set by HomeFragment_ViewBinding from the layout ids named in each annotation.
     */
    @BindView(R.id.iv_scanner)
    ImageView ivScanner;
    @BindView(R.id.layout_nav)
    FrameLayout layoutNav;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Builds the fragment with an empty argument bundle; this class reads no arguments from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here: shopAdapter must exist before initMenuHeader gives it the header view,
     * and rvList must have its adapter before load-more is registered on it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setStatusBarPadding(getActivity(), layoutNav);
        shopAdapter = new ShopAdapter();
        bannerAdapter = new BannerPagerAdapter(getActivity());
        initMenuHeader();
        //recyclerView初始化
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(shopAdapter);
        DividerDecoration itemDecoration = new DividerDecoration();
        itemDecoration.setProvider(new SizedDividerProvider(1, ContextCompat.getColor(getContext(), R.color.D)));
        rvList.addItemDecoration(itemDecoration);
        shopAdapter.setOnLoadMoreListener(this, rvList);
        // Keeps load-more off while the items do not fill the screen, so an empty or short list
        // does not fire onLoadMoreRequested straight away.
        shopAdapter.disableLoadMoreIfNotFullPage();
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopInfoActivity.start(getActivity(), shopAdapter.getData().get(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Of the child views, only the call icon reacts; it dials the phone number of the
                // shop at that position.
                if (view.getId() == R.id.iv_call) {
                    CommonUtils.tel(getActivity(), shopAdapter.getData().get(position).getPhone());
                }
            }
        });
        // The client must exist before the permission request, because a grant goes straight to
        // startLocation in onGranted.
        MapNavigator.getInstance().initLocationClient();
        PermissionUtils.requestSinglePermissionFromFragment(this, Manifest.permission.ACCESS_FINE_LOCATION, this);
        // The spinner shows until a shop request starts, because onStart in loadShops hides it; a
        // failed fix also hides it.
        RefreshHelper.showRefreshing(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadBanners();
        // scanRequested is set before asking for the camera, so the shared onGranted opens the
        // scanner instead of starting location.
        ivScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanRequested = true;
                PermissionUtils.requestSinglePermissionFromFragment(HomeFragment.this, Manifest.permission.CAMERA, HomeFragment.this);
            }
        });

    }

    /**
     * Inflates the header using rvList's parent for layout params without attaching it, then hands
     * it to shopAdapter so it scrolls with the shops. The 5-column grid fits the five menu items
     * in one row.
     */
    private void initMenuHeader() {
        View menuHeader = getActivity().getLayoutInflater().inflate(R.layout.layout__home_header, (ViewGroup) rvList.getParent(), false);
        menuRecyclerView = menuHeader.findViewById(R.id.rv_menu);
        bannerViewPager = menuHeader.findViewById(R.id.loopVp);
        pageIndicator = menuHeader.findViewById(R.id.page_banner);
        shopAdapter.setHeaderView(menuHeader);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        menuRecyclerView.setAdapter(new MenuAdapter(createMenuItems()));
        menuRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order in createMenuItems: 0, 3 and 4 open the shop list
                // with codes 8, 4 and 9, 2 opens CityUnityActivity, and 1 or any other position
                // uses code 1.
                switch (position) {
                    case 0://地方特色馆
                        CommonShopListActivity.start(getContext(), 8);
                        break;
                    case 1: //酒厂直营
                    default:
                        CommonShopListActivity.start(getContext(), 1);
                        break;
                    case 2://城市联盟圈
                        startActivity(new Intent(getActivity(), CityUnityActivity.class));
                        break;
                    case 3://茶叶茗品
                        CommonShopListActivity.start(getContext(), 4);
                        break;
                    case 4://休闲食品馆
                        CommonShopListActivity.start(getContext(), 9);
                        break;
                }
            }
        });
    }

    /**
     * Five entries in display order; each index is the case number in the click switch of
     * initMenuHeader, so reordering here changes what each tile opens.
     */
    private List<MenuEntity> createMenuItems() {
        List<MenuEntity> items = new ArrayList<>();
        items.add(new MenuEntity("地方特色馆", R.mipmap.home_icon_riyong));
        items.add(new MenuEntity("酒厂直营", R.mipmap.home_icon_jiu));
        items.add(new MenuEntity("城市联盟圈", R.mipmap.home_icon_lianmeng));
        items.add(new MenuEntity("茶叶茗品", R.mipmap.home_icon_cy));
        items.add(new MenuEntity("休闲食品馆", R.mipmap.home_icon_foodcd));
        return items;
    }

    /**
     * Null locations are ignored, and error code 0 means success. The position is saved as
     * "lat,lng" under lat_lng (latitude 30.5 and longitude 114.3 give "30.5,114.3") and the
     * address under location. Location is then stopped before loadShops requests shops near that
     * point.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                PreferenceUtils.putValue("lat_lng", latitude + "," + longitude);
                PreferenceUtils.putValue("location", aMapLocation.getAddress());
                //定位成功，停止定位
                MapNavigator.getInstance().stopLocation(this);
                loadShops();
            } else {
                //显示错误码
                ToastUtils.showShortToast("定位失败,错误代码：" + aMapLocation.getErrorCode());
                // A failed fix requests no shops, so the list stays empty until a refresh, which
                // sends the last stored coordinates or zeros.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Requests the banners once. Only a non-null, non-empty list is given to the adapter, pager
     * and indicator, so an empty reply or an error leaves the carousel without an adapter.
     */
    private void loadBanners() {
        HttpRequestManager.getInstance().builder(getActivity()).url
                ("https://api.shop.example/mainpage/main/banner").callback(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg, final String obj) {
                List<BannerEntity> banners = GsonUtils.fromJsonList(obj, BannerEntity.class);
                if (null != banners && banners.size() > 0) {
                    bannerAdapter.setBanners(banners);
                    bannerViewPager.setAdapter(bannerAdapter);
                    pageIndicator.setViewPager(bannerViewPager);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }).execute(true);
    }

    /**
     * Sends page, lat and lng. Both outcomes are applied 200 ms later through rvList's message
     * queue, so they run on the UI thread.
     */
    private void loadShops() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("lat", latitude);
        params.put("lng", longitude);
        HttpRequestManager.getInstance().builder(getActivity()).url
                ("https://api.shop.example/mainpage/main/recommend").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                // The spinner is hidden as soon as the request starts, not when it ends.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String msg, final String obj) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ShopEntity> shops = GsonUtils.fromJsonList(obj, ShopEntity.class);
                        // A reply without a readable list counts as an empty page.
                        if (shops == null) {
                            shops = new ArrayList<>();
                        }
                        shopAdapter.addData(shops);
                        shopAdapter.loadMoreComplete();
                        // Pages hold up to 20 shops; a shorter page, for example 7 items, marks
                        // the end so no further load-more requests fire.
                        if (shops.size() < 20) {
                            shopAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onError(int code, String msg) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failed first page changes nothing. A failed later page shows the
                        // load-more failure and undoes the increment, so a retry asks for the same
                        // page: if page 3 fails, page goes back to 2 and the next load-more asks
                        // for 3 again.
                        if (page != 1) {
                            shopAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }
        }).execute(true);
    }

    /**
     * Increments before loading; onError in loadShops decrements again if that page fails.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadShops();
    }

    /**
     * Clears the list and restarts at page 1 using the stored coordinates; no new location is
     * requested.
     */
    @Override
    public void onRefresh() {
        page = 1;
        shopAdapter.setNewData(null);
        loadShops();
    }

    /**
     * Supplies no rationale text for the permission requests.
     */
    @Override
    public String getRationale() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the outcome to onDenied (shows a dialog) or onGranted (continues the action), using
        // this fragment as the PermissionCallback.
        PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Covers both the location and the camera request. The dialog's positive button opens the
     * app's settings screen, and other buttons do nothing more.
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

    @Override
    public void onGranted(String[] permissions) {
        if (scanRequested) {
            scanRequested = false;
            //打开二维码
            Intent intent = new Intent(getContext(), CaptureActivity.class);
           // Request code 123 links this launch to the check in onActivityResult.
           startActivityForResult(intent, 123);
        } else {
            MapNavigator.getInstance().startLocation(this);
        }
    }

    /**
     * Destroys the shared MapNavigator location client that onActivityCreated initialised; a new
     * HomeFragment initialises it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MapNavigator.getInstance().destroyLocation();
    }// 销毁定位client

    /**
     * Only results for request 123 that carry data and extras are read. result_type 1 is a decoded
     * code, result_type 2 a failed scan, and type 2 or any other value is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode==123&&null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // The text must start with the shop API host and contain good_id= before the
                // good_id query value is taken; any other decoded text is ignored.
                if(result.startsWith("https://api.shop.example")&&result.contains("good_id=")){
                    String goodid= Uri.parse(result).getQueryParameter("good_id");
                    GoodsInfoActivity.startByGoodsId(getContext(),goodid);
                }
                //扫码商品成功
            } else if (bundle.getInt("result_type") == 2) {
                 //扫码商品失败
            }
        }
    }
}
