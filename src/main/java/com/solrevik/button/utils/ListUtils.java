package com.solrevik.button.utils;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils
{
    /**
     * Ensure that value will be 'ArrayList'.
     * If value is not actually 'ArrayList' then new 'ArrayList' will be created.
     *
     * @param value - 'List<>' to be converted to 'ArrayList' instance.
     * @param <T> - objects type.
     * @return 'List<>' if is instance of 'ArrayList' or cast to proper instance of 'ArrayList'
     */
    public static <T> ArrayList<T> toArrayList(final List<T> value)
    {
        // An ArrayList input is returned itself, not copied, so changes the caller makes reach the
        // original list.
        return (value instanceof ArrayList) //ArrayList do not require re-creation
                ? (ArrayList<T>) value
                : new ArrayList<>(value);
    }
}
