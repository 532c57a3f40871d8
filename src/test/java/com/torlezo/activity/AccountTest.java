/*
 * Drives the account screens end to end: log-in, sign-up with an SMS code and an invite code,
 * password reset, the My tab and cart before and after log-in, profile edits with album and camera
 * avatars, settings, and password changes. Each test opens real activities, types into their
 * fields and clicks. It then checks toasts, whether the screen is finishing, the user held by
 * CommonUtils and AppConstants.token. Through backend(...) and data(...) it also checks what the
 * server stored. The nested Media provider and crop(...) answer the gallery and cropper intents
 * that ProfileActivity starts, so the avatar flow runs without those apps.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.fragment.MyFragment;
import com.torlezo.fragment.ShopCartFragment;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AccountTest extends AppTest {
    @Test
    public void logInStoresTheUserAndToken() {
        String tel = newUser();
        logIn(tel);
        assertNotNull(AppConstants.token);
        assertEquals(tel, CommonUtils.getCurrentUser().getTel());
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        // login(null) calls the click handler with no view. The checks run in field order, tel
        // first and then password, so each call is made with one more field filled.
        login.login(null);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_tel, newUser());
        login.login(null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd, "wrong");
        login.login(null);
        // The empty-field toasts are read straight after the call. The wrong-password toast is
        // read only after settle(), because it comes from the server's answer.
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpWithAnSmsCodeAndAnInviteCode() {
        // The inviter's log-in data supplies two things: the user_id typed as the invite code, and
        // the token used at the end to read the inviter's invitee count.
        JSONObject inviter = session(newUser(), PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        login.signIn(null);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        String tel = freshTel();
        type(signUp, R.id.edt_tel, tel);
        TextView codeButton = signUp.findViewById(R.id.tv_verify_code);
        click(codeButton);
        // Once a code is requested, the button is disabled and its text becomes a countdown of
        // digits followed by "s".
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().matches("\\d+s"));
        type(signUp, R.id.edt_pwd, PASSWORD);
        // The code typed is the one issued for this tel under "reg". Sign-up succeeds only if the
        // app asked for a code for the number in the field.
        type(signUp, R.id.edt_verify_code, smsCode(tel, "reg"));
        type(signUp, R.id.edt_invite_code, inviter.optString("user_id"));
        click(signUp.findViewById(R.id.btn_sign_up));
        waitUntil(signUp::isFinishing);
        assertEquals(tel, CommonUtils.getCurrentUser().getTel());
        assertNotNull(AppConstants.token);
        // The server is checked directly: the new token resolves to this tel. The inviter is a
        // brand-new user, so an invitee count of exactly 1 can only come from this sign-up.
        assertEquals(tel, data("/user/profile/get", "token", AppConstants.token).optString("tel"));
        assertEquals("1", data("/user/profile/my-invitee", "token", inviter.optString("token"), "page", "1").optString("count"));
    }

    @Test
    public void signUpRefusesEmptyFieldsAndAWrongCode() {
        SignUpActivity signUp = open(SignUpActivity.class);
        TextView codeButton = signUp.findViewById(R.id.tv_verify_code);
        click(codeButton);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // "123" is too short for the tel check, so no code is requested and the button stays
        // enabled.
        type(signUp, R.id.edt_tel, "123");
        click(codeButton);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());
        String tel = freshTel();
        type(signUp, R.id.edt_tel, tel);
        click(signUp.findViewById(R.id.btn_sign_up));
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.edt_pwd, PASSWORD);
        click(signUp.findViewById(R.id.btn_sign_up));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code is requested before a wrong one is typed, so the server has a real code to
        // compare against.
        click(codeButton);
        type(signUp, R.id.edt_verify_code, wrong(smsCode(tel, "reg")));
        type(signUp, R.id.edt_invite_code, "1");
        // With both the invite code and the SMS code wrong, the invite toast shows, so the invite
        // code is checked first. Clearing it on the next step brings up the code error.
        click(signUp.findViewById(R.id.btn_sign_up));
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.edt_invite_code, "");
        click(signUp.findViewById(R.id.btn_sign_up));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        // No refused step may leave a user stored.
        assertNull(CommonUtils.getCurrentUser());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() {
        String tel = newUser();
        LoginActivity login = open(LoginActivity.class);
        login.forgetPwd(null);
        ForgetPwdActivity reset = next(login, ForgetPwdActivity.class);
        type(reset, R.id.edt_tel, tel);
        click(reset.findViewById(R.id.tv_verify_code));
        type(reset, R.id.edt_verify_code, smsCode(tel, "reset"));
        type(reset, R.id.edt_pwd, "654321");
        click(reset.findViewById(R.id.btn_submit));
        waitUntil(reset::isFinishing);
        // The log-in screen is still open under the finished reset screen. The old password is
        // tried first, to show that the reset replaced it.
        type(login, R.id.edt_pwd, PASSWORD);
        type(login, R.id.edt_tel, tel);
        login.login(null);
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd, "654321");
        login.login(null);
        waitUntil(login::isFinishing);
        assertEquals(tel, CommonUtils.getCurrentUser().getTel());
    }

    @Test
    public void resetRefusesEmptyFieldsAnUnknownNumberAndAWrongCode() {
        ForgetPwdActivity reset = open(ForgetPwdActivity.class);
        TextView codeButton = reset.findViewById(R.id.tv_verify_code);
        View submit = reset.findViewById(R.id.btn_submit);
        click(submit);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // A fresh tel is unregistered. Asking for a reset code for it is refused, and the button
        // stays enabled for another try.
        type(reset, R.id.edt_tel, freshTel());
        click(codeButton);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());
        String tel = newUser();
        type(reset, R.id.edt_tel, tel);
        click(submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edt_pwd, "654321");
        click(submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(codeButton);
        type(reset, R.id.edt_verify_code, wrong(smsCode(tel, "reset")));
        click(submit);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // After every refusal the original password still logs in. Throughout these tests, 200 in
        // the error field is what a successful call returns.
        assertEquals(200, backend("/user/sign/login", "tel", tel, "password", PASSWORD).optInt("error"));
    }

    @Test
    public void myTabAndCartShowTheGuestStateThenTheProfileAndCartOnceLoggedIn() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        MyFragment my = fragment(main, MyFragment.class);
        assertEquals("请点击登录", text(my, R.id.tv_nick));
        assertEquals("普通会员", text(my, R.id.tv_level));
        click(main.findViewById(R.id.tab_cart));
        BaseQuickAdapter<?, ?> cart = adapter(fragment(main, ShopCartFragment.class).getView().findViewById(R.id.rv_shop_cart_list));
        TextView cartDesc = cart.getEmptyView().findViewById(R.id.tv_desc);
        assertEquals("请先登录！", cartDesc.getText().toString());
        // While the user is a guest, the cart path leaves a LoginActivity as main's next started
        // activity. The log-in is done on that screen, so main's fragments must pick up the new
        // user themselves.
        LoginActivity login = next(main, LoginActivity.class);
        // This tel is a fixed account that already exists with PASSWORD, unlike the fresh users in
        // the other tests. Its profile is read back from the server to build the expected texts.
        type(login, R.id.edt_tel, "13800000000");
        type(login, R.id.edt_pwd, PASSWORD);
        login.login(null);
        waitUntil(login::isFinishing);
        JSONObject profile = data("/user/profile/get", "token", AppConstants.token);
        waitUntil(() -> text(my, R.id.tv_nick).equals(profile.optString("nickname")));
        assertEquals(profile.optString("integral"), text(my, R.id.tv_integral));
        assertEquals("普通会员 ID：" + profile.optString("user_id"), text(my, R.id.tv_level));
        assertEquals(profile.optString("header"), CommonUtils.getCurrentUser().getHeader());
        // This account's cart may hold items or be empty. Either a filled list or the logged-in
        // empty text shows that the cart reloaded after log-in.
        waitUntil(() -> cart.getData().size() > 0 || cartDesc.getText().toString().equals("购物车是空的，去逛逛吧"));
        // the avatar Glide fetched (fading in, or straight from its cache), not the placeholder
        ImageView head = my.getView().findViewById(R.id.iv_head);
        waitUntil(() -> head.getDrawable() instanceof TransitionDrawable || head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void editTheNicknameAndTheAvatarFromTheAlbumAndTheCamera() {
        logIn(newUser());
        // The camera and storage permissions are granted up front, so the avatar chooser goes
        // straight to starting the gallery or camera intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        MyFragment my = fragment(main, MyFragment.class);
        click(my.getView().findViewById(R.id.layout_profile));
        // The request is peeked, not taken, so next(...) can still take it. It is kept so that the
        // profile's result can be handed back to main at the end.
        Intent toProfile = shadowOf(main).peekNextStartedActivityForResult().intent;
        ProfileActivity profile = next(main, ProfileActivity.class);

        // album: the gallery answers with a media URI, the cropper writes where it was asked to
        Robolectric.setupContentProvider(Media.class, "media");
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/album.jpg");
        album.getParentFile().mkdirs();
        // Media.path is static because Robolectric creates the provider itself. The test can only
        // reach it through the class.
        Media.path = album.getPath();
        writePhoto(Uri.fromFile(album));
        click(profile.findViewById(R.id.iv_head));
        // Option 0 of the avatar chooser is the album and option 1 is the camera, as the actions
        // checked after each pick show.
        choose(0);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The id 7 in the URI is arbitrary. Media ignores the URI and always answers with the
        // album file's path.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(profile);
        String header = data("/user/profile/get", "token", AppConstants.token).optString("header");
        // The new header is an uploaded file's URL, and the locally stored user has the same
        // value.
        assertTrue(header.contains("/upload/"));
        assertEquals(header, CommonUtils.getCurrentUser().getHeader());

        // camera: the photo is written to the path the app gave, then cropped
        click(profile.findViewById(R.id.iv_head));
        choose(1);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its photo to the EXTRA_OUTPUT URI the app put in the request. It
        // answers OK with no data, as the camera does when given an output.
        writePhoto(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(profile);
        String newHeader = data("/user/profile/get", "token", AppConstants.token).optString("header");
        // A second upload must produce a different header URL. crop(...) also waits for that
        // change.
        assertNotEquals(header, newHeader);
        assertEquals(newHeader, CommonUtils.getCurrentUser().getHeader());

        type(profile, R.id.edt_name, "新昵称");
        click(profile.findViewById(R.id.tv_nav_right));
        waitUntil(profile::isFinishing);
        assertEquals("新昵称", data("/user/profile/get", "token", AppConstants.token).optString("nickname"));
        // The profile's result code is delivered to main through the kept request. Only after that
        // does the My tab show the new nickname.
        shadowOf(main).receiveResult(toProfile, shadowOf(profile).getResultCode(), null);
        assertEquals("新昵称", text(my, R.id.tv_nick));
    }

    @Test
    public void settingsChangePasswordsShowAboutAndLogOut() {
        String tel = newUser();
        logIn(tel);
        // Two goods are added through the server, so the cart list has exactly two rows before
        // log-out.
        backend("/cart/default/add-item", "token", AppConstants.token, "goods_id", "1001", "num", "1");
        backend("/cart/default/add-item", "token", AppConstants.token, "goods_id", "1003", "num", "1");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tab_cart));
        ShopCartFragment cart = fragment(main, ShopCartFragment.class);
        RecyclerView rows = cart.getView().findViewById(R.id.rv_shop_cart_list);
        waitUntil(() -> rows.getChildCount() == 2);
        click(main.findViewById(R.id.tab_my));
        MyFragment my = fragment(main, MyFragment.class);
        click(my.getView().findViewById(R.id.iv_setting));
        SettingActivity settings = next(main, SettingActivity.class);

        click(settings.findViewById(R.id.tv_login_pwd));
        ModifyPwdActivity loginPwd = next(settings, ModifyPwdActivity.class);
        type(loginPwd, R.id.edt_pwd, PASSWORD);
        type(loginPwd, R.id.edt_pwd_new, "654321");
        type(loginPwd, R.id.edt_pwd_new_confirm, "654321");
        click(loginPwd.findViewById(R.id.btn_submit));
        waitUntil(loginPwd::isFinishing);
        // The password change is checked by logging in on the server with the new password.
        assertEquals(200, backend("/user/sign/login", "tel", tel, "password", "654321").optInt("error"));

        click(settings.findViewById(R.id.tv_pay_pwd));
        ModifyPwdActivity payPwd = next(settings, ModifyPwdActivity.class);
        click(payPwd.findViewById(R.id.tv_verify_code));
        type(payPwd, R.id.edt_pay_pwd, "112233");
        type(payPwd, R.id.edt_login_pwd, "654321");
        // The pay-password form takes a code issued under "reg", the same purpose as sign-up, not
        // a separate one.
        type(payPwd, R.id.edt_verify_code, smsCode(tel, "reg"));
        click(payPwd.findViewById(R.id.btn_submit));
        waitUntil(payPwd::isFinishing);
        assertEquals(200, backend("/user/profile/check-pay-code", "token", AppConstants.token, "pay_code", "112233").optInt("error"));

        click(settings.findViewById(R.id.tv_about));
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("V.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // Log-out takes effect at once, with no waiting. Settings finishes, the stored user is
        // cleared, the My tab returns to its guest texts, and the integral text is emptied.
        click(settings.findViewById(R.id.tv_logout));
        assertTrue(settings.isFinishing());
        assertNull(CommonUtils.getCurrentUser());
        assertEquals("请点击登录", text(my, R.id.tv_nick));
        assertEquals("", text(my, R.id.tv_integral));
        click(main.findViewById(R.id.tab_cart));
        // The cart, already open before log-out, now shows a single row: the empty view with the
        // guest text.
        assertEquals(1, rows.getChildCount());
        assertEquals("请先登录！", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void profileRefusesAnEmptyNicknameAndIgnoresACancelledCamera() {
        logIn(newUser());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = open(ProfileActivity.class);
        type(profile, R.id.edt_name, "");
        click(profile.findViewById(R.id.tv_nav_right));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        click(profile.findViewById(R.id.iv_head));
        choose(1);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera starts no cropper.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        // Pressing back after the refused save finishes the profile with RESULT_CANCELED, so main
        // has nothing to refresh.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
    }

    @Test
    public void aTapAtTheRightOfTheUnfocusedNicknameKeepsIt() {
        String tel = newUser();
        logIn(tel);
        ProfileActivity profile = open(ProfileActivity.class);
        View name = profile.findViewById(R.id.edt_name);
        assertFalse(name.isFocused());
        // The tap lands 16 dp in from the right edge, halfway down. Down and up share a single
        // timestamp, so it is a plain tap on a field that does not have focus.
        float x = name.getWidth() - 16 * name.getResources().getDisplayMetrics().density, y = name.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        name.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
        // The nickname a new user gets is "用户" plus the tel from index 7 on. For an 11-digit tel
        // such as 13712345678, that gives 用户5678. The tap must leave it unchanged.
        assertEquals("用户" + tel.substring(7), text(profile, R.id.edt_name));
    }

    @Test
    public void passwordChangesRefuseEmptyFieldsAMismatchAndWrongPasswords() {
        String tel = newUser();
        logIn(tel);
        // The extra "type" picks the form: 0 shows the login-password fields and 2 shows the
        // pay-password fields.
        ModifyPwdActivity loginPwd = open(ModifyPwdActivity.class, new Intent().putExtra("type", 0));
        View submit = loginPwd.findViewById(R.id.btn_submit);
        click(submit);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(loginPwd, R.id.edt_pwd, "wrong");
        click(submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(loginPwd, R.id.edt_pwd_new, "654321");
        click(submit);
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(loginPwd, R.id.edt_pwd_new_confirm, "654320");
        click(submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(loginPwd, R.id.edt_pwd_new_confirm, "654321");
        click(submit);
        // Every local check passes at this point, so the wrong old password is caught by the
        // server.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loginPwd.isFinishing());

        ModifyPwdActivity payPwd = open(ModifyPwdActivity.class, new Intent().putExtra("type", 2));
        submit = payPwd.findViewById(R.id.btn_submit);
        click(submit);
        assertEquals("兑换密码不能为空", ShadowToast.getTextOfLatestToast());
        type(payPwd, R.id.edt_pay_pwd, "112233");
        click(submit);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(payPwd, R.id.edt_login_pwd, "wrong");
        click(submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(payPwd.findViewById(R.id.tv_verify_code));
        type(payPwd, R.id.edt_verify_code, smsCode(tel, "reg"));
        click(submit);
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(payPwd.isFinishing());
        // The refused change must leave no pay code set. Checking "112233" then returns 501, not
        // 200.
        assertEquals(501, backend("/user/profile/check-pay-code", "token", AppConstants.token, "pay_code", "112233").optInt("error"));
    }

    /** A code other than the one sent. */
    private static String wrong(String code) {
        // Returns "000000" for any other code, and "000001" when the code is "000000", so the
        // result never equals the code passed in.
        return code.equals("000000") ? "000001" : "000000";
    }

    /** A tel no user has yet. */
    private static String freshTel() {
        // The clock in microseconds, modulo 10^8, is zero-padded to 8 digits after "137", giving
        // 11 digits. For example, 1234567890123 µs gives 67890123 and so the tel 13767890123.
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    private static JSONObject data(String path, String... keyValues) {
        // Returns the response's "data" object, or null when the response has none.
        return backend(path, keyValues).optJSONObject("data");
    }

    private static JSONObject session(String tel, String password) {
        // Logs in on the server and returns its data, which holds the user_id and token read by
        // the callers.
        return data("/user/sign/login", "tel", tel, "password", password);
    }

    /** The system cropper writes the cropped image to the output the app named and answers OK. */
    private static void crop(ProfileActivity profile) {
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writePhoto(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The header is read before the OK is delivered. The wait then ends only once the upload
        // has replaced it, so each call needs an upload that yields a new header.
        String before = CommonUtils.getCurrentUser().getHeader();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitUntil(() -> !before.equals(CommonUtils.getCurrentUser().getHeader()));
    }

    /** The media store, as far as the album answer needs it: the file behind an image URI. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the gallery answers. Every query returns it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        /**
         * Every argument is ignored, and the answer is always one row with only the DATA column.
         * The app reads the file path from that column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * Writes are not used by the album path: insert adds nothing and returns null, and delete
         * and update change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
