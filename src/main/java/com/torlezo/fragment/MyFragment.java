/*
 * Shows the signed-in user's account page and restyles it to match their membership. On creation,
 * and each time the fragment is shown again, it fetches the profile and paints one of two complete
 * view styles: the VIP style inline in loadProfile, or the default style in showNonVipState. A
 * local broadcast receiver reloads the profile after login or integral changes and resets the page
 * on any other registered action. Taps pass through login checks before opening other screens. The
 * VIP price and the service text are fetched once and kept in fields, and each feeds a
 * confirmation dialog; confirming the VIP purchase calls the server and then reloads the profile.
 */
package com.torlezo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.activity.ApplyActivity;
import com.torlezo.activity.ContactsActivity;
import com.torlezo.activity.FeedbackActivity;
import com.torlezo.activity.FollowsActivity;
import com.torlezo.activity.FriendsActivity;
import com.torlezo.activity.IntegralActivity;
import com.torlezo.activity.InviteActivity;
import com.torlezo.activity.MyOrderActivity;
import com.torlezo.activity.ProfileActivity;
import com.torlezo.activity.RechargeActivity;
import com.torlezo.activity.SettingActivity;
import com.torlezo.activity.TransferActivity;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.callback.ValueSupplier;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.entity.ProfileEntity;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.entity.UserEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.widget.dialog.AlertDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    /**
     * Gets status-bar padding in onActivityCreated, and its background swaps between a VIP image
     * and a plain colour.
     */
    @BindView(R.id.layout_head)
    FrameLayout layoutHead;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_integral_label)
    TextView tvIntegralLabel;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_friends)
    TextView tvFriends;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_profile)
    TextView tvProfile;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    /**
     * Visible only while the loaded profile reports VIP status; both reset paths hide it again.
     */
    @BindView(R.id.layout_vip_container)
    LinearLayout layoutVipContainer;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    /**
     * Last successfully parsed profile; it stays null until the first load succeeds, and the
     * withdraw and invite taps do nothing while it is null.
     */
    private ProfileEntity profile;

    private BroadcastReceiver loginReceiver;

    /**
     * Supplies the shop's open flags from the host activity; stays null when the host does not
     * implement ValueSupplier, and the recharge and follow taps handle that null.
     */
    private ValueSupplier<ShopOpenEntity> shopOpenProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Sets an empty arguments bundle; the fragment reads no arguments of its own.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast checks only the raw ValueSupplier interface, because the type argument is
        // erased; a host without it throws ClassCastException, which is caught and logged, leaving
        // the provider null.
        try {
            shopOpenProvider = (ValueSupplier<ShopOpenEntity>) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pads the header by the status bar height so its content is not drawn under the status
        // bar.
        DisplayUtils.setStatusBarPadding(getActivity(), layoutHead);
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("logout");
        filter.addAction("action_integral");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Login and integral changes both need fresh data, so they trigger a new load; the
                // only other registered action, logout, takes the else branch and clears the page
                // locally without any request.
                if ("login_success".equals(intent.getAction()) || "action_integral".equals(intent.getAction())) {
                    loadProfile();
                } else {
                    ivHead.setImageResource(R.mipmap.placeholder_head);
                    tvNick.setText("");
                    layoutVipContainer.setVisibility(View.GONE);
                    // Emptying these caches makes the next VIP or service tap fetch again, because
                    // showVipPrice and showServiceIllustrate only request when their field is
                    // empty.
                    vipPrice = "";
                    illustrateContent = "";
                    tvIntegral.setText("");
                    // Runs after the nickname is cleared, so its placeholder nickname and level
                    // text replace the empty text.
                    showNonVipState();
                }
            }
        };
        // Registered here and unregistered in onDestroyView, so broadcasts are received for the
        // whole life of the view, even while it is hidden.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
        // Loads only when checkLoginAndRedirect returns false, which is the same condition every
        // gated action in this class uses to proceed.
        if (!CommonUtils.checkLoginAndRedirect(getActivity(), false)) {
            loadProfile();
        }
    }

    /**
     * Refreshes each time the fragment becomes visible again, e.g. when switching tabs with
     * show/hide, because the view is kept and onActivityCreated does not run again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!CommonUtils.checkLoginAndRedirect(getActivity(), false)) {
                loadProfile();
            }
        }
    }

    /**
     * Posts the token and, on success, stores the parsed profile, picks the VIP or default style,
     * copies nickname, header and integral into the cached user, persists it, and fills the header
     * views; an error only shows its message.
     */
    private void loadProfile() {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token", AppConstants.token);
        HttpRequestManager.getInstance().builder(getActivity())
                .url("https://api.store.example/user/profile/get")
                .params(params).
                callback(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg, String response) {
                        // A response that fails to parse leaves profile null and the whole view
                        // update is skipped, so the page keeps its previous state.
                        profile = GsonUtils.fromJson(response, ProfileEntity.class);
                        if (profile != null) {

                            // Compares as a string, so only "1" counts as VIP; null, "0" or any
                            // other value takes the default style.
                            if ("1".equals(profile.getIs_vip())) {
                                int color = ContextCompat.getColor(getContext(), R.color.vip_color);
                                tvLevel.setTextColor(color);
                                layoutVipContainer.setVisibility(View.VISIBLE);
                                tvNick.setTextColor(color);
                                tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.vip_icon_diamond, 0);

                                // Each view set in this branch has a default counterpart in
                                // showNonVipState; a view restyled here but not there would keep
                                // the VIP look after a downgrade or logout.
                                layoutHead.setBackgroundResource(R.mipmap.vip_icon_bg);
                                ivSetting.setImageResource(R.mipmap.vip_icon_site);
                                ivHead.setBackgroundResource(R.mipmap.vip_icon_img);

                                tvRecharge.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.vip_icon_recharge, 0, 0);
                                tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.vip_icon_withdraw, 0, 0);
                                tvIntegralLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_invitel, 0, 0, 0);

                                tvOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_bill, 0, R.mipmap.home_icon_next, 0);
                                tvFriends.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_friends, 0, R.mipmap.home_icon_next, 0);
                                tvInvite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_invitel, 0, R.mipmap.home_icon_next, 0);
                                tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_address_m, 0, R.mipmap.home_icon_next, 0);
                                tvProfile.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_data, 0, R.mipmap.home_icon_next, 0);
                                tvBuy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.vip_icon_over, 0, R.mipmap.home_icon_next, 0);
                                tvTransfer.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_jf_v, 0, R.mipmap.home_icon_next, 0);
                                tvFeedback.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_evaluation_g, 0, R.mipmap.home_icon_next, 0);
                                tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_follow_vip, 0, R.mipmap.home_icon_next, 0);

                                // Members no longer see the entry that opens the VIP purchase
                                // flow.
                                tvVip.setVisibility(View.GONE);
                            } else {
                                // Resets the header to defaults, including the placeholder
                                // nickname; the real nickname set a few lines below overwrites it
                                // for a signed-in non-VIP user.
                                showNonVipState();
                            }

                            // The cached user is updated and written back under "key_user" so
                            // later reads of the current user, such as refreshCachedUser, match
                            // the server profile.
                            UserEntity me = CommonUtils.getCurrentUser();
                            me.setNickname(profile.getNickname());
                            me.setHeader(profile.getHeader());
                            me.setIntegral(profile.getIntegral());
                            ImageLoader.loadHeadImage(getActivity(), profile.getHeader(), ivHead);
                            tvNick.setText(profile.getNickname());
                            PreferenceUtils.putValue("key_user", GsonUtils.toJson(me));
                            tvIntegral.setText(profile.getIntegral());
                            // Joins a membership prefix chosen by the same "1" test with the user
                            // id, e.g. is_vip "1" and id 42 give the VIP prefix followed by 42.
                            tvLevel.setText((("1".equals(profile.getIs_vip()) ? "精品会员 ID：" : "普通会员 ID：") + me.getUser_id()));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showShortToast(message);
                    }
                }).execute(true);
    }

    /**
     * Restores every view the VIP branch of loadProfile changes, and also shows the buy-VIP entry
     * and the placeholder nickname and level; keep it in step with that branch view for view.
     */
    private void showNonVipState() {
        tvVip.setVisibility(View.VISIBLE);
        int color = ContextCompat.getColor(getContext(), R.color.W);
        layoutVipContainer.setVisibility(View.GONE);
        tvNick.setTextColor(color);
        tvNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvNick.setText("请点击登录");
        tvLevel.setText("普通会员");
        tvLevel.setTextColor(color);

        layoutHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.V));
        ivSetting.setImageResource(R.mipmap.my_icon_site);
        ivHead.setBackgroundResource(R.drawable.shape_head_bg);

        // Same views and drawable positions as the VIP branch, with default icons, so switching
        // state replaces every drawable rather than leaving a mix.
        tvRecharge.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.my_icon_recharge, 0, 0);
        tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.my_icon_withdraw, 0, 0);
        tvIntegralLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_invitel, 0, 0, 0);

        tvOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_bill, 0, R.mipmap.home_icon_next, 0);
        tvFriends.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_friends, 0, R.mipmap.home_icon_next, 0);
        tvInvite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_invitel, 0, R.mipmap.home_icon_next, 0);
        tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_address_m, 0, R.mipmap.home_icon_next, 0);
        tvProfile.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_data, 0, R.mipmap.home_icon_next, 0);
        tvBuy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_over, 0, R.mipmap.home_icon_next, 0);
        tvTransfer.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_jf, 0, R.mipmap.home_icon_next, 0);
        tvFeedback.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_icon_evaluation, 0, R.mipmap.home_icon_next, 0);
        tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_follow, 0, R.mipmap.home_icon_next, 0);
    }

    /**
     * Redraws avatar and nickname from the locally cached user without a request; used when the
     * profile editor returns OK, and does nothing if no user is cached.
     */
    private void refreshCachedUser() {
        UserEntity me = CommonUtils.getCurrentUser();
        if (me != null) {
            ImageLoader.loadHeadImage(getActivity(),me.getHeader(), ivHead);
            tvNick.setText(me.getNickname());
        }
    }

    /**
     * One handler for all tappable rows; most cases proceed only when the login check returns
     * false, and the feedback case has no check at all.
     */
    @OnClick({R.id.tv_buy, R.id.tv_address, R.id.tv_friends, R.id.iv_setting,
            R.id.layout_profile, R.id.tv_withdraw, R.id.tv_recharge,
            R.id.tv_vip, R.id.tv_order, R.id.tv_profile,
            R.id.tv_invite, R.id.layout_integral, R.id.tv_transfer,
            R.id.tv_feedback, R.id.tv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_profile:
                if (!CommonUtils.checkLogin(getActivity())) {
                    // Request code 1 is the one onActivityResult matches to refresh the cached
                    // avatar and nickname.
                    ProfileActivity.start(this, 1);
                }
                break;
            case R.id.tv_address:
                if (!CommonUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), ContactsActivity.class));
                }
                break;
            case R.id.tv_friends:
                // Uses the redirecting check with true, unlike most cases, which use checkLogin.
                if (!CommonUtils.checkLoginAndRedirect(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), FriendsActivity.class));
                }
                break;
            case R.id.tv_order:
                if (!CommonUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                }
                break;
            case R.id.tv_buy:
                if (!CommonUtils.checkLogin(getActivity())) {
                    showServiceIllustrate();
                }
                break;
            case R.id.iv_setting:
                if (!CommonUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.tv_profile:
                if (!CommonUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), ProfileActivity.class));
                }
                break;
            case R.id.tv_feedback:
                FeedbackActivity.start(getContext());
                break;
            case R.id.tv_withdraw:
                // Does nothing until the profile, which holds the balance, has loaded.
                if (!CommonUtils.checkLogin(getActivity()) && profile != null) {
                    // The integral string is parsed as a float and cast, which truncates toward
                    // zero, e.g. "12.8" passes 12.
                    IntegralActivity.start(getActivity(), (int) Float.parseFloat(profile.getIntegral()));
                }
                break;
            case R.id.tv_recharge:
            case R.id.layout_integral:
                if (!CommonUtils.checkLogin(getActivity())) {
                    // Recharge needs a provider, a supplied value and recharge_open equal to 1;
                    // any missing piece shows the same not-open toast.
                    if( shopOpenProvider != null && shopOpenProvider.get() != null) {
                        if (shopOpenProvider.get().getRecharge_open() == 1) {
                            RechargeActivity.start(getActivity(), shopOpenProvider.get());
                        } else {
                            ToastUtils.showShortToast("暂未开放!");
                        }
                    } else {
                        ToastUtils.showShortToast("暂未开放!");
                    }
                }
                break;
            case R.id.tv_vip:
                if (!CommonUtils.checkLogin(getActivity())) {
                    showVipPrice();
                }
                break;
            case R.id.tv_invite:
                // Also needs a loaded profile, because the invite id comes from it.
                if (!CommonUtils.checkLoginAndRedirect(getActivity(), true) && profile != null) {
                    InviteActivity.start(getContext(), profile.getInvite().getId());
                }
                break;
            case R.id.tv_transfer:
                if (!CommonUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getContext(), TransferActivity.class));
                }
                break;
            case R.id.tv_follow:
                if (!CommonUtils.checkLogin(getActivity())) {
                    if (shopOpenProvider != null && shopOpenProvider.get() != null) {
                        // Passes true only when union_sale_open is exactly 1; without provider
                        // data it falls back to false.
                        FollowsActivity.start(getContext(), shopOpenProvider.get().getUnion_sale_open() == 1);
                    } else {
                        FollowsActivity.start(getContext(), false);
                    }
                }
                break;
        }
    }

    /**
     * Needs illustrateContent to be non-null, since its length sets the colour span; it is only
     * called after that field has been fetched or was already cached.
     */
    private void showAgreementDialog() {
        new AlertDialog.AlertDialogBuilder()
                .setTitle(CommonUtils.colorSpan("《批发商协议》", 0, "《批发商协议》".length(), Color.parseColor("#06c1ae")))
                .setMessage(CommonUtils.colorSpan(illustrateContent, 0, illustrateContent.length(), Color.parseColor("#333333")))
                .setGravity(Gravity.LEFT)
                .setOptions(new CharSequence[]{"取消", CommonUtils.colorSpan("确定", 0, 2, Color.parseColor("#06c1ae"))})
                .setListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Options are ordered cancel then confirm, so index 1 is confirm; login is
                        // checked again because the session may have ended while the dialog was
                        // open.
                        if (which == 1) {
                            if (!CommonUtils.checkLogin(getActivity())) {
                                startActivity(new Intent(getContext(), ApplyActivity.class));
                            }
                        }
                    }
                })
                .build().showSafely(getFragmentManager(), null);
    }

    /**
     * Shows the cached vipPrice in the message; confirming runs purchaseVip.
     */
    private void showVipPurchaseDialog() {
        new AlertDialog.AlertDialogBuilder()
                .setMessage("开通精品会员需要扣除" + vipPrice + "积分")
                .setGravity(Gravity.CENTER)
                .setOptions(new CharSequence[]{"取消", CommonUtils.colorSpan("确定", 0, 2, Color.parseColor("#06c1ae"))})
                .setListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (which == 1) {
                            // Runs purchaseVip only when the second option, confirm, is tapped.
                            purchaseVip();
                        }
                    }
                })
                .build().showSafely(getFragmentManager(), null);
    }

    /**
     * Both are lazily filled caches where null or empty means not fetched yet; the logout branch
     * of the receiver empties them.
     */
    private String vipPrice;
    private String illustrateContent;

    /**
     * Fetches the service text only while the cache is empty, then shows the agreement dialog;
     * later taps reuse the cached text with no request.
     */
    private void showServiceIllustrate() {
        if (TextUtils.isEmpty(illustrateContent)) {
            showLoading();
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("token", AppConstants.token);
            HttpRequestManager.getInstance().builder(getContext()).url("https://api.store.example/user/service/get-service-illustrate")
                    .params(params).callback(new ResponseCallback() {
                @Override
                public void onStart() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String msg, String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // optString gives "" for a missing key, so the dialog opens with an empty
                        // message and the next tap fetches again.
                        illustrateContent = json.optString("content");
                        showAgreementDialog();

                    } catch (JSONException e) {
                        // A malformed response shows no dialog and leaves the cache unchanged, so
                        // the next tap retries.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            }).execute(true);
        } else {
            showAgreementDialog();
        }
    }

    /**
     * Same lazy pattern as showServiceIllustrate, for the VIP price and the purchase confirmation
     * dialog.
     */
    private void showVipPrice() {
        if (TextUtils.isEmpty(vipPrice)) {
            showLoading();
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("token", AppConstants.token);
            HttpRequestManager.getInstance().builder(getContext()).url("https://api.store.example/user/service/get-vip-price")
                    .params(params).callback(new ResponseCallback() {
                @Override
                public void onStart() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String msg, String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing "price" key stores "", so the dialog shows no amount and the
                        // next tap requests again.
                        vipPrice = json.optString("price");
                        showVipPurchaseDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showShortToast(message);
                }
            }).execute(true);
        } else {
            showVipPurchaseDialog();
        }
    }

    /**
     * On success the profile is reloaded, and loadProfile then applies the VIP style if the server
     * now reports is_vip "1"; a failure shows the server message.
     */
    private void purchaseVip() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token", AppConstants.token);
        HttpRequestManager.getInstance().builder(getContext()).url("https://api.store.example/user/service/vip")
                .params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String msg, String response) {
                loadProfile();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showShortToast(message);
            }
        }).execute(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the profile row passes to ProfileActivity.start; other results
        // are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshCachedUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated so the receiver stops touching views
        // after they are destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }
}
