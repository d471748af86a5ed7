/*
 * Minimal keyed cache contract: look up a value, store one, or drop every entry.
 */
package com.solrevik.button.stories.conversation.adapters.cache;

public interface Cache<K, V> {

    V get(K key);

    void clear();

    void put(K key, V value);
}
