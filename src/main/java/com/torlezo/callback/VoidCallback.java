/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.torlezo.callback;

public interface VoidCallback {
    void onCall();
}
