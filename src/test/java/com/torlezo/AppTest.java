package com.torlezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.torlezo.activity.LoginActivity;
import com.torlezo.helper.AppConstants;
import com.torlezo.net.HttpHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app's screens under Robolectric against the backend stand-in
 * (stubs/server/run), with the waits that requests on background threads need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "123456";
    private static int users;

    @Before
    public void loggedOut() throws Exception {
        // Static, so it outlives Robolectric's per-test application.
        AppConstants.token = null;
        // FileProvider keeps its roots statically, from the first test's storage dirs; each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // So is LocalBroadcastManager, with the receivers of every earlier test's screens.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Requests still in flight answer in the test that made them, not in the next one. */
    @After
    public void finishRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(20);
        }
    }

    /** Lets requests in flight answer and delayed UI work run. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Calls the backend directly, as a person's other device would; returns the envelope. */
    protected static JSONObject backend(String path, String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        try {
            return new JSONObject(HttpHelper.request(HttpHelper.HttpMethod.POST, "https://api.example" + path, params, null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The SMS code the stand-in last "sent" to tel for type (reg or reset). */
    protected static String smsCode(String tel, String type) {
        return backend("/test/sms-code", "tel", tel, "type", type).optJSONObject("data").optString("code");
    }

    /** Registers a new user at the backend and returns the phone number; the password is PASSWORD. */
    protected static String newUser() {
        String tel = "139" + String.format("%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
        backend("/user/sign/send-verify-code", "tel", tel, "type", "reg");
        backend("/user/sign/regist", "tel", tel, "password", PASSWORD, "auth_code", smsCode(tel, "reg"));
        return tel;
    }

    /** Logs in through the login screen, as a person does. */
    protected static void logIn(String tel) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_tel, tel);
        type(login, R.id.edt_pwd, PASSWORD);
        login.login(null);
        waitUntil(login::isFinishing);
    }

    /** Writes a small JPEG to the file behind the uri (a file or the app's file provider), as a camera or cropper does. */
    protected static void writePhoto(Uri uri) {
        String path = uri.getPath();
        File file = "file".equals(uri.getScheme()) ? new File(path) : path.startsWith("/external/")
                ? new File(Environment.getExternalStorageDirectory(), path.substring(10))
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), path.substring(7));
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
