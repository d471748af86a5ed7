package com.solrevik.button.utils;

import java.util.ArrayList;
import java.util.List;

public final class Collections2 {

    /**
     * Приводит к виду ArrayList; если список уже ArrayList, возвращает его же
     *
     * @param list исходный список
     * @param <T>  тип объектов
     * @return ArrayList
     */
    public static <T> ArrayList<T> asArrayList(List<T> list) {
        // Subclasses of ArrayList are also returned as the same instance.
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }
}
