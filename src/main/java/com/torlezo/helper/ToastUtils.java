/*
 * Shows short or long toasts through the application context, so no activity is needed; calls must
 * come from a thread with a Looper, such as the main thread.
 */
package com.torlezo.helper;

import android.widget.Toast;

import com.torlezo.HPYHApplication;

/**
 * 描述 Toast工具类
 */

public class ToastUtils {
  /**
   * 显示短时间Toast
   */
  public static void showShortToast(CharSequence charSequence) {
    Toast.makeText(HPYHApplication.getInstance(), charSequence, Toast.LENGTH_SHORT).show();
  }

  /**
   * 显示长时间Toast
   */
  public static void showLongToast(CharSequence charSequence) {
    Toast.makeText(HPYHApplication.getInstance(), charSequence, Toast.LENGTH_LONG).show();
  }
}
