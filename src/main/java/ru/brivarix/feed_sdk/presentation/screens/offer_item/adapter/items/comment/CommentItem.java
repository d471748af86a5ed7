package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;

/**
 * A comment row, drawn in its author's colour. Comments sort by date, oldest first (ISO dates
 * compare as text).
 */
public class CommentItem extends CommentBaseItem implements Comparable<CommentItem> {

    @ColorInt
    private int color;

    public CommentItem(String username, String comment, String date, boolean hidden) {
        super(username, comment, date, hidden);
    }

    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public int compareTo(@NonNull CommentItem other) {
        String date = getDate();
        String otherDate = other.getDate();
        if (date == null) {
            return otherDate == null ? 0 : -1;
        }
        return otherDate == null ? 1 : date.compareTo(otherDate);
    }

    @Override
    public int getViewKind() {
        return 105;
    }
}
