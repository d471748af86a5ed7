/*
 * Immutable list item holding display text, a url and link text, compared by value. It reports
 * view kind 155, which ItemFactory maps to GroupAccumulatorDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class TextLinkItem extends AdapterItemBase {
    private final String text;
    private final String url;
    private final String linkText;

    public TextLinkItem(String text, String url, String linkText) {
        this.text = text;
        this.url = url;
        this.linkText = linkText;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkText() {
        return linkText;
    }

    /**
     * All three strings must match. TextUtils.equals counts two nulls as equal, and getClass
     * excludes subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TextLinkItem other = (TextLinkItem) o;

        if (!TextUtils.equals(text, other.text)) {
            return false;
        }
        if (!TextUtils.equals(url, other.url)) {
            return false;
        }
        return TextUtils.equals(linkText, other.linkText);

    }

    /**
     * Combines the same three fields as equals with multiplier 31 and 0 for null, so equal items
     * hash the same.
     */
    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (linkText != null ? linkText.hashCode() : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        return 155;
    }
}
