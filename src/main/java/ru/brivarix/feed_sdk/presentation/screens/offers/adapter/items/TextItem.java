/*
 * Text-only row whose equality and hash come from its text alone, so the text must be non-null;
 * its view kind 325 makes ItemFactory bind it with DateHeaderDelegate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

public class TextItem extends BaseItem {
    private String text;

    /**
     * Uses BaseItem's empty constructor, so the ids, type and saved flag stay unset.
     */
    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextItem textItem = (TextItem) o;

        return text.equals(textItem.text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public int getViewKind() {
        return 325;
    }
}
