package com.torlezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.activity.CityUnityActivity;
import com.torlezo.activity.CommonShopListActivity;
import com.torlezo.activity.MainActivity;
import com.torlezo.activity.MarketInfoActivity;
import com.torlezo.activity.SearchActivity;
import com.torlezo.activity.UnityShopListActivity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.widget.BottomNavigationBar;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.SearchDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class GoTest extends AppTest {
    static final double[] WUHOU = {30.6424, 104.0432}, JINJIANG = {30.6570, 104.0830}, JIANGBEI = {29.6066, 106.5743};

    /** Puts the phone at a place, with the location permission granted. */
    public static void at(double[] place) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(place[0]);
        here.setLongitude(place[1]);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps row position (a data index) of a list, as a finger does. */
    public static void tap(RecyclerView list, int position) {
        int row = position + ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        eventually(true, () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > position);
        list.scrollToPosition(row);
        settle();
        View child = list.getLayoutManager().findViewByPosition(row);
        int[] xy = new int[2];
        child.getLocationInWindow(xy);
        float x = xy[0] + child.getWidth() / 2f, y = xy[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Waits until actual() equals expected (it comes from a request), and fails as assertEquals does. */
    public static void eventually(Object expected, Supplier<Object> actual) {
        for (int i = 0; i < 200 && !expected.equals(actual.get()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(expected, actual.get());
    }

    /** The message of the alert dialog showing on screen, or null. */
    public static String alert(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialog && ((AlertDialog) f).getDialog() != null && ((AlertDialog) f).getDialog().isShowing()) {
                return ((TextView) ((AlertDialog) f).getDialog().findViewById(R.id.tv_msg)).getText().toString();
            }
        }
        return null;
    }

    /** Taps a button (R.id.btn_left or btn_right) of the showing alert dialog. */
    static void answer(FragmentActivity screen, int button) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialog && ((AlertDialog) f).getDialog().isShowing()) {
                click(((AlertDialog) f).getDialog().findViewById(button));
                return;
            }
        }
    }

    static List<String> names(BaseQuickAdapter<ShopEntity, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (ShopEntity shop : adapter.getData()) names.add(shop.getName());
        return names;
    }

    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<ShopEntity, ?> rows(FragmentActivity screen) {
        return (BaseQuickAdapter<ShopEntity, ?>) ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
    }

    static GoFragment goTab() {
        MainActivity main = open(MainActivity.class);
        click(((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).getChildAt(1));
        GoFragment go = (GoFragment) main.getSupportFragmentManager().findFragmentByTag(GoFragment.class.getName());
        waitUntil(() -> !go.shopAdapter.getData().isEmpty() && menus(go) != null);
        return go;
    }

    static void saveArea(String id, String name) {
        PreferenceUtils.putValue("temple_location", "{\"id\":\"" + id + "\",\"areaname\":\"" + name + "\"}");
    }

    static String savedArea() {
        return (String) PreferenceUtils.getValue("temple_location", "");
    }

    /** Picks rows of the province, city and district columns of the area popup. */
    static void pickArea(TextView label, int province, int city, int district) {
        click(label);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.rvProvince), province);
        tap(popup.getContentView().findViewById(R.id.rvCity), city);
        tap(popup.getContentView().findViewById(R.id.rvRegion), district);
        assertTrue(!popup.isShowing());
    }

    static RecyclerView menus(GoFragment go) {
        return (RecyclerView) go.menuPager.getChildAt(0);
    }

    static Intent started(Fragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void goTabShowsTheLocatedAreaWithBannersCategoriesAndShops() {
        at(WUHOU);
        GoFragment go = goTab();
        assertEquals("陪你逛", go.tvTitle.getText().toString());
        assertEquals("武侯区", go.tvLocation.getText().toString());
        assertTrue(savedArea().contains("510107"));
        eventually(2, () -> go.bannerPager.getAdapter().getCount());
        eventually(5, () -> menus(go) == null ? 0 : menus(go).getAdapter().getItemCount());
        assertEquals(Arrays.asList("蜀香火锅", "便民超市"), names(go.shopAdapter));
        tap(go.rvList, 0);
        Intent shop = started(go);
        assertEquals("101", ((ShopEntity) shop.getParcelableExtra("data")).getId());
        assertTrue(shop.getBooleanExtra("enableDiscount", false));
        go.onRefresh();
        assertTrue(go.shopAdapter.getData().isEmpty());
        waitUntil(() -> go.shopAdapter.getData().size() == 2);
        assertTrue(!go.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aDifferentLocatedAreaAsksToSwitchAndTheSameDoesNot() {
        saveArea("500103", "渝中区");
        at(WUHOU);
        GoFragment go = goTab();
        eventually("当前定位：武侯区，是否切换到：武侯区", () -> alert(go.getActivity()));
        answer(go.getActivity(), R.id.btn_left);
        assertEquals("渝中区", go.tvLocation.getText().toString());
        assertEquals(Arrays.asList("渝中小面"), names(go.shopAdapter));
        tap(go.rvList, 0);
        assertTrue(!started(go).getBooleanExtra("enableDiscount", true)); // its rate is below the union rebate

        GoFragment again = goTab();
        eventually("当前定位：武侯区，是否切换到：武侯区", () -> alert(again.getActivity()));
        answer(again.getActivity(), R.id.btn_right);
        assertEquals("武侯区", again.tvLocation.getText().toString());
        eventually(Arrays.asList("蜀香火锅", "便民超市"), () -> names(again.shopAdapter));
        assertTrue(savedArea().contains("510107"));

        GoFragment same = goTab();
        settle();
        assertNull(alert(same.getActivity()));
    }

    @Test
    public void unionShopsComeTwentyAPageAndPullToRefreshStartsOver() {
        backend("/test/copy-shop", "id", "104", "area_id", "500105", "count", "25");
        at(JIANGBEI);
        GoFragment go = goTab();
        assertEquals("江北区", go.tvLocation.getText().toString());
        assertEquals(20, go.shopAdapter.getData().size());
        go.rvList.scrollToPosition(go.shopAdapter.getItemCount() - 1);
        waitUntil(() -> go.shopAdapter.getData().size() == 25);
        go.onRefresh();
        waitUntil(() -> go.shopAdapter.getData().size() == 20);

        UnityShopListActivity list = open(UnityShopListActivity.class, new Intent().putExtra("area_id", "500105").putExtra("category_id", "1"));
        eventually(20, () -> rows(list).getData().size());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(20);
        eventually(25, () -> rows(list).getData().size());
    }

    @Test
    public void anAreaPickedByHandReloadsTheTabAndReachesItFromACityUnionScreen() {
        at(JINJIANG);
        GoFragment go = goTab();
        assertEquals(Arrays.asList("锦江茶馆"), names(go.shopAdapter));
        eventually(1, () -> go.bannerPager.getAdapter().getCount());
        pickArea(go.tvLocation, 0, 0, 2);
        assertEquals("武侯区", go.tvLocation.getText().toString());
        eventually(Arrays.asList("便民超市", "蜀香火锅"), () -> names(go.shopAdapter));
        eventually(2, () -> go.bannerPager.getAdapter().getCount());
        assertTrue(savedArea().contains("510107"));

        at(WUHOU);
        CityUnityActivity city = open(CityUnityActivity.class);
        GoFragment sub = (GoFragment) city.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertEquals("城市联盟圈", sub.tvTitle.getText().toString());
        pickArea(sub.tvLocation, 1, 0, 0);
        eventually(Arrays.asList("渝中小面"), () -> names(sub.shopAdapter));
        assertEquals("渝中区", go.tvLocation.getText().toString());
        eventually(Arrays.asList("渝中小面"), () -> names(go.shopAdapter));
    }

    @Test
    public void aCategoryOpensItsCityUnionScreenAndThenTheShopList() {
        at(WUHOU);
        GoFragment go = goTab();
        tap(menus(go), 0);
        Intent intent = started(go);
        assertEquals(CityUnityActivity.class.getName(), intent.getComponent().getClassName());
        CityUnityActivity city = open(CityUnityActivity.class, intent);
        GoFragment sub = (GoFragment) city.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        eventually(Arrays.asList("蜀香火锅"), () -> names(sub.shopAdapter));
        assertEquals("美食", sub.tvTitle.getText().toString());
        assertEquals("武侯区", sub.tvLocation.getText().toString());
        eventually(2, () -> menus(sub) == null ? 0 : menus(sub).getAdapter().getItemCount());

        tap(menus(sub), 0);
        intent = started(sub);
        assertEquals("11", intent.getStringExtra("category_id"));
        UnityShopListActivity list = open(UnityShopListActivity.class, intent);
        assertEquals("武侯区", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        eventually(Arrays.asList("蜀香火锅"), () -> names(rows(list)));
        search(list, "茶");
        eventually(View.VISIBLE, () -> rows(list).getEmptyView().getVisibility());
        assertTrue(rows(list).getData().isEmpty());
        click(list.findViewById(R.id.iv_clear));
        eventually(Arrays.asList("蜀香火锅"), () -> names(rows(list)));
        tap(list.findViewById(R.id.rv_list), 0);
        assertEquals(MarketInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        tap(menus(go), 4);
        intent = started(go);
        assertEquals(CommonShopListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("category", 0));
    }

    @Test
    public void aClosedUnionShowsTheDecorationNoticeToAllButAllowedUsers() {
        at(WUHOU);
        backend("/test/config", "union", "0", "access_allow", "");
        try {
            GoFragment go = goTab();
            tap(menus(go), 0);
            assertEquals("店铺商家入驻装修中", alert(go.getActivity()));
            assertNull(started(go));

            logIn(newUser());
            backend("/test/config", "access_allow", "1," + CommonUtils.getCurrentUser().getUser_id());
            GoFragment allowed = goTab();
            tap(menus(allowed), 0);
            assertNull(alert(allowed.getActivity()));
            assertEquals(CityUnityActivity.class.getName(), started(allowed).getComponent().getClassName());
        } finally {
            backend("/test/config", "union", "1", "access_allow", "");
        }
    }

    static void search(UnityShopListActivity list, String keyword) {
        click(list.findViewById(R.id.tv_search));
        searchFor(list, keyword);
    }

    static void searchFor(FragmentActivity screen, String keyword) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchDialog && ((SearchDialog) f).getDialog().isShowing()) {
                ((EditText) ((SearchDialog) f).getDialog().findViewById(R.id.edt_content)).setText(keyword);
                click(((SearchDialog) f).getDialog().findViewById(R.id.btn_right));
                return;
            }
        }
        throw new AssertionError("no search dialog");
    }

    @Test
    public void searchFindsTheAreasUnionShopsAndOpensOne() {
        at(WUHOU);
        GoFragment go = goTab();
        click(go.tvSearch);
        Intent intent = started(go);
        assertEquals("510107", intent.getStringExtra("area_id"));
        SearchActivity search = open(SearchActivity.class, intent);
        searchFor(search, "超市");
        eventually(Arrays.asList("便民超市"), () -> names(rows(search)));
        tap(search.findViewById(R.id.rv_list), 0);
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals("102", ((ShopEntity) intent.getParcelableExtra("data")).getId());
        assertTrue(intent.getBooleanExtra("isSuperMarket", false));
    }
}
