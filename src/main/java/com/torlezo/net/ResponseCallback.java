/*
 * Request outcome callback: the tasks call onStart, then either onError or onSuccess.
 */
package com.torlezo.net;

public interface ResponseCallback {
    void onStart();

    void onError(int code, String message);

    void onSuccess(String message, String data);
}
