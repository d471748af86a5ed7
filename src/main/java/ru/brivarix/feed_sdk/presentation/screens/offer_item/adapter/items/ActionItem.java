/*
 * Immutable list item holding four optional strings (title, subtitle, url and count). It reports
 * view kind 140, which ItemFactory maps to ExtraParamColumnsDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class ActionItem extends AdapterItemBase {
    private final String title;
    private final String subtitle;
    private final String url;
    private final String count;

    public ActionItem(String title, String subtitle, String url, String count) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getCount() {
        return count;
    }

    /**
     * Equality is by value over all four strings. TextUtils.equals treats two nulls as equal, and
     * the getClass check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActionItem other = (ActionItem) o;

        if (!TextUtils.equals(title, other.title)) {
            return false;
        }
        if (!TextUtils.equals(subtitle, other.subtitle)) {
            return false;
        }
        if (!TextUtils.equals(url, other.url)) {
            return false;
        }
        return TextUtils.equals(count, other.count);
    }

    /**
     * Uses the same four fields as equals, with null contributing 0, so equal items hash alike;
     * for example, all-null fields give 0.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    /**
     * Must match case 140 in ItemFactory, or no delegate is found.
     */
    @Override
    public int getViewKind() {
        return 140;
    }
}
