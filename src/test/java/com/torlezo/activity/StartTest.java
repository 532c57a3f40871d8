/*
 * Checks the start of the app in MainActivity: tab switching, double-back exit, tab state across
 * recreation, the update prompt, the home feed and the location-permission path. The back helper
 * turns System.exit into a returned status. It does this by installing a throwing SecurityManager
 * around a single onBackPressed call and restoring the previous manager afterwards. Home checks
 * read ShopAdapter's data and RecyclerView rows only after settle or waitUntil, because loads
 * finish asynchronously. backend calls change the config or data before a screen opens.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.adapter.ShopAdapter;
import com.torlezo.entity.ShopEntity;
import com.torlezo.fragment.GoFragment;
import com.torlezo.fragment.HomeFragment;
import com.torlezo.fragment.MyFragment;
import com.torlezo.fragment.ShopCartFragment;
import com.torlezo.widget.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class StartTest extends AppTest {
    /** Where the phone is when the app should locate it: Chengdu. */
    static final double[] CHENGDU = {30.657, 104.066};

    static ShopAdapter shops(HomeFragment home) {
        // The home list's adapter; the paging checks count its getData().
        return (ShopAdapter) ((RecyclerView) home.getView().findViewById(R.id.rv_list)).getAdapter();
    }

    /** Presses back; returns the exit status if the app asked to leave, else null. */
    private static Integer back(MainActivity main) {
        // A local exception type, so that only the exit check's throw is caught as an exit; the
        // status travels with it.
        class Exit extends SecurityException {
            final int status;
            Exit(int status) {
                this.status = status;
            }
        }
        SecurityManager saved = System.getSecurityManager();
        // checkPermission is a no-op, so everything else stays allowed, including putting the
        // saved manager back; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            // If onBackPressed calls System.exit, the throw unwinds out of it and the status is
            // returned; a normal return means the app stayed open.
            main.onBackPressed();
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            // Restored in finally, so the throwing manager never outlives this one call.
            System.setSecurityManager(saved);
        }
    }

    @Test
    public void startShowsHomeSwitchesTabsAndLeavesOnTheSecondBack() throws InterruptedException {
        MainActivity main = open(MainActivity.class);
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        // Each tab shows its own fragment and hides the one shown before.
        click(main.findViewById(R.id.tab_go));
        assertTrue(fragment(main, GoFragment.class).isVisible());
        assertFalse(fragment(main, HomeFragment.class).isVisible());
        click(main.findViewById(R.id.tab_cart));
        assertTrue(fragment(main, ShopCartFragment.class).isVisible());
        click(main.findViewById(R.id.tab_my));
        assertTrue(fragment(main, MyFragment.class).isVisible());
        assertFalse(fragment(main, ShopCartFragment.class).isVisible());
        click(main.findViewById(R.id.tab_home));
        assertTrue(fragment(main, HomeFragment.class).isVisible());

        // Back twice within two seconds leaves; a second press later only warns again.
        assertNull(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms, past the two-second window, makes the next press count as a first press
        // again, hence the second warning. The press right after it exits with status 0.
        Thread.sleep(2100);
        // Clearing toasts makes the next assertion see a new warning rather than the earlier one.
        ShadowToast.reset();
        assertNull(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), back(main));
    }

    @Test
    public void aTabNotOpenedBeforeTheScreenIsRecreatedOpensAfterIt() {
        // setup drives the activity through create, start and resume. recreate then destroys and
        // rebuilds it as a configuration change would, and the fragment manager's state is
        // restored.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = screen.recreate().get();
        settle();
        // The cart tab was never created before recreation, so it has to be added fresh and shown.
        click(main.findViewById(R.id.tab_cart));
        assertTrue(fragment(main, ShopCartFragment.class).isVisible());
    }

    @Test
    public void theTabShownWhenTheScreenIsRecreatedHidesWhenAnotherIsPicked() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(screen.get().findViewById(R.id.tab_go));
        // My is the tab on screen when the activity is rebuilt. Picking Go afterwards must also
        // hide that restored fragment, not just fragments made after recreation.
        click(screen.get().findViewById(R.id.tab_my));
        MainActivity main = screen.recreate().get();
        settle();
        click(main.findViewById(R.id.tab_go));
        assertTrue(fragment(main, GoFragment.class).isVisible());
        assertFalse(fragment(main, MyFragment.class).isVisible());
    }

    @Test
    public void updateDialogShowsOnlyWhenTheBackendVersionDiffers() {
        MainActivity same = open(MainActivity.class);
        // At the starting version no update dialog is added under the tag the dialog uses below.
        assertNull(same.getSupportFragmentManager().findFragmentByTag(""));
        // A different backend version makes the next MainActivity add UpdateDialog. The finally
        // block puts 1.0 back even if an assertion fails, so the change does not reach later
        // tests.
        backend("/test/config", "version", "1.1");
        try {
            MainActivity main = open(MainActivity.class);
            UpdateDialog update = (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("");
            assertNotNull(update);
            Dialog dialog = update.getDialog();
            assertEquals("发现新版本：V1.1", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            click(dialog.findViewById(R.id.btn_update));
            // The update button opens the download link through an ACTION_VIEW intent.
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://shop.example/download/app.apk", view.getDataString());
        } finally {
            backend("/test/config", "version", "1.0");
        }
    }

    @Test
    public void homeShowsBannersCategoriesAndNearbyShopsPagedBy20() {
        // Adds shops so the nearby list runs past one page: 20 on the first load, and 25 once
        // scrolling to the end loads page two.
        backend("/test/more-shops");
        at(CHENGDU);
        MainActivity main = open(MainActivity.class);
        HomeFragment home = fragment(main, HomeFragment.class);
        ShopAdapter shops = shops(home);
        // Loads are asynchronous, so the size is polled until the first page is in.
        waitUntil(() -> shops.getData().size() == 20);
        assertEquals("美妆小铺", shops.getData().get(0).getName());
        RecyclerView list = home.getView().findViewById(R.id.rv_list);
        list.scrollToPosition(shops.getItemCount() - 1);
        waitUntil(() -> shops.getData().size() == 25);
        assertEquals("外地商家20", shops.getData().get(24).getName());

        // Pulled down at the top of the list, it starts again from page 1.
        list.scrollToPosition(0);
        settle();
        // Calls the pull-to-refresh callback directly. It reloads from page 1, so the size drops
        // back from 25 to 20, and the spinner is off once that is done.
        home.onRefresh();
        waitUntil(() -> shops.getData().size() == 20);
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // Banners: the second one has a page; swiping to it and tapping opens that page.
        ViewPager banners = home.getView().findViewById(R.id.loopVp);
        assertEquals(2, banners.getAdapter().getCount());
        // Jumps without animation so the new page is in place after a single settle.
        banners.setCurrentItem(banners.getCurrentItem() + 1, false);
        settle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            // ViewPager lays its pages side by side and scrolls to the current one, so the child
            // whose left edge equals scrollX is the page on screen.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                click(banners.getChildAt(i));
            }
        }
        assertEquals("https://shop.example/user/sign/activity-reg?code=10001", nextIntent(main, WebActivity.class).getStringExtra("url"));

        // The five category entries.
        RecyclerView menu = home.getView().findViewById(R.id.rv_menu);
        String[] titles = {"地方特色馆", "酒厂直营", "城市联盟圈", "茶叶茗品", "休闲食品馆"};
        // The category extra each entry must pass, listed by position.
        int[] categories = {8, 1, 0, 4, 9};
        assertEquals(5, menu.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View entry = menu.getLayoutManager().findViewByPosition(i);
            assertNotNull(((ImageView) entry.findViewById(R.id.iv_icon)).getDrawable());
            assertEquals(titles[i], ((TextView) entry.findViewById(R.id.tv_name)).getText().toString());
            // Entry 2 opens CityUnityActivity; the other entries open CommonShopListActivity, each
            // with its own category.
            tap(menu, i, 0, false);
            Intent next = nextIntent(main, i == 2 ? CityUnityActivity.class : CommonShopListActivity.class);
            assertEquals(categories[i], next.getIntExtra("category", 0));
        }

        // A shop row opens that shop's page.
        tap(list, 0, R.id.tv_title, false);
        ShopEntity shop = nextIntent(main, ShopInfoActivity.class).getParcelableExtra("data");
        assertEquals("美妆小铺", shop.getName());
    }

    @Test
    public void locationDeniedShowsTheRationaleAndNoFixSaysWhy() {
        MainActivity main = open(MainActivity.class);
        // Opening MainActivity asks for fine location first; the test feeds the answer back as
        // denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals("权限不足，可能造成某些功能无法正常使用",
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button sends the user to this app's details page in system
        // settings.
        click(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.torlezo", settings.getDataString());

        // Allowed, but the phone has no position: the fix fails with AMap's code and the spinner stops.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity again = open(MainActivity.class);
        assertEquals("定位失败,错误代码：12", ShadowToast.getTextOfLatestToast());
        HomeFragment home = fragment(again, HomeFragment.class);
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, shops(home).getData().size());
    }
}
