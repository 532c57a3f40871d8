/*
 * Listener with two methods, onAdd and onRemove, each given an int position.
 */
package com.torlezo.callback;

public interface QuantityListener {
    void onAdd(int position);
    void onRemove(int position);
}
