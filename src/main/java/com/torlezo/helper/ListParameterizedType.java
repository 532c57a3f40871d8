/*
 * Describes the type List<elementType> at runtime, so Gson can build a list whose elements are
 * parsed as that class.
 */
package com.torlezo.helper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListParameterizedType<T> implements ParameterizedType {
    private Class<T> elementType;

    public ListParameterizedType(Class<T> elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        // List is a top-level type, so it has no owner.
        return null;
    }
}
