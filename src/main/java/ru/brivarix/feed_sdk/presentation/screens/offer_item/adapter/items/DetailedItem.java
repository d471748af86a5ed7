/*
 * Immutable list item with title, subtitle and description texts, a highlight flag, a value and a
 * hint. It reports view kind 150, which ItemFactory maps to DescriptionDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class DetailedItem extends AdapterItemBase {

    /**
     * subtitle, description and highlighted have no getters here, but they still take part in
     * equals and hashCode.
     */
    private final String title;
    private final String subtitle;
    private final String description;
    private final boolean highlighted;
    private final String value;
    private final String hint;

    public DetailedItem(String title, String subtitle, String description, boolean highlighted, String value, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.highlighted = highlighted;
        this.value = value;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Unlike the sibling items, this uses instanceof, so a subclass instance can equal a
     * DetailedItem. The boolean is checked first because it is the cheapest test.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DetailedItem)) {
            return false;
        }

        DetailedItem that = (DetailedItem) o;

        if (highlighted != that.highlighted) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        return hint != null ? hint.equals(that.hint) : that.hint == null;
    }

    /**
     * Folds all six fields in the same order as equals, with null giving 0 and highlighted giving
     * 1 or 0. For example, highlighted true with every string null gives 1, then 31, then 961.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (highlighted ? 1 : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (hint != null ? hint.hashCode() : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        return 150;
    }
}
