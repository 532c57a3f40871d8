/*
 * Converts dp to pixels and reports screen and status bar sizes. setTransparentStatusBar makes the
 * window lay out under a transparent status bar. setStatusBarPadding then grows and pads a top bar
 * view by the bar's height so its content stays below it.
 */
package com.torlezo.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 描述 尺寸与状态栏工具类
 */
public class DisplayUtils {
    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For 10 dp at
        // density 2.75, 27.5 + 0.5 = 28.0 gives 28 px, not 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name. When the id is not found (0),
        // the height is reported as 0, so callers add no padding instead of failing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 屏幕宽高(px)
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 顶部栏让出状态栏高度
     */
    public static void setStatusBarPadding(Activity activity, View view) {
        // BaseActivity draws under the status bar from KitKat on, so the bar grows by its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only a fixed positive height is grown. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
            // left alone, and the padding alone makes room. A 132 px bar with a 72 px status bar
            // becomes 204 px.
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                view.setLayoutParams(params);
            }
            // Adds to the existing top padding rather than replacing it, so calling this twice on
            // one view pushes its content down twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Replaces the grey translucent scrim with a fully transparent bar; the layout still
        // extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence these two steps first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content draw under the bar, and LAYOUT_STABLE keeps the
            // reported insets steady as system bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
