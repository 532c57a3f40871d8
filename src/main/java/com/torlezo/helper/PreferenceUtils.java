/*
 * Stores and reads single values in the app's default shared preferences, choosing the typed call
 * from the runtime class of the value or default. Integer, Boolean, String, Float and Long are
 * handled, and the caller must cast getValue's result.
 */
package com.torlezo.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlezo.HPYHApplication;

/**
 * 描述 SP存储帮助类
 */

public class PreferenceUtils {
    /**
     * 存储基本类型值
     *
     * @param key   键名
     * @param value 键值
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HPYHApplication.getInstance()).edit();
        // A null value throws here; a type outside the five handled ones, such as Double, writes
        // nothing.
        String className = value.getClass().getSimpleName();
        if ("Integer".equals(className)) {
            // commit writes synchronously before returning, and its success flag is discarded.
            editor.putInt(key, (Integer) value).commit();
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (Boolean) value).commit();
        } else if ("String".equals(className)) {
            editor.putString(key, (String) value).commit();
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (Float) value).commit();
        } else if ("Long".equals(className)) {
            editor.putLong(key, (Long) value).commit();
        }
    }

    /**
     * 获取基本类型值
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return
     */
    public static Object getValue(String key, Object defaultValue) {
        Object object = null;
        // The default's class picks the getter, so getValue("key_user", "") reads a String; a
        // stored value of another type makes SharedPreferences throw ClassCastException.
        String className = defaultValue.getClass().getSimpleName();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HPYHApplication.getInstance());

        if ("Integer".equals(className)) {
            object = preferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(className)) {
            object = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(className)) {
            object = preferences.getString(key, (String) defaultValue);
        } else if ("Float".equals(className)) {
            object = preferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(className)) {
            object = preferences.getLong(key, (Long) defaultValue);
        }

        // The result is null for an unhandled default type.
        return object;
    }

    /**
     * 移除SP文件中指定key的value
     *
     * @param key
     */
    public static void removeValue(String key) {
        // Removing a key that is not present leaves the file unchanged.
        PreferenceManager.getDefaultSharedPreferences(HPYHApplication.getInstance())
                .edit()
                .remove(key)
                .commit();
    }
}
