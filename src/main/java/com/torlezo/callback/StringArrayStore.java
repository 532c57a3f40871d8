package com.torlezo.callback;

/**
 * Stores string arrays singly or in bulk; initNavBar returns one string.
 */
public interface StringArrayStore {
    void write(String[] value);

    String initNavBar();

    void writeAll(String[] values);
}
