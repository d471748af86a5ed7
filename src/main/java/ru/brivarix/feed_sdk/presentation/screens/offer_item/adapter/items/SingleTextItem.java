/*
 * Immutable list item wrapping one string, compared by value with two nulls counted as equal. It
 * reports view kind 145, which ItemFactory maps to ExtraParamWithoutTitleDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class SingleTextItem extends AdapterItemBase {
    private final String text;

    public SingleTextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SingleTextItem other = (SingleTextItem) o;

        return TextUtils.equals(text, other.text);
    }

    /**
     * A null text hashes to 0, which matches equals, where two null texts are equal.
     */
    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

    @Override
    public int getViewKind() {
        return 145;
    }
}
