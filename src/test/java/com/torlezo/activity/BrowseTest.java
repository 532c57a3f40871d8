package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class BrowseTest extends AppTest {

    /** Like waitUntil, but lets the main looper's clock run, for results the app posts with a delay. */
    static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Taps the middle of a view as a finger does, through its window, so list touch listeners see it. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.scrollToPosition(position + adapter(screen).getHeaderLayoutCount());
        settle();
        return list.getLayoutManager().findViewByPosition(position + adapter(screen).getHeaderLayoutCount());
    }

    /** Types a keyword into the search box the screen opens and confirms it. */
    private static void search(Activity screen, String keyword) {
        click(screen.findViewById(R.id.tv_search));
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ((EditText) ((DialogFragment) f).getDialog().findViewById(R.id.edt_content)).setText(keyword);
                click(((DialogFragment) f).getDialog().findViewById(R.id.btn_right));
            }
        }
    }

    /** The screen the app started last, checked to be the given one. */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ShopEntity merchant(String category) {
        String data = backend("/mainpage/other-merchant/list", "om_type", category, "lat", "30.6", "lng", "104.0", "page", "1")
                .optString("data");
        return GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
    }

    /** 蜀香火锅, the union shop a person opens from the city-union list. */
    private static ShopEntity unionShop() {
        String data = backend("/mainpage/union/list", "ctg_id", "0", "area_id", "510107", "lat", "30.6", "lng", "104.0", "page", "1")
                .optString("data");
        return GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
    }

    @Test
    public void categoryListPagesSearchesAndOpensOrDialsAShop() {
        backend("/test/more-shops");
        CommonShopListActivity list = open(CommonShopListActivity.class, new Intent().putExtra("category", 1).putExtra("keyWord", ""));
        BaseQuickAdapter<?, ?> shops = adapter(list);
        await(() -> shops.getData().size() == 20);
        assertEquals("鲜果时光", ((ShopEntity) shops.getData().get(0)).getName());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(shops.getItemCount() - 1);
        await(() -> shops.getData().size() == 21);

        search(list, "鲜果");
        await(() -> shops.getData().size() == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_clear).getVisibility());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(0);
        click(list.findViewById(R.id.iv_clear));
        await(() -> shops.getData().size() == 20);
        assertEquals("", ((TextView) list.findViewById(R.id.tv_search)).getText().toString());

        tap(row(list, 0).findViewById(R.id.iv_call));
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000201", dial.getDataString());
        tap(row(list, 0).findViewById(R.id.tv_title));
        ShopEntity shop = next(list, ShopInfoActivity.class).getParcelableExtra("data");
        assertEquals("201", shop.getId());
    }

    @Test
    public void categoryListShowsTheEmptyViewForNoMatch() {
        CommonShopListActivity list = open(CommonShopListActivity.class, new Intent().putExtra("category", 4).putExtra("keyWord", "没有这家"));
        await(() -> adapter(list).getEmptyView().getParent() != null);
        assertEquals(0, adapter(list).getData().size());
        assertEquals(View.VISIBLE, adapter(list).getEmptyView().getVisibility());
        assertEquals(R.mipmap.default_empty, shadowOf(((android.widget.ImageView) adapter(list).getEmptyView()
                .findViewById(R.id.iv_empty)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shopPageShowsHeaderGoodsPagedSearchIntroductionAndDials() {
        backend("/test/more-shops");
        String data = backend("/mainpage/other-merchant/list", "om_type", "1", "lat", "39.9", "lng", "116.4", "page", "1").optString("data");
        ShopEntity far = GsonUtils.fromJsonList(data, ShopEntity.class).get(0);
        ShopInfoActivity page = open(ShopInfoActivity.class, new Intent().putExtra("data", far).putExtra("isUnity", false));
        assertEquals("外地商家1", ((TextView) page.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("13900000201", ((TextView) page.findViewById(R.id.tv_call)).getText().toString());
        assertEquals("公司介绍", ((TextView) page.findViewById(R.id.tv_shop_introduce)).getText().toString());
        await(() -> ((android.widget.ImageView) page.findViewById(R.id.iv_mask)).getDrawable() != null);
        BaseQuickAdapter<?, ?> goods = adapter(page);
        await(() -> goods.getData().size() == 20);
        ((RecyclerView) page.findViewById(R.id.rv_list)).scrollToPosition(goods.getItemCount() - 1);
        await(() -> goods.getData().size() == 21);

        search(page, "好物21");
        await(() -> goods.getData().size() == 1);
        assertEquals("外地好物21", ((GoodsEntity) goods.getData().get(0)).getTitle());
        click(page.findViewById(R.id.iv_clear));
        await(() -> goods.getData().size() == 20);

        click(page.findViewById(R.id.tv_more));
        Intent intro = next(page, WebActivity.class);
        assertEquals("公司介绍", intro.getStringExtra("title"));
        WebActivity web = open(WebActivity.class, intro);
        assertEquals("<p>当季水果，产地直发。</p>", shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.layout_web_container)).getChildAt(0))
                .getLastLoadDataWithBaseURL().data);

        click(page.findViewById(R.id.tv_call));
        assertEquals("tel:13900000201", shadowOf(page).getNextStartedActivity().getDataString());
        tap(row(page, 0));
        Intent detail = next(page, GoodsInfoActivity.class);
        assertEquals("901", detail.getStringExtra("shop_id"));
        assertEquals("9001", ((GoodsEntity) detail.getParcelableExtra("data")).getId());
    }

    @Test
    public void goodsDetailShowsPicturesPriceBoundedQuantityAndDescription() {
        ShopInfoActivity page = open(ShopInfoActivity.class, new Intent().putExtra("data", merchant("4")).putExtra("isUnity", false));
        await(() -> adapter(page).getData().size() == 2);
        tap(row(page, 1));
        GoodsInfoActivity goods = open(GoodsInfoActivity.class, next(page, GoodsInfoActivity.class));
        assertEquals("蓝牙耳机", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("现价：￥129.00", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("1/1", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        ViewGroup stepper = goods.findViewById(R.id.stepperView);
        for (int i = 0; i < 25; i++) {
            stepper.getChildAt(2).performClick();
        }
        assertEquals("20", ((TextView) stepper.getChildAt(1)).getText().toString());
        WebView description = (WebView) ((ViewGroup) goods.findViewById(R.id.layout_web_container)).getChildAt(0);
        await(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.startsWith("<p>蓝牙耳机</p>"));
    }

    @Test
    public void scannedGoodsCodeOpensTheGoodsAndItsMerchant() {
        StartTest.locatedInChengdu();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class);
        HomeFragment home = StartTest.fragment(main, HomeFragment.class);
        String[] codes = {"https://shop.example/other?id=1", "https://api.shop.example/goods?good_id=2001"};
        for (String code : codes) {
            click(home.getView().findViewById(R.id.iv_scanner));
            Intent scanner = next(main, CaptureActivity.class);
            shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", code));
            settle();
        }
        // Only the goods code of the shop's host opens something: that goods by its id.
        Intent byId = next(main, GoodsInfoActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("2001", byId.getStringExtra("good_id"));

        GoodsInfoActivity goods = open(GoodsInfoActivity.class, byId);
        await(() -> goods.findViewById(R.id.tv_integral).getVisibility() == View.VISIBLE);
        assertEquals("攀枝花芒果", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/2", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        ((ViewPager) goods.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) goods.findViewById(R.id.tv_image_count)).getText().toString());
        click(goods.findViewById(R.id.tv_integral));
        ShopEntity shop = next(goods, ShopInfoActivity.class).getParcelableExtra("data");
        assertEquals("201", shop.getId());
        assertEquals("鲜果时光", shop.getName());
    }

    @Test
    public void unionGoodsPictureOpensThePreviewOnThatPicture() {
        MarketInfoActivity market = open(MarketInfoActivity.class, new Intent().putExtra("data", unionShop()));
        await(() -> market.findViewById(R.id.layout_content).findViewById(R.id.rv_list) != null);
        tap(((RecyclerView) market.findViewById(R.id.layout_content).findViewById(R.id.rv_list)).getLayoutManager().findViewByPosition(0));
        UnitGoodsInfoActivity unit = open(UnitGoodsInfoActivity.class, next(market, UnitGoodsInfoActivity.class));
        BaseQuickAdapter<?, ?> pictures = adapter(unit);
        assertEquals(2, pictures.getData().size());
        assertEquals("鸳鸯锅底", ((TextView) unit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("门市价：￥58.00", ((TextView) unit.findViewById(R.id.tv_price)).getText().toString());
        tap(row(unit, 1));
        PreviewActivity preview = open(PreviewActivity.class, next(unit, PreviewActivity.class));
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_count)).getText().toString());
        PinchImageView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i).findViewById(R.id.iv_touch);
            }
        }
        assertNotNull(shown);
        click(shown);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void mapShowsTheShopAndNavigationNamesMissingMapApps() {
        MarketInfoActivity market = open(MarketInfoActivity.class, new Intent().putExtra("data", unionShop()));
        click(market.findViewById(R.id.tv_location));
        Intent at = next(market, MapActivity.class);
        assertEquals(30.6235, at.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("蜀香火锅", at.getStringExtra("marker"));
        MapActivity map = open(MapActivity.class, at);
        assertEquals("蜀香火锅", ((TextView) map.findViewById(R.id.tv_nav_title)).getText().toString());
        assertEquals("蜀香火锅", map.mapView.getMap().getMapScreenMarkers().get(0).getTitle());
        assertEquals(30.6235, map.mapView.getMap().getCameraPosition().target.latitude, 1e-4);
        String[] toasts = {"当前设备尚未安装高德地图!", "当前设备尚未安装百度地图!", "当前设备尚未安装腾讯地图!"};
        for (int i = 0; i < 3; i++) {
            click(map.findViewById(R.id.tv_nav_right));
            AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, apps.getListView().getCount());
            shadowOf(apps.getListView()).performItemClick(i);
            settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
