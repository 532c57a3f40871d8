/*
 * Callback that reports a success flag with a String result.
 */
package com.torlezo.callback;

public interface StringResultCallback {
    void onResult(boolean isSuccess, String result);
}
