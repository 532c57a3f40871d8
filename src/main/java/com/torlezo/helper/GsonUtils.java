/*
 * Converts objects to and from JSON, using a fresh Gson for each call.
 */
package com.torlezo.helper;

import com.google.gson.Gson;

import java.util.List;

public class GsonUtils {
    /**
     * 对象转JSON
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> targetClass) {
        return new Gson().fromJson(json, targetClass);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> targetClass) {
        // ListParameterizedType supplies List<targetClass> at runtime, since a Class alone cannot
        // carry the element type.
        return new Gson().fromJson(json, new ListParameterizedType<T>(targetClass));
    }

}
