/*
 * Checks the union shop page, following shops, the follows list and the discount spend screen.
 * shop() fetches a shop from the backend's union list by keyword and converts it with GsonUtils
 * into the ShopEntity the lists pass on. page() opens MarketInfoActivity with that shop plus the
 * supermarket and discount flags. shownGoods and confirm read the screen as a user sees it: only
 * the goods of the visible category, and the consume button found by its text. Screens started by
 * a click are opened from their started intents, so each hand-off is checked through the intent it
 * carries.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ShopEntity;
import com.torlezo.fragment.CategoryFragment;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.widget.BottomNavigationBar;
import com.torlezo.widget.dialog.QrCodeDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnionShopTest extends AppTest {
    /** A union shop as the lists hand it to the shop page. */
    static ShopEntity shop(String name) {
        // Takes the first result for the keyword, so the name must put that shop first in the
        // list.
        String json = backend("/mainpage/union/list", "keyword", name).optJSONArray("data").optJSONObject(0).toString();
        return GsonUtils.fromJson(json, ShopEntity.class);
    }

    static MarketInfoActivity page(String name, boolean superMarket, boolean discount) {
        // isSuperMarket switches the page to supermarket labels and hides the buy bar.
        // enableDiscount decides whether the buy button opens DiscountActivity or shows an alert.
        return open(MarketInfoActivity.class, new Intent().putExtra("data", shop(name))
                .putExtra("isSuperMarket", superMarket).putExtra("enableDiscount", discount));
    }

    static List<String> shownGoods(MarketInfoActivity page) {
        List<String> titles = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Each category has its own fragment and only the selected one is shown. Hidden
            // fragments are skipped, so the result lists just the current category's goods.
            if (f instanceof CategoryFragment && !f.isHidden()) {
                RecyclerView list = f.getView().findViewById(R.id.rv_list);
                for (Object goods : ((BaseQuickAdapter) list.getAdapter()).getData()) titles.add(((GoodsEntity) goods).getTitle());
            }
        }
        return titles;
    }

    /** The 确认消费 button, which the layout joins to promoteCheck. */
    static View confirm(Activity discount) {
        ArrayList<View> found = new ArrayList<>();
        // Searching the decor view by text finds the button wherever the layout puts it; get(0)
        // throws if no view carries that text.
        discount.getWindow().getDecorView().findViewsWithText(found, "确认消费", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void aShopPageShowsTheShopItsGoodsByCategoryAndWaysToReachIt() {
        MarketInfoActivity page = page("蜀香火锅", false, false);
        assertEquals("蜀香火锅", text(page, R.id.tv_shop_name));
        assertEquals("成都市武侯区人民南路四段12号", text(page, R.id.tv_location));
        assertEquals("联盟商家", text(page, R.id.tv_shop_unit));
        assertEquals("店铺介绍", text(page, R.id.tv_shop_introduce));
        waitUntil(() -> ((ImageView) page.findViewById(R.id.iv_mask)).getDrawable() instanceof BitmapDrawable);
        // eventually polls until the category strip holds both categories, since they load
        // asynchronously.
        eventually(Arrays.asList("锅底", "菜品"), () -> page.categoryScrollView.getData());
        assertEquals(Arrays.asList("鸳鸯锅底"), shownGoods(page));
        // Child 0 of the strip holds the entries, so its child 1 is the second category; picking
        // it replaces the goods shown.
        click(((android.view.ViewGroup) page.categoryScrollView.getChildAt(0)).getChildAt(1));
        assertEquals(Arrays.asList("鲜毛肚"), shownGoods(page));

        click(page.findViewById(R.id.tv_more));
        // The started intent is opened by hand, because Robolectric does not launch started
        // activities by itself.
        WebActivity intro = open(WebActivity.class, started(page));
        assertEquals("店铺介绍", text(intro, R.id.tv_nav_title));
        click(page.findViewById(R.id.tv_call));
        assertEquals("tel:028-85550101", started(page).getData().toString());
        click(page.findViewById(R.id.tv_location));
        MapActivity map = open(MapActivity.class, started(page));
        assertEquals("蜀香火锅", text(map, R.id.tv_nav_title));

        MarketInfoActivity market = page("便民超市", true, false);
        assertEquals("联盟超市", text(market, R.id.tv_shop_unit));
        assertEquals("超市介绍", text(market, R.id.tv_shop_introduce));
        // Supermarkets have no buy bar.
        assertEquals(View.GONE, market.findViewById(R.id.layout_buy).getVisibility());
        eventually(Arrays.asList("粮油", "饮品"), () -> market.categoryScrollView.getData());
    }

    @Test
    public void followingAsksForLoginThenMyFollowsListsTheShopUntilItIsUnfollowed() {
        MarketInfoActivity guest = page("蜀香火锅", false, false);
        // Guests see the follow button too, but tapping it sends them to login.
        eventually(View.VISIBLE, () -> guest.tvFollow.getVisibility());
        click(guest.tvFollow);
        assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());

        logIn(newUser());
        MarketInfoActivity page = page("蜀香火锅", false, false);
        // For a logged-in user the button first loads the follow state, so the test waits for its
        // text.
        eventually("（♡）关注", () -> page.tvFollow.getText().toString());
        click(page.tvFollow);
        eventually("已关注", () -> page.tvFollow.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        MainActivity main = open(MainActivity.class);
        // The fourth child of the bottom bar is the tab that holds the follows entry.
        click(((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).getChildAt(3));
        click(main.findViewById(R.id.tv_follow));
        FollowsActivity follows = open(FollowsActivity.class, started(main));
        eventually(1, () -> adapter(follows.rvList).getData().size());
        tap(follows.rvList, 0, 0, false);
        // The shop page is started for a result, so the list can react to an unfollow when the
        // user comes back.
        ShadowActivity.IntentForResult opened = shadowOf(follows).getNextStartedActivityForResult();
        MarketInfoActivity followed = open(MarketInfoActivity.class, opened.intent);
        assertEquals("蜀香火锅", text(followed, R.id.tv_shop_name));
        eventually("已关注", () -> followed.tvFollow.getText().toString());
        click(followed.tvFollow);
        eventually("（♡）关注", () -> followed.tvFollow.getText().toString());
        assertEquals("取关成功", ShadowToast.getTextOfLatestToast());
        followed.onBackPressed();
        // Robolectric does not deliver results on its own, so the shop page's result code and
        // intent are handed back by hand. The list then drops the unfollowed shop.
        shadowOf(follows).receiveResult(opened.intent, shadowOf(followed).getResultCode(), shadowOf(followed).getResultIntent());
        assertEquals(0, follows.rvList.getAdapter().getItemCount());
    }

    @Test
    public void myFollowsShowsTheFollowsPastTwentyWhenScrolledToTheEnd() {
        logIn(newUser());
        // Copies shop 104 twenty times into area 500199 and follows every copy. With shop 101 that
        // makes 21 follows, one more than the 20-row first page.
        backend("/test/copy-shop", "id", "104", "area_id", "500199", "count", "20");
        JSONArray copies = backend("/mainpage/union/list", "area_id", "500199").optJSONArray("data");
        for (int i = 0; i < copies.length(); i++) {
            backend("/user/follow-union/follow", "token", AppConstants.token, "union_id", copies.optJSONObject(i).optString("id"));
        }
        backend("/user/follow-union/follow", "token", AppConstants.token, "union_id", "101");
        FollowsActivity follows = open(FollowsActivity.class);
        eventually(20, () -> adapter(follows.rvList).getData().size());
        // Scrolling to the last row loads the next page, which holds the 21st follow.
        follows.rvList.scrollToPosition(20);
        eventually(21, () -> adapter(follows.rvList).getData().size());
    }

    @Test
    public void aDiscountShopShowsThePointsAnAmountEarnsAndThePaymentQr() {
        logIn(newUser());
        MarketInfoActivity page = page("蜀香火锅", false, true);
        click(page.findViewById(R.id.tv_buy));
        DiscountActivity discount = open(DiscountActivity.class, started(page));
        type(discount, R.id.edt_money, "100");
        // An amount of 100 gives 10 and 50 gives 5, one point per ten of the amount for this shop.
        // The description shows the amount to two decimals.
        eventually("10", () -> text(discount, R.id.tv_integral));
        assertEquals("在蜀香火锅消费100.00元，可获赠10金豆", text(discount, R.id.tv_desc));
        click(confirm(discount));
        settle();
        // The QR dialog is the only fragment at that point, so it is taken at index 0.
        QrCodeDialog qr = (QrCodeDialog) discount.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(((ImageView) qr.getDialog().findViewById(R.id.iv_qr)).getDrawable());
    }

    @Test
    public void anAmountThatDoesNotParseOpensNoQrOfTheAmountBefore() {
        logIn(newUser());
        DiscountActivity discount = open(DiscountActivity.class, new Intent().putExtra("shop_id", "101"));
        type(discount, R.id.edt_money, "50");
        eventually("5", () -> text(discount, R.id.tv_integral));
        // A lone dot does not parse as a number. The points clear, and confirming opens nothing
        // rather than a QR for the 50 typed before.
        type(discount, R.id.edt_money, ".");
        assertEquals("", text(discount, R.id.tv_integral));
        click(confirm(discount));
        assertTrue(discount.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void spendingIsRefusedWithoutAnAmountOrLoginOrWhenTheShopGivesNoDiscount() {
        MarketInfoActivity page = page("蜀香火锅", false, false);
        click(page.findViewById(R.id.tv_buy));
        // Without the discount flag the buy button starts nothing and shows an alert instead.
        assertNull(started(page));
        assertEquals("本店今日暂无优惠", alert(page));

        DiscountActivity discount = open(DiscountActivity.class, new Intent().putExtra("shop_id", "101"));
        // Confirming while logged out leads to login first.
        click(confirm(discount));
        assertEquals(LoginActivity.class.getName(), started(discount).getComponent().getClassName());
        logIn(newUser());
        type(discount, R.id.edt_money, "50");
        eventually("5", () -> text(discount, R.id.tv_integral));
        type(discount, R.id.edt_money, "");
        assertEquals("", text(discount, R.id.tv_integral));
        // An empty amount is refused with a toast, and no QR dialog is added.
        click(confirm(discount));
        assertEquals("消费总额不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(discount.getSupportFragmentManager().getFragments().isEmpty());
    }
}
