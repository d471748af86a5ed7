/*
 * Contract for storing strings or objects under an alias, reading them back by class, and removing
 * them.
 */
package com.jaldatro.common.store;

public interface KeyValueStore {

    String getString(String alias);

    void putString(String alias, String value);

    <T> T get(String alias, Class<T> clazz);

    void put(String alias, Object value);

    void remove(String alias);
}
