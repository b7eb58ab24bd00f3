/*
 * Builds a runtime Type for a generic class with given arguments. For example, raw TMsg.class with
 * args {String.class} stands for TMsg<String>, so Gson can parse into it.
 */
package com.elnoren.mobile.contacts;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type such as TMsg&lt;String&gt;, for Gson.
 */
class ParameterizedTypeImpl implements ParameterizedType {

    private final Type[] args;
    private final Class raw;

    ParameterizedTypeImpl(Type[] args, Class raw) {
        this.args = args;
        this.raw = raw;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy so callers cannot change this type's arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // A null owner means raw is treated as a top-level class.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any ParameterizedType with the same raw class, no owner and equal arguments,
        // not just to instances of this class.
        return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                && ((ParameterizedType) o).getOwnerType() == null
                && Arrays.equals(args, ((ParameterizedType) o).getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
