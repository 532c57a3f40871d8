/*
 * Hooks through which a permission request reports back: the refused permissions, the granted ones
 * and the text to show before asking again.
 */
package com.torlezo.callback;

/**
 * Receives the outcome of a PermissionUtils request: the refused permissions, or all of them once
 * granted; getRationale gives the text shown before asking again.
 */
public interface PermissionCallback {
    void onDenied(String[] permissions);

    String getRationale();

    void onGranted(String[] permissions);
}
