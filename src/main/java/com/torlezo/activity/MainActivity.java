/*
 * Hosts the four main tabs in one content container and switches between them. Their fragments
 * live in an array indexed by tab number, with currentTab naming the one shown, and currentTab
 * survives recreation through the saved state. onCreate also starts a shop-open request, whose
 * result fragments can read through get, and an update check that may show an update dialog. Back
 * must be pressed twice within two seconds to exit.
 */
package com.torlezo.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.callback.QuantityListener;
import com.torlezo.callback.ResultCallback;
import com.torlezo.callback.ValueSupplier;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.fragment.BaseFragment;
import com.torlezo.fragment.GoFragment;
import com.torlezo.fragment.HomeFragment;
import com.torlezo.fragment.MyFragment;
import com.torlezo.fragment.ShopCartFragment;
import com.torlezo.helper.FragmentUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.helper.UpdateChecker;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.BottomNavigationBar;
import com.torlezo.widget.dialog.UpdateDialog;

public class MainActivity extends BaseActivity implements QuantityListener, ValueSupplier {

  @BindView(R.id.bottomNavigationBar) BottomNavigationBar bottomNavigationBar;

  /**
   * Index equals tab number 0 to 3, the same index used by currentTab and onRemove.
   */
  private BaseFragment[] fragments = new BaseFragment[4];
  // 当前选中的
  private int currentTab = 0;
  private long lastBackPressTime = 0;
  private ShopOpenEntity shopOpenEntity;

  /**
   * Supplies the shop-open data to anything that holds this activity as a ValueSupplier; null
   * until checkShopOpen succeeds.
   */
  @Override
  public Object get() {
    return getShopOpenEntity();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideNavBar();
    bottomNavigationBar.setTabSelectListener(this);
    // On a fresh start the fragments are created and the first tab shown. After recreation the
    // fragment manager already holds those of the tabs opened before, so they are looked up
    // instead of being added twice; a tab never opened gets a new one, and the tab shown then is
    // selected again.
    if (savedInstanceState == null) {
      fragments[0] = HomeFragment.newInstance();
      fragments[1] = GoFragment.newInstance(false, null, null, null, null);
      fragments[2] = ShopCartFragment.newInstance();
      fragments[3] = MyFragment.newInstance();

      FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.layout_content, fragments[currentTab], null);
    } else {
      fragments[0] = FragmentUtils.findFragment(HomeFragment.class, null, getSupportFragmentManager());
      fragments[1] = FragmentUtils.findFragment(GoFragment.class, null, getSupportFragmentManager());
      fragments[2] = FragmentUtils.findFragment(ShopCartFragment.class, null, getSupportFragmentManager());
      fragments[3] = FragmentUtils.findFragment(MyFragment.class, null, getSupportFragmentManager());
      if (fragments[1] == null) fragments[1] = GoFragment.newInstance(false, null, null, null, null);
      if (fragments[2] == null) fragments[2] = ShopCartFragment.newInstance();
      if (fragments[3] == null) fragments[3] = MyFragment.newInstance();
      currentTab = savedInstanceState.getInt("currentTab");
      bottomNavigationBar.setTabSelect(currentTab);
    }
    checkShopOpen();
    UpdateChecker.checkUpdate(this, new ResultCallback<String[]>() {
      @Override public void onResult(boolean isOK, String[] data) {
        // Only a successful result with exactly two strings opens the dialog, and the two strings
        // are passed in order.
        if (isOK && data != null && data.length == 2) {
          UpdateDialog.newInstance(data[0], data[1]).show(getSupportFragmentManager(), "");
        }
      }
    });
  }

  /**
   * onStart and onError are empty, so a failure keeps shopOpenEntity null and shows nothing to the
   * user.
   */
  private void checkShopOpen() {
    HttpRequestManager.getInstance()
        .builder(this)
        .callback(new ResponseCallback() {
          @Override public void onStart() {

          }

          @Override public void onSuccess(String message, String data) {
            shopOpenEntity = GsonUtils.fromJson(data, ShopOpenEntity.class);
          }

          @Override public void onError(int errorCode, String message) {

          }
        })
        .url("https://shop.example/mainpage/union/check-open")
        .execute(false);
  }

  @Override
  public void onAdd(int tab) {

  }

  /**
   * Switches the container from the current tab's fragment to the one for tab, then records tab as
   * current. currentTab must still hold the old value during the switch, so the order of these two
   * lines matters.
   */
  @Override
  public void onRemove(int tab) {
    FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.layout_content, fragments[tab], fragments[currentTab]);
    currentTab = tab;
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in onCreate to select the same tab again after recreation.
    outState.putInt("currentTab", currentTab);
  }

  public ShopOpenEntity getShopOpenEntity() {
    return shopOpenEntity;
  }

  @Override public void onBackPressed() {
    long currentTime = System.currentTimeMillis();
    // Example: a press at 10000 ms shows the hint and records that time. A second press at 11500
    // ms falls within 2000 ms and ends the process, while one at 12500 ms only shows the hint
    // again.
    if (currentTime - lastBackPressTime > 2000) {
      ToastUtils.showShortToast("再按一次退出程序");
      lastBackPressTime = currentTime;
    } else {
      System.exit(0);
    }
  }
}
