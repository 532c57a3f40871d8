/*
 * Generic callback that reports a success flag with a result of type T.
 */
package com.torlezo.callback;

public interface ResultCallback<T> {
    void onResult(boolean isSuccess, T result);
}
