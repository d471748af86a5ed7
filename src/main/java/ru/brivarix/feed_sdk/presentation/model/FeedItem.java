package ru.brivarix.feed_sdk.presentation.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * An item of a feed list. The view kind picks the adapter delegate that draws it; the item id and
 * content checks drive the list's diff.
 */
public abstract class FeedItem {

    public abstract int getViewKind();

    /** Identity within its kind; null when the item has none. */
    public String getItemId() {
        return null;
    }

    public boolean areItemsTheSame(FeedItem other) {
        if (other == null || getViewKind() != other.getViewKind()) {
            return false;
        }
        String id = getItemId();
        return id != null ? TextUtils.equals(id, other.getItemId()) : this == other;
    }

    public boolean areContentsTheSame(FeedItem other) {
        return this.equals(other);
    }

    @Nullable
    public Object getChangePayload(FeedItem other) {
        return null;
    }
}
