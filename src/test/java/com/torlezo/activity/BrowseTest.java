/*
 * Walks the browsing screens. These are the category shop list with paging, search and dialling,
 * and the shop page with its goods, introduction and call button. They also cover the goods detail
 * with its picture count, capped quantity and description, codes scanned from the home tab, the
 * union goods picture preview, and the map with its navigation-app chooser. Shop fixtures come
 * straight from backend list calls and are put as parcels into the intents each activity reads.
 * Each test then checks adapter contents, view texts and the intents that taps start.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.interfaces.IMarker;
import com.amap.api.maps2d.model.Marker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.fragment.HomeFragment;
import com.torlezo.helper.GsonUtils;
import com.torlezo.widget.PinchImageView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class BrowseTest extends AppTest {

    private static ShopEntity merchant(String category) {
        // Returns the first shop of the other-merchant list for a category, searched near 30.6,
        // 104.0.
        String data = backend("/mainpage/other-merchant/list", "om_type", category, "lat", "30.6", "lng", "104.0", "page", "1")
                .optString("data");
        return GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
    }

    /** 蜀香火锅, the union shop a person opens from the city-union list. */
    private static ShopEntity unionShop() {
        // Category 0 and area 510107 near 30.6, 104.0. The first shop in that list is used.
        String data = backend("/mainpage/union/list", "ctg_id", "0", "area_id", "510107", "lat", "30.6", "lng", "104.0", "page", "1")
                .optString("data");
        return GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
    }

    @Test
    public void categoryListPagesSearchesAndOpensOrDialsAShop() {
        // This call makes the category large enough for a second page: the list shows 20 shops,
        // then 21 after scrolling.
        backend("/test/more-shops");
        CommonShopListActivity list = open(CommonShopListActivity.class, new Intent().putExtra("category", 1).putExtra("keyWord", ""));
        BaseQuickAdapter<?, ?> shops = adapter(list);
        // The first page holds 20 shops. Scrolling to the last row loads the next page, which adds
        // the 21st shop.
        waitUntil(() -> shops.getData().size() == 20);
        assertEquals("鲜果时光", ((ShopEntity) shops.getData().get(0)).getName());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(shops.getItemCount() - 1);
        waitUntil(() -> shops.getData().size() == 21);

        search(list, "鲜果");
        waitUntil(() -> shops.getData().size() == 1);
        // The clear icon shows while the search field has text. Clicking it empties the field and
        // reloads the full first page of 20.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_clear).getVisibility());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(0);
        click(list.findViewById(R.id.iv_clear));
        waitUntil(() -> shops.getData().size() == 20);
        assertEquals("", ((TextView) list.findViewById(R.id.tv_search)).getText().toString());

        // A tap on row 0's call icon starts a dial intent for that shop's tel. It does not start a
        // call.
        tap(list.findViewById(R.id.rv_list), 0, R.id.iv_call, false);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000201", dial.getDataString());
        tap(list.findViewById(R.id.rv_list), 0, R.id.tv_title, false);
        // A tap on the row's title opens the shop page with the shop itself as the "data" parcel.
        ShopEntity shop = nextIntent(list, ShopInfoActivity.class).getParcelableExtra("data");
        assertEquals("201", shop.getId());
    }

    @Test
    public void categoryListShowsTheEmptyViewForNoMatch() {
        CommonShopListActivity list = open(CommonShopListActivity.class, new Intent().putExtra("category", 4).putExtra("keyWord", "没有这家"));
        // The empty view is read only once it is attached, because an empty result arrives
        // asynchronously.
        waitUntil(() -> adapter(list).getEmptyView().getParent() != null);
        assertEquals(0, adapter(list).getData().size());
        assertEquals(View.VISIBLE, adapter(list).getEmptyView().getVisibility());
        // The empty view's picture must come from the default_empty resource.
        assertEquals(R.mipmap.default_empty, shadowOf(((android.widget.ImageView) adapter(list).getEmptyView()
                .findViewById(R.id.iv_empty)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shopPageShowsHeaderGoodsPagedSearchIntroductionAndDials() {
        backend("/test/more-shops");
        // Searching far from Chengdu, at 39.9, 116.4, makes the first result the out-of-town
        // merchant whose page is tested here.
        String data = backend("/mainpage/other-merchant/list", "om_type", "1", "lat", "39.9", "lng", "116.4", "page", "1").optString("data");
        ShopEntity far = GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
        ShopInfoActivity page = open(ShopInfoActivity.class, new Intent().putExtra("data", far).putExtra("isUnity", false));
        assertEquals("外地商家1", ((TextView) page.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("13900000201", ((TextView) page.findViewById(R.id.tv_call)).getText().toString());
        assertEquals("公司介绍", ((TextView) page.findViewById(R.id.tv_shop_introduce)).getText().toString());
        waitUntil(() -> ((android.widget.ImageView) page.findViewById(R.id.iv_mask)).getDrawable() != null);
        BaseQuickAdapter<?, ?> goods = adapter(page);
        waitUntil(() -> goods.getData().size() == 20);
        ((RecyclerView) page.findViewById(R.id.rv_list)).scrollToPosition(goods.getItemCount() - 1);
        waitUntil(() -> goods.getData().size() == 21);

        // "好物21" matches only the 21st goods, so the result is a single row.
        search(page, "好物21");
        waitUntil(() -> goods.getData().size() == 1);
        assertEquals("外地好物21", ((GoodsEntity) goods.getData().get(0)).getTitle());
        click(page.findViewById(R.id.iv_clear));
        waitUntil(() -> goods.getData().size() == 20);

        click(page.findViewById(R.id.tv_more));
        Intent intro = nextIntent(page, WebActivity.class);
        assertEquals("公司介绍", intro.getStringExtra("title"));
        WebActivity web = open(WebActivity.class, intro);
        // The introduction is shown in the WebView added as the first child of the container,
        // loaded as HTML data with a base URL.
        assertEquals("<p>当季水果，产地直发。</p>", shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.layout_web_container)).getChildAt(0))
                .getLastLoadDataWithBaseURL().data);

        click(page.findViewById(R.id.tv_call));
        assertEquals("tel:13900000201", shadowOf(page).getNextStartedActivity().getDataString());
        // Row 0 is tapped with no child id. The detail intent carries the shop's id as "shop_id"
        // and the goods as the "data" parcel.
        tap(page.findViewById(R.id.rv_list), 0, 0, false);
        Intent detail = nextIntent(page, GoodsInfoActivity.class);
        assertEquals("901", detail.getStringExtra("shop_id"));
        assertEquals("9001", ((GoodsEntity) detail.getParcelableExtra("data")).getId());
    }

    @Test
    public void goodsDetailShowsPicturesPriceBoundedQuantityAndDescription() {
        ShopInfoActivity page = open(ShopInfoActivity.class, new Intent().putExtra("data", merchant("4")).putExtra("isUnity", false));
        // This merchant's list has two goods, and row 1 is the one opened.
        waitUntil(() -> adapter(page).getData().size() == 2);
        tap(page.findViewById(R.id.rv_list), 1, 0, false);
        GoodsInfoActivity goods = open(GoodsInfoActivity.class, nextIntent(page, GoodsInfoActivity.class));
        assertEquals("蓝牙耳机", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("现价：￥129.00", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("1/1", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        ViewGroup stepper = goods.findViewById(R.id.stepperView);
        // Child 2 of the stepper raises the count shown in child 1. Twenty-five clicks still stop
        // the count at 20.
        for (int i = 0; i < 25; i++) {
            stepper.getChildAt(2).performClick();
        }
        assertEquals("20", ((TextView) stepper.getChildAt(1)).getText().toString());
        WebView description = (WebView) ((ViewGroup) goods.findViewById(R.id.layout_web_container)).getChildAt(0);
        waitUntil(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        // The description is loaded into the WebView's data, starting with the goods title as a
        // paragraph.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.startsWith("<p>蓝牙耳机</p>"));
    }

    @Test
    public void scannedGoodsCodeOpensTheGoodsAndItsMerchant() {
        at(StartTest.CHENGDU);
        // The camera permission is granted, so the scanner icon starts CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class);
        HomeFragment home = fragment(main, HomeFragment.class);
        String[] codes = {"https://shop.example/other?id=1", "https://api.shop.example/goods?good_id=2001"};
        for (String code : codes) {
            click(home.getView().findViewById(R.id.iv_scanner));
            Intent scanner = nextIntent(main, CaptureActivity.class);
            // Each code comes back in the shape CaptureActivity returns: result_type 1 with the
            // text in result_string.
            shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", code));
            settle();
        }
        // Only the goods code of the shop's host opens something: that goods by its id.
        Intent byId = nextIntent(main, GoodsInfoActivity.class);
        // Of the two codes, only one started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("2001", byId.getStringExtra("good_id"));

        GoodsInfoActivity goods = open(GoodsInfoActivity.class, byId);
        // The tv_integral view becomes visible only once the goods loaded by its id have arrived.
        // The texts are read after that.
        waitUntil(() -> goods.findViewById(R.id.tv_integral).getVisibility() == View.VISIBLE);
        assertEquals("攀枝花芒果", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/2", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        ((ViewPager) goods.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        // Tapping tv_integral opens the goods' merchant, shop 201, as a parcel.
        click(goods.findViewById(R.id.tv_integral));
        ShopEntity shop = nextIntent(goods, ShopInfoActivity.class).getParcelableExtra("data");
        assertEquals("201", shop.getId());
        assertEquals("鲜果时光", shop.getName());
    }

    @Test
    public void unionGoodsPictureOpensThePreviewOnThatPicture() {
        MarketInfoActivity market = open(MarketInfoActivity.class, new Intent().putExtra("data", unionShop()));
        // The union shop's content, and the list inside it, are filled in later. The wait ends
        // once rv_list exists under layout_content.
        waitUntil(() -> market.findViewById(R.id.layout_content).findViewById(R.id.rv_list) != null);
        tap(market.findViewById(R.id.layout_content).findViewById(R.id.rv_list), 0, 0, false);
        UnitGoodsInfoActivity unit = open(UnitGoodsInfoActivity.class, nextIntent(market, UnitGoodsInfoActivity.class));
        BaseQuickAdapter<?, ?> pictures = adapter(unit);
        assertEquals(2, pictures.getData().size());
        assertEquals("鸳鸯锅底", ((TextView) unit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("门市价：￥58.00", ((TextView) unit.findViewById(R.id.tv_price)).getText().toString());
        // Tapping picture 1 opens the preview on that same index, so the counter reads 2/2.
        tap(unit.findViewById(R.id.rv_list), 1, 0, false);
        PreviewActivity preview = open(PreviewActivity.class, nextIntent(unit, PreviewActivity.class));
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_count)).getText().toString());
        PinchImageView shown = null;
        // ViewPager keeps neighbouring pages as children too. The page shown is the one whose left
        // edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i).findViewById(R.id.iv_touch);
            }
        }
        assertNotNull(shown);
        click(shown);
        // A tap on the shown picture closes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void mapShowsTheShopAndNavigationOpensOnlyInstalledMapApps() throws Exception {
        MarketInfoActivity market = open(MarketInfoActivity.class, new Intent().putExtra("data", unionShop()));
        click(market.findViewById(R.id.tv_location));
        Intent at = nextIntent(market, MapActivity.class);
        // The map intent carries the shop's latitude and its name as the marker title.
        assertEquals(30.6235, at.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("蜀香火锅", at.getStringExtra("marker"));
        MapActivity map = open(MapActivity.class, at);
        assertEquals("蜀香火锅", ((TextView) map.findViewById(R.id.tv_nav_title)).getText().toString());
        Marker shop = map.mapView.getMap().getMapScreenMarkers().get(0);
        assertEquals("蜀香火锅", shop.getTitle());
        // the icon the map draws, from the marker images in the map jar's assets (Marker itself lends no getter)
        Field drawn = Marker.class.getDeclaredFields()[0];
        drawn.setAccessible(true);
        assertEquals(54, ((IMarker) drawn.get(shop)).getWidth());
        // The camera centres on the shop, within 1e-4 of its latitude.
        assertEquals(30.6235, map.mapView.getMap().getCameraPosition().target.latitude, 1e-4);
        // There is one toast per app, in list order. The list always offers all three apps,
        // whether or not they are installed.
        String[] toasts = {"当前设备尚未安装高德地图!", "当前设备尚未安装百度地图!", "当前设备尚未安装腾讯地图!"};
        for (int i = 0; i < 3; i++) {
            click(map.findViewById(R.id.tv_nav_right));
            AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, apps.getListView().getCount());
            shadowOf(apps.getListView()).performItemClick(i);
            settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Once the package com.autonavi.minimap is installed, item 0 starts an intent for that
        // package instead of showing a toast.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(map.getPackageManager()).installPackage(amap);
        click(map.findViewById(R.id.tv_nav_right));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        settle();
        assertEquals("com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getPackage());
    }
}
