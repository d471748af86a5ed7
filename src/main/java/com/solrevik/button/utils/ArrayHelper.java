package com.solrevik.button.utils;

public final class ArrayHelper
{
    /**
     * Boxes each value of a primitive array.
     */
    public static Long[] toObject(final long[] array)
    {
        final Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }
}
