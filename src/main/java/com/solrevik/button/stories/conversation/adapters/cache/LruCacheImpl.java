/*
 * Puts Android's LruCache behind the Cache interface. LruCache counts each entry as size one
 * unless sizeOf is overridden, so maxSize here is an entry count, and a put beyond it evicts the
 * least recently used entry; clear maps to evictAll.
 */
package com.solrevik.button.stories.conversation.adapters.cache;

import android.util.LruCache;

import com.jaldatro.common.checks.Preconditions;

public class LruCacheImpl<K, V> implements Cache<K, V> {

    private final LruCache<K, V> cache;

    public LruCacheImpl(int maxSize) {
        this.cache = new LruCache<>(maxSize);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public V get(K value) {
        Preconditions.checkNotNull(value);
        return cache.get(value);
    }

    @Override
    public void put(K value, V textToPut) {
        Preconditions.checkNotNull(value);
        Preconditions.checkNotNull(textToPut);

        cache.put(value, textToPut);
    }
}
