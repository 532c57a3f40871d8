/*
 * Drives the wholesaler application, invite, friends and feedback screens end to end under
 * Robolectric, acting as the other apps those screens hand work to. The static helpers answer
 * album, camera and crop requests by writing a photo where the app asked and returning RESULT_OK,
 * tick service rows, and submit with the pay password. After a submit, record reads back what the
 * backend stored, so a test can check the fields that were actually sent. Backend state is set up
 * and read through backend calls, and most tests first log in or create a user.
 */
package com.torlezo.activity;

import static com.torlezo.activity.PointsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.helper.CommonUtils;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.ShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ServicesTest extends AppTest {

    /** The backend's last record of that kind. */
    static JSONObject record(String kind) {
        // Reads every stored record from the test endpoint and takes the last one of the given
        // kind, which is the one the test just caused. On an empty array optJSONObject(-1) gives
        // null.
        JSONArray all = backend("/test/records").optJSONObject("data").optJSONArray(kind);
        return all.optJSONObject(all.length() - 1);
    }

    static void answer(Activity apply, Intent request, Intent data) {
        // Reports RESULT_OK for the request the activity started, then settles so that its result
        // handling, such as starting the crop step, has run before the caller looks.
        shadowOf(apply).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    /** Adds one photo from the album or the camera, answering as those apps and the crop app do. */
    static void photo(ApplyActivity apply, int view, int delete, boolean camera) throws Exception {
        click(apply.findViewById(view));
        // The chooser lists the album first and the camera second.
        choose(camera ? 1 : 0);
        Intent pick = waitForStarted(apply);
        if (camera) {
            // A camera writes to the output Uri the app put in the request and returns no data
            // Intent, so the file must exist before the result arrives.
            writePhoto(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            answer(apply, pick, null);
        } else {
            // An album answers with the picked file's Uri as data instead, so a file is written to
            // external storage and its Uri is returned.
            File album = new File(Environment.getExternalStorageDirectory(), "album.jpg");
            writePhoto(Uri.fromFile(album));
            answer(apply, pick, new Intent().setData(Uri.fromFile(album)));
        }
        // Either way the app then starts a crop request; the helper writes its output file and
        // returns an empty Intent.
        Intent crop = waitForStarted(apply);
        writePhoto(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        answer(apply, crop, new Intent());
        // The photo's delete icon turning visible is the sign that the whole flow has finished.
        waitUntil(() -> apply.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    static void service(ApplyActivity apply, int position) {
        RecyclerView list = apply.findViewById(R.id.layout_value_added);
        // findViewByPosition returns null for rows that are not laid out yet, so the helper waits
        // for the three service rows before ticking the checkbox at position.
        waitRows(list, 3);
        click(list.getLayoutManager().findViewByPosition(position).findViewById(R.id.checkbox));
    }

    static void submit(ApplyActivity apply) {
        click(apply.findViewById(R.id.btn_apply));
        // Submitting asks for the pay password; PAY comes from PointsTest's statics.
        payPassword(apply, PAY);
    }

    /** A phone with a camera and an album the app may use. */
    static void allowPhotos() {
        // Granting both permissions up front keeps the photo flow from stopping at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void wholesalerApplicationWithServicesAndFourPhotos() throws Exception {
        userWithPoints(1, true);
        allowPhotos();
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_buy));
        // Buying starts with the agreement dialog; its right button accepts it and leads to
        // ApplyActivity.
        assertEquals("《批发商协议》", text(dialog(main, AlertDialog.class), R.id.tv_title));
        answer(main, R.id.btn_right);
        ApplyActivity apply = next(main, ApplyActivity.class);
        service(apply, 0);
        service(apply, 2);
        // The total shown with services 0 and 2 ticked together.
        assertEquals("248.0元", text(apply, R.id.tv_money_count));
        type(apply, R.id.edt_production, "批发零售");
        photo(apply, R.id.iv_license, R.id.iv_license_del, false);
        photo(apply, R.id.iv_card_front, R.id.iv_card_front_del, true);
        photo(apply, R.id.iv_card_behind, R.id.iv_card_behind_del, false);
        photo(apply, R.id.iv_shop, R.id.iv_shop_del, true);

        // Deleting a photo asks for confirmation. Once it is confirmed the icon hides and that
        // photo counts as missing, so the next submit is refused with the front-ID prompt.
        click(apply.findViewById(R.id.iv_card_front_del));
        answer(apply, R.id.btn_right);
        assertEquals(View.INVISIBLE, apply.findViewById(R.id.iv_card_front_del).getVisibility());
        submit(apply);
        toast("请上传身份证正面照");
        // Re-adding the photo, this time from the album, lets the submit go through and the screen
        // finish.
        photo(apply, R.id.iv_card_front, R.id.iv_card_front_del, false);
        submit(apply);
        toast("申请已提交，请等待审核");
        assertTrue(apply.isFinishing());
        JSONObject record = record("apply");
        // The stored application carries the two ticked services and an https URL for the uploaded
        // shop-front photo.
        assertEquals(2, record.optJSONArray("values").length());
        assertTrue(record.optString("store_facade").startsWith("https://"));

        ApplyActivity again = open(ApplyActivity.class);
        // While an application is pending, ticking a service on a fresh screen is answered with a
        // toast.
        service(again, 0);
        assertEquals("申请中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationAsksForAServiceTheIndustryAndEachPhoto() throws Exception {
        userWithPoints(1, true);
        allowPhotos();
        ApplyActivity apply = open(ApplyActivity.class);
        // Each refused submit names the first item still missing, in this order: service,
        // industry, licence, ID front, ID back, shop photo. The last submit stays refused because
        // the shop photo is never added.
        submit(apply);
        toast("请选择购买内容");
        service(apply, 1);
        submit(apply);
        toast("请填写从事行业");
        type(apply, R.id.edt_production, "餐饮");
        submit(apply);
        toast("请上传营业执照");
        photo(apply, R.id.iv_license, R.id.iv_license_del, true);
        submit(apply);
        toast("请上传身份证正面照");
        photo(apply, R.id.iv_card_front, R.id.iv_card_front_del, true);
        submit(apply);
        toast("请上传身份证反面照");
        photo(apply, R.id.iv_card_behind, R.id.iv_card_behind_del, true);
        submit(apply);
        toast("请上传门店照片");
    }

    @Test
    public void inviteShowsTheCodeAndQrAndSharesTheLink() {
        String tel = newUser();
        logIn(tel);
        String id = CommonUtils.getCurrentUser().getUser_id();
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_invite));
        InviteActivity invite = next(main, InviteActivity.class);
        // The invite code shown is the user's own id.
        assertEquals(id, text(invite, R.id.tv_invite_code));
        // Waits for the share button before checking the QR image, which must be drawn as a bitmap
        // by then.
        waitUntil(() -> invite.findViewById(R.id.tv_nav_right) != null);
        assertTrue(((ImageView) invite.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
        click(invite.findViewById(R.id.tv_nav_right));
        ShareDialog share = fragment(invite, ShareDialog.class);
        // The shared link carries the same id as its code parameter.
        assertEquals("https://shop.example/user/sign/activity-reg?code=" + id, share.getArguments().getString("webPage"));
        click(share.getDialog().findViewById(R.id.tv_friends));
        // The share to friends is checked through the WeChat SDK's log: a failed sendReq entry
        // shows that the request was made.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
    }

    @Test
    public void friendsShowsTheCountAndPagesTheInvitees() {
        String tel = newUser();
        logIn(tel);
        String id = CommonUtils.getCurrentUser().getUser_id();
        for (int i = 0; i < 21; i++) {
            // Builds a number for each loop step. With nanoTime()/1000 = 123456789012 and i = 0,
            // the remainder is 56789012, giving 13756789012. %08d pads short remainders, so 42
            // becomes 00000042.
            String friend = "137" + String.format("%08d", (System.nanoTime() / 1000 + i) % 100000000);
            // Each friend registers with a fresh SMS code and the new user's id as invite code,
            // which makes 21 invitees.
            backend("/user/sign/send-verify-code", "tel", friend, "type", "reg");
            backend("/user/sign/regist", "tel", friend, "password", PASSWORD, "auth_code", smsCode(friend, "reg"),
                    "invite_code", id);
        }
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_friends));
        FriendsActivity friends = next(main, FriendsActivity.class);
        shows(friends, R.id.tv_nav_title, "我的粉丝(21)");
        RecyclerView list = friends.findViewById(R.id.rv_list);
        // The first page holds 20 rows; scrolling to position 20 loads the second page with the
        // 21st invitee.
        waitRows(list, 20);
        list.scrollToPosition(20);
        waitRows(list, 21);
    }

    @Test
    public void feedbackNeedsACategoryAndAPhone() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请至少选择一个反馈内容", ShadowToast.getTextOfLatestToast());
        RadioGroup categories = feedback.findViewById(R.id.layout_feedback);
        // The label of the third category is what the stored content starts with.
        click(categories.getChildAt(2));
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请填写您的电话号码", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edt_tel, "13912345678");
        type(feedback, R.id.edt_content, "付款后订单仍显示待支付");
        click(feedback.findViewById(R.id.btn_submit));
        toast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The stored content joins the chosen category's label and the typed text with a newline.
        assertEquals("支付问题\n付款后订单仍显示待支付", record("feedback").optString("content"));
    }
}
