/*
 * Single-method callback that receives one String result.
 */
package com.torlezo.callback;

public interface StringCallback {
    void onResult(String result);
}
