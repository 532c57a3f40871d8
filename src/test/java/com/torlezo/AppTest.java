/*
 * Base class for Robolectric tests that drive the app's real screens. Each test starts logged out,
 * with the statically held FileProvider roots and LocalBroadcastManager reset. Helpers open
 * screens, type, tap and answer dialogs much as a person would, and each action ends with settle.
 * The waits run the paused main looper while background AsyncTask requests answer on their own
 * threads. Users are created by calling the backend directly with phone numbers that differ on
 * every call.
 */
package com.torlezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlezo.activity.LoginActivity;
import com.torlezo.helper.AppConstants;
import com.torlezo.net.HttpHelper;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.SearchDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Base of the job tests: the app's screens under Robolectric against the backend stand-in
 * (stubs/server/run), with the waits that requests on background threads need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "123456";
    /**
     * Added to the time in newUser, so two users made within the same microsecond still get
     * different numbers.
     */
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
        // With the singleton cleared, the next getInstance builds a fresh manager for this test's
        // application.
        broadcasts.set(null, null);
    }

    /** Requests still in flight answer in the test that made them, not in the next one. */
    @After
    public void finishRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Checks both active and queued tasks, since a task that is queued is not active yet.
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Runs the callbacks that the last requests posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving 20 ms a round so work the
     * app posts with a delay runs too; fails after 10 s.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // The timeout uses wall-clock time, because the looper's clock only moves when this loop
        // moves it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // A real pause gives background request threads time to run.
            sleep(20);
        }
    }

    /** Waits until actual() equals expected (it comes from a request or delayed UI work), and fails as assertEquals does. */
    protected static void eventually(Object expected, Supplier<?> actual) {
        try {
            // actual() is read again on every round, so a value that changes later is seen.
            waitUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            // On timeout this produces assertEquals' usual expected-versus-actual message instead
            // of a bare timeout.
            assertEquals(expected, actual.get());
        }
    }

    /** Lets requests in flight answer and delayed UI work run. */
    protected static void settle() {
        // About 600 ms of real time in 15 rounds for requests, then 500 ms of looper time for work
        // posted with a delay.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass aims the intent at the screen, and setup drives the activity through its
        // lifecycle up to visible.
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

    /**
     * No settle here, because setting the text waits on nothing.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView with that id on the screen. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id in the dialog. */
    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id in the fragment's view. */
    protected static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last, checked to be the given one, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, nextIntent(from, screen));
    }

    /** The intent of the screen the activity started last, checked to be the given one. */
    protected static Intent nextIntent(Activity from, Class<?> screen) {
        Intent intent = waitForStarted(from);
        // Compares class names, so a start of the wrong screen fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next screen the activity asks for, past the permission requests. */
    protected static Intent waitForStarted(Activity from) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> {
            // Permission requests are recorded as started activities, so reading continues until
            // some other intent, or none, is left.
            do intent[0] = shadowOf(from).getNextStartedActivity();
            while (intent[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent[0].getAction()));
            return intent[0] != null;
        });
        return intent[0];
    }

    /** The screen the activity started last, or null if it started none. */
    protected static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The screen the fragment's activity started last, or null if it started none. */
    protected static Intent started(Fragment fragment) {
        return started(fragment.getActivity());
    }

    /** Hands the finished screen's result for the request to the screen that started it, as Android does. */
    protected static void returnResult(Activity caller, Intent request, Activity called) {
        // Waits for the called screen to finish, so its result code and data are final.
        waitUntil(called::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        settle();
    }

    /** The latest fragment of that type the activity holds, once it holds one. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            // The loop keeps overwriting found, so the last matching fragment wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The message of the alert dialog showing on screen, or null. */
    protected static String alert(FragmentActivity screen) {
        Dialog dialog = showingAlert(screen);
        return dialog == null ? null : text(dialog, R.id.tv_msg);
    }

    /** Taps a button (R.id.btn_left or btn_right) of the alert dialog on screen, once it shows. */
    protected static void answer(FragmentActivity screen, int button) {
        waitUntil(() -> showingAlert(screen) != null);
        // The dialog is looked up again after the wait, which is when it is known to be showing.
        click(showingAlert(screen).findViewById(button));
    }

    private static Dialog showingAlert(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only AlertDialog fragments whose dialog is showing count; the first in the manager's
            // order is returned.
            Dialog dialog = f instanceof AlertDialog ? ((AlertDialog) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /** Picks an item of the list dialog shown last, once it shows. */
    protected static void choose(int index) {
        // Waits until the latest dialog is a support AlertDialog and is showing, which is when its
        // list exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item view is built from the adapter, because performItemClick needs one; the index
        // is passed as the id as well.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        settle();
    }

    /** Taps the screen's search box (R.id.tv_search), then searches for the keyword. */
    protected static void search(FragmentActivity screen, String keyword) {
        click(screen.findViewById(R.id.tv_search));
        searchFor(screen, keyword);
    }

    /** Types the keyword into the search dialog showing and confirms it. */
    protected static void searchFor(FragmentActivity screen, String keyword) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only a search dialog that is showing is filled in; the first one found is used.
            if (f instanceof SearchDialog && ((SearchDialog) f).getDialog().isShowing()) {
                ((EditText) ((SearchDialog) f).getDialog().findViewById(R.id.edt_content)).setText(keyword);
                click(((SearchDialog) f).getDialog().findViewById(R.id.btn_right));
                return;
            }
        }
        throw new AssertionError("no search dialog");
    }

    /** The adapter of the list. */
    @SuppressWarnings("unchecked")
    protected static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    /** The adapter of the screen's list (R.id.rv_list). */
    protected static <T> BaseQuickAdapter<T, ?> adapter(Activity screen) {
        return adapter((RecyclerView) screen.findViewById(R.id.rv_list));
    }

    /** The row of the list for data index position (after its headers), as laid out now. */
    protected static View row(RecyclerView list, int position) {
        // Adds the header count to get the adapter position; returns null while that row is not
        // laid out.
        return list.getLayoutManager().findViewByPosition(position + adapter(list).getHeaderLayoutCount());
    }

    /**
     * Taps (or long-presses) row position (a data index) of a list, or the child of the row with
     * that id (0 for the row), once the list has it, scrolled into view, as a finger does.
     */
    protected static void tap(RecyclerView list, int position, int childId, boolean longPress) {
        // Waits until the data holds that index, as rows may arrive from a request.
        waitUntil(() -> adapter(list).getData().size() > position);
        list.scrollToPosition(position + adapter(list).getHeaderLayoutCount());
        settle();
        View target = childId == 0 ? row(list, position) : row(list, position).findViewById(childId);
        // Starts unbounded and is narrowed by each view, from the target up to the list, to the
        // part of the target actually on screen.
        Rect seen = new Rect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (View view = target; view != list.getParent(); view = (View) view.getParent()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            seen.intersect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        // Its centre is a point that lands on the target, not on a view clipping it.
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        View root = list.getRootView();
        long down = SystemClock.uptimeMillis();
        // Sent to the root, so every parent can intercept on the way down, as with a real touch.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes the platform's long-press timeout before the finger
        // lifts.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Same downTime as the down event, so both belong to one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Puts the phone at a place {latitude, longitude}, with the location permission granted. */
    protected static void at(double[] place) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(place[0]);
        here.setLongitude(place[1]);
        // Screens asking the location manager for its last GPS fix get this place.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Calls the backend directly, as a person's other device would; returns the envelope. */
    protected static JSONObject backend(String path, String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // keyValues alternate key and value, so they must come in pairs.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        try {
            // Any failure, whether of the network or of JSON parsing, is rethrown unchecked so
            // tests need no throws clauses.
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
        // "139" plus 8 digits; a time of 123456789012 µs with users at 1 gives 123456789013 %
        // 100000000 = 56789013, so the number is 13956789013.
        String tel = "139" + String.format("%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
        backend("/user/sign/send-verify-code", "tel", tel, "type", "reg");
        // Must follow the send call, since the code it reads is the one that call produced.
        backend("/user/sign/regist", "tel", tel, "password", PASSWORD, "auth_code", smsCode(tel, "reg"));
        return tel;
    }

    /** Logs in through the login screen, as a person does. */
    protected static void logIn(String tel) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_tel, tel);
        type(login, R.id.edt_pwd, PASSWORD);
        // Calls the screen's login method directly rather than through a click.
        login.login(null);
        // The login screen finishing is taken as the sign that login worked.
        waitUntil(login::isFinishing);
    }

    /** Writes a small JPEG to the file behind the uri (a file or the app's file provider), as a camera or cropper does. */
    protected static void writePhoto(Uri uri) {
        String path = uri.getPath();
        // A file uri is used as it is. A /external/ path has those 10 characters removed and the
        // rest is resolved under external storage. Any other path has its first 7 characters
        // removed and the rest is resolved under the app's cache dir.
        File file = "file".equals(uri.getScheme()) ? new File(path) : path.startsWith("/external/")
                ? new File(Environment.getExternalStorageDirectory(), path.substring(10))
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), path.substring(7));
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 20 × 20 bitmap saved as JPEG at quality 90 is enough to count as a photo.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
