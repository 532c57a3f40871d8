/*
 * Drives the Go tab of MainActivity, its area picker, the city-union screens and the union shop
 * lists under Robolectric, and checks titles, area labels, banner and category counts and shop
 * lists for fixed coordinates. Static helpers open the tab and wait for its first loads, read and
 * write the saved-area preference as JSON text, and tap through the three columns of the area
 * popup. Each test first places the device with at(), because the located area decides which shops
 * and prompts appear. Some tests also reconfigure backend endpoints, and the one that closes the
 * union reopens it in a finally block.
 */
package com.torlezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoTest extends AppTest {
    /**
     * Latitude and longitude pairs passed to at(); WUHOU is expected to be saved as area 510107,
     * and the paging test sets up shops for area 500105 and expects them after locating at
     * JIANGBEI.
     */
    static final double[] WUHOU = {30.6424, 104.0432}, JINJIANG = {30.6570, 104.0830}, JIANGBEI = {29.6066, 106.5743};

    /**
     * Keeps adapter order, so assertEquals on these lists checks the order of the shops as well as
     * which shops are present.
     */
    static List<String> names(BaseQuickAdapter<ShopEntity, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (ShopEntity shop : adapter.getData()) names.add(shop.getName());
        return names;
    }

    /**
     * Clicks the second child of the bottom bar and finds the fragment by its class-name tag. The
     * wait needs both a non-empty shop list and a laid-out first category page, so callers can
     * read shopAdapter and menus(go) without racing the loads; an area with no shops would keep
     * this wait from being met.
     */
    static GoFragment goTab() {
        MainActivity main = open(MainActivity.class);
        click(((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).getChildAt(1));
        GoFragment go = (GoFragment) main.getSupportFragmentManager().findFragmentByTag(GoFragment.class.getName());
        waitUntil(() -> !go.shopAdapter.getData().isEmpty() && menus(go) != null);
        return go;
    }

    /**
     * Writes only id and areaname into the saved-area JSON, which lets a test start from an area
     * other than the one it locates.
     */
    static void saveArea(String id, String name) {
        PreferenceUtils.putValue("temple_location", "{\"id\":\"" + id + "\",\"areaname\":\"" + name + "\"}");
    }

    /**
     * Gives the raw JSON text, which is why tests check it with contains on the area id.
     */
    static String savedArea() {
        return (String) PreferenceUtils.getValue("temple_location", "");
    }

    /** Picks rows of the province, city and district columns of the area popup. */
    static void pickArea(TextView label, int province, int city, int district) {
        click(label);
        // The popup opened by the click is the latest one the application shadow has seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Indices are row positions, so 0, 0, 2 picks the first province, its first city and that
        // city's third district.
        tap(popup.getContentView().findViewById(R.id.rvProvince), province, 0, false);
        tap(popup.getContentView().findViewById(R.id.rvCity), city, 0, false);
        tap(popup.getContentView().findViewById(R.id.rvRegion), district, 0, false);
        // Picking a district is expected to close the popup; if it is still showing, the pick did
        // not take effect.
        assertTrue(!popup.isShowing());
    }

    /**
     * The first child of the category pager is the grid of its first page, and it is null until
     * the pager lays out a page, which is why the count checks test for null first.
     */
    static RecyclerView menus(GoFragment go) {
        return (RecyclerView) go.menuPager.getChildAt(0);
    }

    /**
     * Located in Wuhou, the tab shows that area, saves id 510107, and loads two banners, five
     * categories on the first page and two shops. Tapping the first shop starts a screen that gets
     * shop 101 with discount enabled. onRefresh empties the list at once and then refills it with
     * the same two shops, after which the refresh spinner must be stopped.
     */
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
        tap(go.rvList, 0, 0, false);
        Intent shop = started(go);
        assertEquals("101", ((ShopEntity) shop.getParcelableExtra("data")).getId());
        assertTrue(shop.getBooleanExtra("enableDiscount", false));
        go.onRefresh();
        assertTrue(go.shopAdapter.getData().isEmpty());
        waitUntil(() -> go.shopAdapter.getData().size() == 2);
        assertTrue(!go.swipeRefreshLayout.isRefreshing());
    }

    /**
     * With Yuzhong (500103) saved and the device in Wuhou, a prompt names the located area. The
     * left button keeps the saved area and its one shop. The right button switches to Wuhou and
     * saves 510107. Once the saved and located areas agree, no prompt appears.
     */
    @Test
    public void aDifferentLocatedAreaAsksToSwitchAndTheSameDoesNot() {
        saveArea("500103", "渝中区");
        at(WUHOU);
        GoFragment go = goTab();
        eventually("当前定位：武侯区，是否切换到：武侯区", () -> alert(go.getActivity()));
        answer(go.getActivity(), R.id.btn_left);
        assertEquals("渝中区", go.tvLocation.getText().toString());
        assertEquals(Arrays.asList("渝中小面"), names(go.shopAdapter));
        tap(go.rvList, 0, 0, false);
        assertTrue(!started(go).getBooleanExtra("enableDiscount", true)); // its rate is below the union rebate

        // The prompt appears again here, so choosing the left button did not replace the saved
        // area with the located one.
        GoFragment again = goTab();
        eventually("当前定位：武侯区，是否切换到：武侯区", () -> alert(again.getActivity()));
        answer(again.getActivity(), R.id.btn_right);
        assertEquals("武侯区", again.tvLocation.getText().toString());
        eventually(Arrays.asList("蜀香火锅", "便民超市"), () -> names(again.shopAdapter));
        assertTrue(savedArea().contains("510107"));

        GoFragment same = goTab();
        // Lets pending work finish before checking, so a late prompt cannot slip past the
        // assertNull.
        settle();
        assertNull(alert(same.getActivity()));
    }

    /**
     * The copy-shop call with count 25 for area 500105 is what the later counts rest on. The tab
     * shows a first page of 20, scrolling to the end fetches the other 5 (20 + 5 = 25), and
     * onRefresh starts again from one page of 20. UnityShopListActivity for that area and category
     * 1 pages the same way.
     */
    @Test
    public void unionShopsComeTwentyAPageAndPullToRefreshStartsOver() {
        backend("/test/copy-shop", "id", "104", "area_id", "500105", "count", "25");
        at(JIANGBEI);
        GoFragment go = goTab();
        assertEquals("江北区", go.tvLocation.getText().toString());
        assertEquals(20, go.shopAdapter.getData().size());
        // Scrolling to the last item brings the adapter's load-more row into view, and binding
        // that row asks for the next page.
        go.rvList.scrollToPosition(go.shopAdapter.getItemCount() - 1);
        waitUntil(() -> go.shopAdapter.getData().size() == 25);
        go.onRefresh();
        waitUntil(() -> go.shopAdapter.getData().size() == 20);

        UnityShopListActivity list = open(UnityShopListActivity.class, new Intent().putExtra("area_id", "500105").putExtra("category_id", "1"));
        eventually(20, () -> adapter(list).getData().size());
        ((RecyclerView) list.findViewById(R.id.rv_list)).scrollToPosition(20);
        // After the first 20 items, position 20 is the load-more row, so scrolling there loads the
        // remaining 5.
        eventually(25, () -> adapter(list).getData().size());
    }

    /**
     * A hand pick of rows 0, 0, 2 switches the Jinjiang tab to Wuhou: its shops and two banners
     * load, and 510107 is saved. A later pick of rows 1, 0, 0 on the city-union screen's own
     * GoFragment also changes the MainActivity tab, which is checked through the earlier go
     * reference.
     */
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

        // The device is back in Wuhou, so the Yuzhong label and shops that follow can only come
        // from the hand pick on the union screen.
        at(WUHOU);
        CityUnityActivity city = open(CityUnityActivity.class);
        GoFragment sub = (GoFragment) city.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertEquals("城市联盟圈", sub.tvTitle.getText().toString());
        pickArea(sub.tvLocation, 1, 0, 0);
        eventually(Arrays.asList("渝中小面"), () -> names(sub.shopAdapter));
        assertEquals("渝中区", go.tvLocation.getText().toString());
        eventually(Arrays.asList("渝中小面"), () -> names(go.shopAdapter));
    }

    /**
     * Without an active network, the first tap on a province loads nothing. After the same
     * NetworkInfo is restored, a second tap on that province must fill the city column with one
     * row.
     */
    @Test
    public void theAreaPickerLoadsAgainOnceTheNetworkIsBack() {
        at(WUHOU);
        GoFragment go = goTab();
        click(go.tvLocation);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView provinces = picker.findViewById(R.id.rvProvince);
        ConnectivityManager network = (ConnectivityManager) go.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connection can be put back after the offline tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(provinces, 0, 0, false);
        shadowOf(network).setActiveNetworkInfo(online);
        tap(provinces, 0, 0, false);
        RecyclerView cities = picker.findViewById(R.id.rvCity);
        eventually(1, () -> adapter(cities).getData().size());
    }

    /**
     * The first category opens CityUnityActivity, whose fragment shows that category's title, the
     * same area and two subcategory rows. Its first subcategory opens UnityShopListActivity with
     * category_id 11. There, a search with no match shows the empty view, clearing it brings the
     * shop back, and a shop tap opens MarketInfoActivity. On the tab, category index 4 opens
     * CommonShopListActivity with category 10 instead of a union screen.
     */
    @Test
    public void aCategoryOpensItsCityUnionScreenAndThenTheShopList() {
        at(WUHOU);
        GoFragment go = goTab();
        tap(menus(go), 0, 0, false);
        Intent intent = started(go);
        assertEquals(CityUnityActivity.class.getName(), intent.getComponent().getClassName());
        CityUnityActivity city = open(CityUnityActivity.class, intent);
        GoFragment sub = (GoFragment) city.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        eventually(Arrays.asList("蜀香火锅"), () -> names(sub.shopAdapter));
        assertEquals("美食", sub.tvTitle.getText().toString());
        assertEquals("武侯区", sub.tvLocation.getText().toString());
        eventually(2, () -> menus(sub) == null ? 0 : menus(sub).getAdapter().getItemCount());

        tap(menus(sub), 0, 0, false);
        intent = started(sub);
        assertEquals("11", intent.getStringExtra("category_id"));
        UnityShopListActivity list = open(UnityShopListActivity.class, intent);
        assertEquals("武侯区", ((TextView) list.findViewById(R.id.tv_location)).getText().toString());
        eventually(Arrays.asList("蜀香火锅"), () -> names(adapter(list)));
        search(list, "茶");
        eventually(View.VISIBLE, () -> adapter(list).getEmptyView().getVisibility());
        // The empty view counts only while the data list is empty, so a visible empty view and an
        // empty list are checked together.
        assertTrue(adapter(list).getData().isEmpty());
        click(list.findViewById(R.id.iv_clear));
        eventually(Arrays.asList("蜀香火锅"), () -> names(adapter(list)));
        tap(list.findViewById(R.id.rv_list), 0, 0, false);
        assertEquals(MarketInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        tap(menus(go), 4, 0, false);
        intent = started(go);
        assertEquals(CommonShopListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("category", 0));
    }

    /**
     * With union set to 0 and nobody allowed, a category tap shows the decoration notice and
     * starts nothing. Once the logged-in user's id follows "1," in access_allow, the same tap
     * opens CityUnityActivity with no alert. The finally block sets union back to 1 so later tests
     * find the union open.
     */
    @Test
    public void aClosedUnionShowsTheDecorationNoticeToAllButAllowedUsers() {
        at(WUHOU);
        backend("/test/config", "union", "0", "access_allow", "");
        try {
            GoFragment go = goTab();
            tap(menus(go), 0, 0, false);
            assertEquals("店铺商家入驻装修中", alert(go.getActivity()));
            assertNull(started(go));

            logIn(newUser());
            backend("/test/config", "access_allow", "1," + CommonUtils.getCurrentUser().getUser_id());
            GoFragment allowed = goTab();
            tap(menus(allowed), 0, 0, false);
            assertNull(alert(allowed.getActivity()));
            assertEquals(CityUnityActivity.class.getName(), started(allowed).getComponent().getClassName());
        } finally {
            backend("/test/config", "union", "1", "access_allow", "");
        }
    }

    /**
     * The search box passes the located area id 510107 to SearchActivity. Searching finds only the
     * matching shop, and tapping it opens shop 102 with isSuperMarket set.
     */
    @Test
    public void searchFindsTheAreasUnionShopsAndOpensOne() {
        at(WUHOU);
        GoFragment go = goTab();
        click(go.tvSearch);
        Intent intent = started(go);
        assertEquals("510107", intent.getStringExtra("area_id"));
        SearchActivity search = open(SearchActivity.class, intent);
        searchFor(search, "超市");
        eventually(Arrays.asList("便民超市"), () -> names(adapter(search)));
        tap(search.findViewById(R.id.rv_list), 0, 0, false);
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals("102", ((ShopEntity) intent.getParcelableExtra("data")).getId());
        assertTrue(intent.getBooleanExtra("isSuperMarket", false));
    }
}
