/*
 * Drives the shopping flow through real screens: goods page to cart, cart to order, order to the
 * pay screen, and the My Orders list. Each test logs in a fresh user from newUser and seeds state
 * by calling backend paths directly. It then clicks through the activities and checks both the
 * views and what the backend now holds. The static helpers build the intents the screens expect
 * (goodsPage, buyNow, weChatPayResult), place orders without any screen (placeOrder), and read the
 * cart, the order list and the cart total back.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.OrderEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Cart, order, payment and order-list jobs; on a phone tall enough to show two merchants of the cart. */
@Config(qualifiers = "w360dp-h800dp")
public class CartOrderTest extends AppTest {

    /**
     * Without a login the add button starts LoginActivity instead of adding anything. After logIn,
     * the cart tab opened first is empty. A goods page reopened with one stepper press must then
     * add quantity 2, and the cart tab that is already open shows the merchant row without being
     * reopened.
     */
    @Test
    public void addToCartAsksForLoginThenAddsTheChosenQuantityAndTheCartRefreshes() {
        // goodsPage asks for goods 2001 of shop 201, with a fee of 6.00 and type 1.
        GoodsInfoActivity page = open(GoodsInfoActivity.class, goodsPage("2001", "201", "6.00", "1"));
        click(page.findViewById(R.id.tv_add));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        logIn(newUser());
        RecyclerView cart = cartTab();
        assertEquals(0, adapter(cart).getData().size());
        page = open(GoodsInfoActivity.class, goodsPage("2001", "201", "6.00", "1"));
        // The stepper's third child is the control that raises the quantity; the backend line read
        // back below proves one press goes from 1 to 2.
        click(((ViewGroup) page.findViewById(R.id.stepperView)).getChildAt(2));
        click(page.findViewById(R.id.tv_add));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals("鲜果时光", ((TextView) row(cart, 0).findViewById(R.id.cb_shop)).getText().toString());
        assertEquals("2", cartLines().optJSONObject(0).optJSONArray("item").optJSONObject(0).optString("num"));
    }

    /**
     * The three goods fall under two merchants, so the cart has two merchant rows: 2001 and 2002
     * under the first, 2003 under the second. Paying with nothing selected is refused with a
     * toast, and no screen starts.
     */
    @Test
    public void cartSelectsOneMerchantAtATimeTotalsAndSavesTheStepperQuantity() {
        logIn(newUser());
        for (String goods : new String[]{"2001", "2002", "2003"}) {
            backend("/cart/default/add-item", "token", AppConstants.token, "goods_id", goods, "num", "1");
        }
        RecyclerView cart = cartTab();
        Activity main = (Activity) cart.getContext();
        assertEquals(2, adapter(cart).getData().size());
        click(main.findViewById(R.id.btn_pay));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each merchant row holds its own nested goods list, reached through rv_goods.
        RecyclerView fruit = row(cart, 0).findViewById(R.id.rv_goods);
        click(row(fruit, 0).findViewById(R.id.checkbox));
        click(row(fruit, 1).findViewById(R.id.checkbox));
        assertEquals("总计：￥64.9", total(main));
        RecyclerView digital = row(cart, 1).findViewById(R.id.rv_goods);
        click(row(digital, 0).findViewById(R.id.checkbox));
        // Checking a goods row of the second merchant drops the first merchant's selection, so the
        // total becomes that single line and the first merchant's box is unchecked.
        assertEquals("总计：￥19.9", total(main));
        assertFalse(((CheckBox) row(cart, 0).findViewById(R.id.cb_shop)).isChecked());

        // Raising the selected line from 1 to 2 doubles it, 19.9 × 2 = 39.8. The new quantity is
        // saved on the backend at once, as the second cart group shows.
        click(((ViewGroup) row(digital, 0).findViewById(R.id.stepperView)).getChildAt(2));
        assertEquals("总计：￥39.8", total(main));
        assertEquals("2", cartLines().optJSONObject(1).optJSONArray("item").optJSONObject(0).optString("num"));

        // The order intent carries only the selected merchant's lines, its shop id, and its fee as
        // a float extra of 10.0. That fee was not part of the 39.8 total shown in the cart.
        click(main.findViewById(R.id.btn_pay));
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(1, order.getParcelableArrayListExtra("data").size());
        assertEquals("202", order.getStringExtra("shop_id"));
        assertEquals(10.0f, order.getFloatExtra("extra", 0), 0.001);

        // the order placed from the cart reloads it, and the old selection goes with the reload
        ContactsTest.addAddress("张三", "13900001111", "成都市武侯区玉林路1号");
        // Submitting needs a receiver, which is why the address was added first. settle lets the
        // submit reply arrive before the pay screen and the cart reload are checked.
        click(open(OrderActivity.class, order).findViewById(R.id.btn_submit));
        settle();
        assertEquals(CheckoutOnlineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the first merchant's group is left in the backend cart, and the total resets to
        // 0.0.
        assertEquals(1, cartLines().length());
        assertEquals("总计：￥0.0", total(main));
        // Resetting keeps the next assertion from passing on the same toast shown earlier in this
        // test.
        ShadowToast.reset();
        click(main.findViewById(R.id.btn_pay));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Nine goods spread the cart over more merchant rows than the 800dp screen shows, so scrolling
     * away and back recycles the first row's views. Its merchant box and goods box must still come
     * back checked.
     */
    @Test
    public void cartKeepsTheGoodsSelectionOfAMerchantScrolledAwayAndBack() {
        logIn(newUser());
        for (String goods : new String[]{"2001", "2003", "2005", "2006", "2007", "1001", "1003", "1006", "1007"}) {
            backend("/cart/default/add-item", "token", AppConstants.token, "goods_id", goods, "num", "1");
        }
        RecyclerView cart = cartTab();
        click(row((RecyclerView) row(cart, 0).findViewById(R.id.rv_goods), 0).findViewById(R.id.checkbox));
        assertTrue(((CheckBox) row(cart, 0).findViewById(R.id.cb_shop)).isChecked());
        // 10000 px goes past the end of the list, and scrolling stops at the edge, so the same
        // distance back returns to the top.
        cart.scrollBy(0, 10000);
        settle();
        cart.scrollBy(0, -10000);
        settle();
        assertTrue(((CheckBox) row(cart, 0).findViewById(R.id.cb_shop)).isChecked());
        RecyclerView fruit = row(cart, 0).findViewById(R.id.rv_goods);
        assertTrue(((CheckBox) row(fruit, 0).findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Buy now skips the cart. The order screen first shows 张三, the first address added, as the
     * receiver. Picking the second entry in the address book replaces it, and the order is
     * submitted with that receiver's name and phone.
     */
    @Test
    public void buyNowConfirmsAnOrderForTheDefaultOrAPickedReceiver() {
        logIn(newUser());
        ContactsTest.addAddress("张三", "13900001111", "成都市武侯区玉林路1号");
        ContactsTest.addAddress("李四", "13900002222", "成都市锦江区红星路2号");
        GoodsInfoActivity page = open(GoodsInfoActivity.class, goodsPage("2001", "201", "6.00", "1"));
        click(((ViewGroup) page.findViewById(R.id.stepperView)).getChildAt(2));
        click(page.findViewById(R.id.tv_buy));
        OrderActivity order = open(OrderActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("收货人：张三", text(order, R.id.tv_receiver));
        // With the quantity raised to 2 and the 6.00 fee from goodsPage, 65.8 fits two units at
        // 29.9 with the fee added once: 59.8 + 6.00.
        assertEquals("总价：￥65.8", text(order, R.id.tv_money));

        click(order.findViewById(R.id.tv_address));
        // The address field starts the address book for a result. The test opens that request
        // itself and hands the chosen row back with returnResult.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        ContactsActivity contacts = open(ContactsActivity.class, pick);
        tap(contacts.findViewById(R.id.rv_list), 1, 0, false);
        returnResult(order, pick, contacts);
        assertEquals("收货人：李四", text(order, R.id.tv_receiver));

        click(order.findViewById(R.id.btn_submit));
        // The pay screen receives the order total as a float and the id of the order the backend
        // now holds.
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(CheckoutOnlineActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(65.8f, pay.getFloatExtra("money", 0), 0.001);
        JSONObject placed = orders().optJSONObject(0);
        assertEquals(pay.getStringExtra("order_id"), placed.optString("id"));
        assertEquals("李四", placed.optString("name"));
        assertEquals("13900002222", placed.optString("phone"));
    }

    /**
     * With no address, submitting is refused before any screen starts. Recharging 150, marking the
     * recharge paid and buying membership brings the member total to 31.9. Checking the points box
     * then lets points cover it, so the pay screen gets 0, and its OK settles the order without a
     * payment method, moving the backend status to "2".
     */
    @Test
    public void orderRefusesNoReceiverAndAppliesTheMemberPriceAndPoints() {
        logIn(newUser());
        OrderActivity order = open(OrderActivity.class, buyNow("2001"));
        click(order.findViewById(R.id.btn_submit));
        assertEquals("请选择收货人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        // The recharge is paid through the test backend rather than a pay screen; this gives the
        // points that the membership purchase on the next line spends.
        String recharge = backend("/user/recharge/create", "token", AppConstants.token, "money", "150").optJSONObject("data").optString("id");
        backend("/test/mark-paid", "order_id", recharge);
        backend("/user/service/vip", "token", AppConstants.token);
        ContactsTest.addAddress("张三", "13900001111", "成都市武侯区玉林路1号");
        // The screen is reopened so it loads the new member state and the address added after the
        // first attempt.
        order = open(OrderActivity.class, buyNow("2001"));
        assertEquals("总价：￥31.9", text(order, R.id.tv_money));
        click(order.findViewById(R.id.checkbox));
        click(order.findViewById(R.id.btn_submit));
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(0f, pay.getFloatExtra("money", -1), 0.001);

        CheckoutOnlineActivity checkout = open(CheckoutOnlineActivity.class, pay);
        click(checkout.findViewById(R.id.btn_ok));
        assertTrue(checkout.isFinishing());
        assertEquals("2", orders().optJSONObject(0).optString("status"));
    }

    /**
     * Both payment options are visible. OK with no option chosen starts nothing. With Alipay
     * chosen, OK starts an ACTION_VIEW intent whose data names the order id as out_trade_no.
     * Leaving with back on the still unpaid order finishes with RESULT_OK and pay_do false.
     */
    @Test
    public void payScreenOffersTheEnabledMethodsAndReportsUnpaidOnLeaving() {
        logIn(newUser());
        JSONObject placed = placeOrder("2001");
        CheckoutOnlineActivity pay = open(CheckoutOnlineActivity.class, new Intent()
                .putExtra("money", 35.9f).putExtra("order_id", placed.optString("id")));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.radio_weixinpay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.radio_alipay).getVisibility());
        click(pay.findViewById(R.id.btn_ok));
        assertNull(shadowOf(pay).getNextStartedActivity());
        click(pay.findViewById(R.id.radio_alipay));
        click(pay.findViewById(R.id.btn_ok));
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString().contains("out_trade_no=" + placed.optString("id")));

        pay.onBackPressed();
        // settle lets the back handling finish before the finishing state and the result are read.
        settle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("pay_do", true));
    }

    /**
     * OK is pressed, then the order is marked paid on the backend, so only the delivered WeChat
     * result decides when the pay screen reacts. A result with errCode -2 leaves the screen open.
     * A result with 0 makes it finish with pay_do true once the backend reports the order paid.
     */
    @Test
    public void aWeChatPayResultReachesThePayScreenWhichAsksTheBackend() {
        logIn(newUser());
        String id = placeOrder("2001").optString("id");
        CheckoutOnlineActivity pay = open(CheckoutOnlineActivity.class, new Intent().putExtra("money", 35.9f).putExtra("order_id", id));
        click(pay.findViewById(R.id.btn_ok));
        backend("/test/mark-paid", "order_id", id);

        // Each setup builds WXPayEntryActivity from the intent that the SDK's send produced. The
        // pay screen opened earlier must learn of the result even though it is a different
        // activity.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(-2)).setup();
        settle();
        assertFalse(pay.isFinishing());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(0)).setup();
        settle();
        assertTrue(pay.isFinishing());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("pay_do", false));
    }

    /**
     * Twenty-one orders fill a first page of 20, and one more row loads when the list scrolls to
     * position 20. Tapping the first, unpaid row opens the pay screen for a result with request
     * code 10000.
     */
    @Test
    public void myOrdersPageByTwentyPayAnUnpaidOneAndDeleteByLongPress() {
        logIn(newUser());
        for (int i = 0; i < 21; i++) placeOrder("2006");
        MyOrderActivity mine = open(MyOrderActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_order);
        assertEquals(20, adapter(list).getData().size());
        list.scrollToPosition(20);
        settle();
        assertEquals(21, adapter(list).getData().size());
        list.scrollToPosition(0);
        settle();

        tap(list, 0, 0, false);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        String id = started.intent.getStringExtra("order_id");
        backend("/test/mark-paid", "order_id", id);
        CheckoutOnlineActivity pay = open(CheckoutOnlineActivity.class, started.intent);
        // Back reports pay_do false. The row must still read paid, because the order was marked
        // paid on the backend in the meantime.
        pay.onBackPressed();
        settle();
        returnResult(mine, started.intent, pay);
        assertEquals("已支付", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());

        // A long press deletes the row from the list and from the backend, leaving 20 of 21.
        tap(list, 0, 0, true);
        assertEquals(20, adapter(list).getData().size());
        assertEquals(20, orders().length());
        // 20 orders plus the new one make 21, but a refresh shows only the first page of 20,
        // topped by the newest.
        String newest = placeOrder("2006").optString("id");
        mine.onRefresh();
        settle();
        assertEquals(20, adapter(list).getData().size());
        assertEquals(newest, ((OrderEntity) adapter(list).getData().get(0)).getId());
    }

    /**
     * After the refresh only 100 ms are run, so the reload has not finished. The first row must
     * already have lost its status view, so no row keeps showing old data during the reload.
     */
    @Test
    public void pullingMyOrdersDownDropsTheShownRowsWithTheirData() {
        logIn(newUser());
        placeOrder("2006");
        MyOrderActivity mine = open(MyOrderActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_order);
        assertEquals(1, adapter(list).getData().size());
        mine.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(row(list, 0).findViewById(R.id.tv_status));
    }

    /**
     * Each screen here is opened straight from an intent holding only its extras. 900 points
     * enable the withdraw button, and CheckoutActivity shows its money extra as the total. In the
     * supermarket, adding the first goods and paying starts the order screen, whose total is 44.9.
     */
    @Test
    public void unstartedScreensOpenFromAnIntentWithTheirExtras() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent().putExtra("integral", 900));
        assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        CheckoutActivity checkout = open(CheckoutActivity.class, new Intent().putExtra("money", 12.5f));
        assertEquals("总价：￥12.5", text(checkout, R.id.tv_money));

        logIn(newUser());
        MarketInfoActivity market = open(MarketInfoActivity.class);
        assertEquals("便民超市", text(market, R.id.tv_shop_name));
        tap(market.findViewById(R.id.rv_list), 0, R.id.iv_add, false);
        click(market.findViewById(R.id.btn_pay));
        SuperMarketOrderActivity order = open(SuperMarketOrderActivity.class,
                shadowOf(market).getNextStartedActivityForResult().intent);
        assertEquals("总价：￥44.9", text(order, R.id.tv_money));
    }

    /**
     * 99999999999 has eleven digits and is above Integer.MAX_VALUE, 2147483647, so it cannot be
     * parsed as an int. The screen must answer with the balance toast instead of failing.
     */
    @Test
    public void withdrawRefusesAnAmountTooLongForAnInt() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent().putExtra("integral", 900));
        type(withdraw, R.id.edt_money, "99999999999");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("积分余额不足", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After the order screen reports RESULT_OK, adding the same goods again must show the total of
     * a single unit. This proves the earlier line was cleared from the cart.
     */
    @Test
    public void aPlacedSupermarketOrderEmptiesTheCart() {
        logIn(newUser());
        MarketInfoActivity market = open(MarketInfoActivity.class);
        tap(market.findViewById(R.id.rv_list), 0, R.id.iv_add, false);
        String once = text(market, R.id.tv_money);
        click(market.findViewById(R.id.btn_pay));
        // The order screen is never opened; its OK result is delivered straight to the market
        // screen.
        shadowOf(market).receiveResult(shadowOf(market).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        tap(market.findViewById(R.id.rv_list), 0, R.id.iv_add, false);
        assertEquals(once, text(market, R.id.tv_money));
    }

    /**
     * Fetches the goods detail from the backend and turns its data object into the GoodsEntity
     * that the goods page takes as its data extra. The shop id goes out as both shop_id and
     * merchant_id, the fee goes as a String, and canOption is always true.
     */
    static Intent goodsPage(String goodsId, String shopId, String fee, String type) {
        GoodsEntity goods = GsonUtils.fromJson(backend("/mainpage/other-merchant/goods-detail", "goods_id", goodsId)
                .optJSONObject("data").toString(), GoodsEntity.class);
        return new Intent().putExtra("data", goods).putExtra("shop_id", shopId).putExtra("extra", fee)
                .putExtra("type", type).putExtra("merchant_id", shopId).putExtra("canOption", true);
    }

    /** The order screen as 立即购买 on a goods page of shop 201 starts it. */
    static Intent buyNow(String goodsId) {
        GoodsInfoActivity page = open(GoodsInfoActivity.class, goodsPage(goodsId, "201", "6.00", "1"));
        // The started intent is returned unopened, so each caller opens the order screen when its
        // own setup is ready.
        click(page.findViewById(R.id.tv_buy));
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Places a one-unit buy-now order straight on the backend, with no screen, for shop 201, a
     * fixed receiver and no points. It returns the response's data object, whose id the tests pass
     * on. goodsId is written unquoted into the JSON, so it must be numeric.
     */
    static JSONObject placeOrder(String goodsId) {
        return backend("/cart/default/submit-by-now", "token", AppConstants.token, "goods", "[{\"id\":" + goodsId + ",\"num\":1}]",
                "shop_id", "201", "use_integral", "0", "name", "张三", "phone", "13900001111", "address", "成都市武侯区玉林路1号")
                .optJSONObject("data");
    }

    /**
     * Opens a new MainActivity, switches to its third bottom tab (the cart) and returns the cart
     * list.
     */
    static RecyclerView cartTab() {
        MainActivity main = open(MainActivity.class);
        click(((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(2));
        // Draining every started intent keeps later getNextStartedActivity calls on this activity
        // from returning something the test did not cause.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the home tab's location permission request
        }
        return main.findViewById(R.id.rv_shop_cart_list);
    }

    /**
     * Reads page 1 of the backend cart. Each element is one merchant group, whose item array holds
     * that merchant's lines with their num.
     */
    static JSONArray cartLines() {
        return backend("/cart/default/list", "token", AppConstants.token, "page", "1").optJSONArray("data");
    }

    static JSONArray orders() {
        return backend("/user/order/list", "token", AppConstants.token, "page", "1").optJSONArray("data");
    }

    /** A pay result as WeChat sends it to <package>.wxapi.WXPayEntryActivity, through WeChat's SDK. */
    static Intent weChatPayResult(int errCode) {
        // toBundle writes the response in the SDK's bundle format. send then starts the target
        // through the application, and the intent is read back from the shadow application so a
        // test can build WXPayEntryActivity from it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.torlezo";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = extras;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the cart's total text, for example 总计：￥39.8.
     */
    static String total(Activity main) {
        return text(main, R.id.tv_money_count);
    }
}
