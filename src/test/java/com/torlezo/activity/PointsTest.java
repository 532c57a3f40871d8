/*
 * Covers the points flows reached from the My tab: withdrawing to a bank card, managing cards,
 * paged point and withdrawal logs, transfers to merchants, recharge and membership. Each test
 * builds its user through backend test paths that grant points and optionally set a pay password,
 * so balances start known. Much of this UI updates after a delay, so checks go through eventually,
 * waitUntil, toast, shows and waitRows, which wait for the expected value. Money moves pass
 * through the AlertDialog and PayPwdDialog fragments before the backend is read back.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.helper.AppConstants;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.PayPwdDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PointsTest extends AppTest {
    /**
     * The six-digit pay password that setPayPassword sets and that the tests type into
     * PayPwdDialog.
     */
    static final String PAY = "135790";

    /** Registers and logs in a user who has points and, with pay true, a pay password. */
    static String userWithPoints(int points, boolean pay) {
        String tel = newUser();
        // Points are granted by phone number. Repeated grants add up, which
        // membershipCostsPointsAndShowsOnTheMyTab relies on.
        backend("/test/grant-points", "tel", tel, "integral", String.valueOf(points));
        logIn(tel);
        if (pay) setPayPassword(tel);
        return tel;
    }

    static void setPayPassword(String tel) {
        // A reg code is sent first so that smsCode can return it for the pay-code request. That
        // request also needs the account password.
        backend("/user/sign/send-verify-code", "tel", tel, "type", "reg");
        backend("/user/profile/pay-code", "token", AppConstants.token, "password", PASSWORD, "pay_code", PAY,
                "auth_code", smsCode(tel, "reg"));
    }

    static void addCard(String bank, String number) {
        // Cards added here carry bank_code X and the holder name 张三.
        backend("/user/bank/add", "token", AppConstants.token, "bank_name", bank, "bank_code", "X", "bank_ac_code", number,
                "realname", "张三");
    }

    /** The app's first screen, on its My tab. */
    static MainActivity myTab() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        return main;
    }

    /**
     * Finds the shown dialog fragment of that type on the activity and returns its Dialog, whose
     * views the tests read and fill.
     */
    static Dialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        return fragment(activity, type).getDialog();
    }

    static void payPassword(FragmentActivity activity, String password) {
        ((EditText) dialog(activity, PayPwdDialog.class).findViewById(R.id.edt_pwd)).setText(password);
        settle();
    }

    /** Waits for the list to hold that many rows; pages are shown 200 ms after they arrive. */
    static void waitRows(RecyclerView list, int count) {
        waitUntil(() -> adapter(list).getData().size() == count);
    }

    static void toast(String expected) {
        eventually(expected, ShadowToast::getTextOfLatestToast);
    }

    static void shows(Activity activity, int id, String expected) {
        eventually(expected, () -> text(activity, id));
    }

    /**
     * The first card added is preselected and shown as the bank name with the last four digits;
     * picking the second card replaces it. Typing 800 is clamped to the 500 balance. Withdrawing
     * 120 then leaves 500 − 120 = 380 on the My tab, and the log records the picked card's number.
     */
    @Test
    public void withdrawalToAPickedCardLowersTheBalanceOnTheMyTab() {
        userWithPoints(500, true);
        addCard("中国工商银行", "6222000011112222");
        addCard("招商银行", "6225000033334444");
        MainActivity main = myTab();
        shows(main, R.id.tv_integral, "500");
        click(main.findViewById(R.id.tv_withdraw));
        IntegralActivity integral = next(main, IntegralActivity.class);
        assertEquals("500", text(integral, R.id.tv_integral));
        shows(integral, R.id.tv_bankcard, "中国工商银行(2222)");
        click(integral.findViewById(R.id.tv_bankcard));
        BankCardsActivity cards = next(integral, BankCardsActivity.class);
        // Row 1 is the second card. returnResult hands the card screen's result back to the
        // withdraw screen.
        tap(cards.findViewById(R.id.rv_banks), 1, 0, false);
        returnResult(integral, cards.getIntent(), cards);
        assertEquals("招商银行(4444)", text(integral, R.id.tv_bankcard));
        type(integral, R.id.edt_money, "800");
        settle();
        assertEquals("500", text(integral, R.id.edt_money));
        type(integral, R.id.edt_money, "120");
        click(integral.findViewById(R.id.btn_withdraw));
        // btn_right confirms the withdrawal dialog, which then asks for the pay password.
        answer(integral, R.id.btn_right);
        payPassword(integral, PAY);
        toast("提现申请已提交");
        assertTrue(integral.isFinishing());
        shows(main, R.id.tv_integral, "380");
        JSONObject log = backend("/user/integral/get-enchash-log", "token", AppConstants.token).optJSONArray("data").optJSONObject(0);
        assertEquals("6225000033334444", log.optString("account"));
    }

    /**
     * Checks run in order: amount, then card, then pay password. Cards are loaded when the screen
     * opens, so it is reopened after addCard. Without a pay password the request is refused and
     * the set-password screen opens. Once a password is set, a wrong one keeps the screen open.
     */
    @Test
    public void withdrawalNeedsAnAmountACardAndTheRightPayPassword() {
        String tel = userWithPoints(50, false);
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", 50));
        click(integral.findViewById(R.id.btn_withdraw));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(integral, R.id.edt_money, "10");
        click(integral.findViewById(R.id.btn_withdraw));
        assertEquals("请添加银行卡", ShadowToast.getTextOfLatestToast());
        addCard("中国银行", "6216000055556666");
        integral = open(IntegralActivity.class, new Intent().putExtra("integral", 50));
        type(integral, R.id.edt_money, "10");
        click(integral.findViewById(R.id.btn_withdraw));
        answer(integral, R.id.btn_right);
        payPassword(integral, PAY);
        toast("请先设置支付密码");
        ModifyPwdActivity setPay = next(integral, ModifyPwdActivity.class);
        assertEquals("设置兑换密码", text(setPay, R.id.tv_nav_title));
        setPayPassword(tel);
        // The same screen is used again, with the amount and card still in place.
        click(integral.findViewById(R.id.btn_withdraw));
        answer(integral, R.id.btn_right);
        payPassword(integral, "000000");
        toast("支付密码错误");
        assertFalse(integral.isFinishing());
    }

    /**
     * An eleven-digit amount cannot be parsed as an int, yet it must be replaced by the balance of
     * 50 like any other amount above it.
     */
    @Test
    public void anAmountTooLongForAnIntIsClampedToTheBalance() {
        logIn(newUser());
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", 50));
        type(integral, R.id.edt_money, "99999999999");
        settle();
        assertEquals("50", text(integral, R.id.edt_money));
    }

    /**
     * Card numbers show as twelve asterisks followed by the last four digits. After the long press
     * deletes the first card, position 1 holds the add entry that follows the one remaining card.
     */
    @Test
    public void bankCardsAreListedDeletedAddedAndPicked() {
        userWithPoints(10, true);
        addCard("中国工商银行", "6222000011112222");
        addCard("招商银行", "6225000033334444");
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", 10));
        click(integral.findViewById(R.id.tv_bankcard));
        BankCardsActivity cards = next(integral, BankCardsActivity.class);
        RecyclerView list = cards.findViewById(R.id.rv_banks);
        assertEquals("************2222", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bank_number)).getText().toString());
        tap(list, 0, 0, true);
        waitRows(list, 1);
        // The deletion must also reach the backend, leaving one card there.
        assertEquals(1, backend("/user/bank/get", "token", AppConstants.token).optJSONArray("data").length());

        click(((ViewGroup) list.getLayoutManager().findViewByPosition(1)).getChildAt(0));
        BankCardAddActivity add = next(cards, BankCardAddActivity.class);
        // The add form checks the name, then the number, then the bank, with one toast each.
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_name, "李四");
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请填写您银行卡号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_number, "6217000077778888");
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.tv_bank));
        // choose(3) picks an entry from the bank chooser, which the assertions pin down as 中国建设银行
        // with code CCB.
        choose(3);
        assertEquals("中国建设银行", text(add, R.id.tv_bank));
        click(add.findViewById(R.id.btn_ok));
        returnResult(cards, add.getIntent(), add);
        assertEquals("CCB", backend("/user/bank/get", "token", AppConstants.token).optJSONArray("data").optJSONObject(1).optString("bank_code"));

        // Row 1 is now the card just added. Picking it returns to the withdraw screen, which shows
        // the last four digits, 8888.
        tap(list, 1, 0, false);
        returnResult(integral, cards.getIntent(), cards);
        assertEquals("中国建设银行(8888)", text(integral, R.id.tv_bankcard));
    }

    /**
     * Twenty-one withdrawals of 1 point leave 1000 − 21 = 979. The details list reaches 22 rows,
     * which fits the grant plus the 21 withdrawals: 20 on the first page and 2 more after
     * scrolling. The withdrawal log reaches 21, as 20 and then 1.
     */
    @Test
    public void pointDetailsAndWithdrawalLogArePagedByTwenty() {
        userWithPoints(1000, true);
        addCard("中国银行", "6216000055556666");
        for (int i = 0; i < 21; i++) {
            // Every withdrawal takes a pay token from check-pay-code, fetched anew on each pass.
            String payToken = backend("/user/profile/check-pay-code", "token", AppConstants.token, "pay_code", PAY)
                    .optJSONObject("data").optString("token");
            backend("/user/integral/enchashment", "token", AppConstants.token, "need", "1", "bank_name", "中国银行",
                    "account", "6216000055556666", "pay_token", payToken);
        }
        IntegralActivity integral = open(IntegralActivity.class, new Intent().putExtra("integral", 979));
        click(integral.findViewById(R.id.iv_nav_right));
        TransactionsActivity details = next(integral, TransactionsActivity.class);
        assertEquals("金豆明细", text(details, R.id.tv_nav_title));
        RecyclerView list = details.findViewById(R.id.rv_list);
        waitRows(list, 20);
        list.scrollToPosition(20);
        waitRows(list, 22);

        // Extra type 1 opens the withdrawal log, which has its own title.
        TransactionsActivity log = open(TransactionsActivity.class, new Intent().putExtra("type", 1));
        assertEquals("提现记录", text(log, R.id.tv_nav_title));
        RecyclerView logList = log.findViewById(R.id.rv_list);
        waitRows(logList, 20);
        logList.scrollToPosition(20);
        waitRows(logList, 21);
    }

    /**
     * The My tab is shown with only the main looper idled, so the first withdraw tap lands before
     * the profile reply is handled. The withdraw screen taken afterwards must still carry the
     * loaded 500.
     */
    @Test
    public void withdrawTappedBeforeTheProfileAnswersWaitsForIt() {
        userWithPoints(500, false);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_withdraw).performClick();
        shows(main, R.id.tv_integral, "500");
        click(main.findViewById(R.id.tv_withdraw));
        assertEquals("500", text(next(main, IntegralActivity.class), R.id.tv_integral));
    }

    /**
     * With the token cleared, the first page fails and the empty view shows the login message.
     * Once the token is restored, tapping that view retries and the one grant row appears.
     */
    @Test
    public void pointDetailsRetryAFailedFirstPageOnATap() {
        userWithPoints(10, false);
        // The token is saved so that it can be put back before the retry.
        String token = AppConstants.token;
        AppConstants.token = null;
        TransactionsActivity details = open(TransactionsActivity.class, new Intent().putExtra("type", 0));
        RecyclerView list = details.findViewById(R.id.rv_list);
        View error = adapter(list).getEmptyView();
        eventually("请先登录", () -> ((TextView) error.findViewById(R.id.tv_desc)).getText().toString());
        AppConstants.token = token;
        click(error);
        waitRows(list, 1);
    }

    /**
     * The merchant id is checked before the amount. 400 exceeds the 300 balance and is refused
     * after the pay password. 100 succeeds, leaving 200 and crediting merchant 101 with 100 in the
     * backend's records.
     */
    @Test
    public void transferSendsPointsToAMerchant() {
        userWithPoints(300, true);
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_transfer));
        TransferActivity transfer = next(main, TransferActivity.class);
        click(transfer.findViewById(R.id.btn_submit));
        assertEquals("请输入商家ID", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.edt_merchant, "101");
        click(transfer.findViewById(R.id.btn_submit));
        assertEquals("请输入金豆数量", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.edt_integral, "400");
        click(transfer.findViewById(R.id.btn_submit));
        // Here the pay-password dialog follows submit directly, with no confirm dialog as in
        // withdrawal.
        payPassword(transfer, PAY);
        toast("金豆余额不足");
        type(transfer, R.id.edt_integral, "100");
        click(transfer.findViewById(R.id.btn_submit));
        payPassword(transfer, PAY);
        toast("兑换成功");
        assertTrue(transfer.isFinishing());
        shows(main, R.id.tv_integral, "200");
        assertEquals(100, backend("/test/records").optJSONObject("data").optJSONObject("merchant_points").optInt("101"));
    }

    /**
     * Recharging 50 in money shows 50.0 points to gain, and the pay screen asks for ￥50.0. With
     * recharge_open set to 0, the My tab's recharge entry only shows the not-open toast.
     */
    @Test
    public void rechargeOpensWhenTheBackendOpensIt() {
        userWithPoints(1, true);
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_recharge));
        RechargeActivity recharge = next(main, RechargeActivity.class);
        click(recharge.findViewById(R.id.btn_ok));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.edt_money, "50");
        assertEquals("可得金豆：50.0", text(recharge, R.id.tv_integral));
        click(recharge.findViewById(R.id.btn_ok));
        waitUntil(recharge::isFinishing);
        assertEquals("共需支付：￥50.0", text(next(recharge, CheckoutOnlineActivity.class), R.id.tv_money));

        backend("/test/config", "recharge_open", "0");
        // finally restores the backend config, so a failure here cannot leave recharge closed for
        // later tests.
        try {
            click(myTab().findViewById(R.id.tv_recharge));
            assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
        } finally {
            backend("/test/config", "recharge_open", "1");
        }
    }

    /**
     * Membership costs 100 points. With 99 it is refused and the level stays ordinary. A grant of
     * 51 brings the balance to 150, and buying then leaves 150 − 100 = 50, changes the level text
     * and hides the button.
     */
    @Test
    public void membershipCostsPointsAndShowsOnTheMyTab() {
        String tel = userWithPoints(99, true);
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_vip));
        assertEquals("开通精品会员需要扣除100积分", text(dialog(main, AlertDialog.class), R.id.tv_msg));
        answer(main, R.id.btn_right);
        toast("金豆不足，开通精品会员需要100金豆");
        assertTrue(text(main, R.id.tv_level).startsWith("普通会员 ID："));
        backend("/test/grant-points", "tel", tel, "integral", "51");
        click(main.findViewById(R.id.tv_vip));
        answer(main, R.id.btn_right);
        shows(main, R.id.tv_integral, "50");
        assertTrue(text(main, R.id.tv_level).startsWith("精品会员 ID："));
        assertEquals(View.GONE, main.findViewById(R.id.tv_vip).getVisibility());
    }
}
