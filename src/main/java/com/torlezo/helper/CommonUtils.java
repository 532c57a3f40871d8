/*
 * Collects small helpers: a login check that reads the stored user JSON from preferences and can
 * open the login screen, span builders that color, size and bold a character range, and intents
 * that open the dialer or a URL. The stored "key_user" string feeds both the login check and
 * getCurrentUser.
 */
package com.torlezo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.torlezo.activity.LoginActivity;
import com.torlezo.entity.UserEntity;

/**
 * 描述 通用工具类
 */

public class CommonUtils {
    /**
     * 检查用户是否登录
     */
    public static boolean checkLogin(Activity activity) {
        // Always redirects when needed; the returned value is true when the user is not logged in.
        return checkLoginAndRedirect(activity, true);
    }

    /**
     * 检查用户是否登录
     */
    public static boolean checkLoginAndRedirect(Activity activity, boolean canRedirect) {
        // An empty or absent "key_user" entry means no one is logged in, so the result is true
        // when login is still needed.
        boolean needLogin = TextUtils.isEmpty((String) PreferenceUtils.getValue("key_user", ""));
        if (needLogin && canRedirect) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
        return needLogin;
    }

    public static UserEntity getCurrentUser() {
        UserEntity userEntity = null;
        // Returns null when no user JSON is stored; otherwise Gson parses the string into a
        // UserEntity.
        String userJson = (String) PreferenceUtils.getValue("key_user", "");
        if (!TextUtils.isEmpty(userJson)) {
            userEntity = GsonUtils.fromJson(userJson, UserEntity.class);
        }
        return userEntity;
    }

    public static final CharSequence colorSpan(String text, int start, int end, int colorValue) {
        SpannableString spannable = new SpannableString(text);
        // start is inclusive and end is exclusive; EXCLUSIVE_EXCLUSIVE keeps text inserted later
        // at either edge out of the span.
        spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static final CharSequence sizedColorSpan(String text, int start, int end, int colorValue, int textSize) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes textSize a dp value rather than pixels.
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static final CharSequence styledSizedColorSpan(String text, int start, int end, int colorValue, int textSize, boolean canBeBold) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (canBeBold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void tel(Context context, String mobile) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
