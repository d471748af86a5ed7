/*
 * Holds three separate LRU caches, each capped at 100 entries: strings keyed by long, strings
 * keyed by int, and image spans keyed by int. The getters return the same instances every time, so
 * all callers of one holder share entries.
 */
package com.solrevik.button.stories.conversation.adapters.cache;

import android.text.style.ImageSpan;

public class CacheHolder {

    private final Cache<Long, String> longTextCache = new LruCacheImpl<>(100);
    private final Cache<Integer, String> intTextCache = new LruCacheImpl<>(100);
    private final Cache<Integer, ImageSpan> imageSpanCache = new LruCacheImpl<>(100);

    public CacheHolder() {
    }

    public Cache<Integer, ImageSpan> getImageSpanCache() {
        return imageSpanCache;
    }

    public Cache<Integer, String> getIntTextCache() {
        return intTextCache;
    }

    public Cache<Long, String> getLongTextCache() {
        return longTextCache;
    }
}
