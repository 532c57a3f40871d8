/*
 * Generic supplier whose get method returns a value of type T.
 */
package com.torlezo.callback;

public interface ValueSupplier<T> {
    T get();
}
