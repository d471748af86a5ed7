package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import android.text.TextUtils;

import java.io.Serializable;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * A comment on an offer: its author, text, ISO date and whether it is hidden (muted).
 */
public abstract class CommentBaseItem extends AdapterItemBase implements Serializable {
    private final String username;
    private final String comment;
    private final String date;
    private final boolean hidden;

    protected CommentBaseItem(String username, String comment, String date, boolean hidden) {
        this.username = username;
        this.comment = comment;
        this.date = date;
        this.hidden = hidden;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommentBaseItem other = (CommentBaseItem) o;
        return hidden == other.hidden && TextUtils.equals(username, other.username)
                && TextUtils.equals(comment, other.comment) && TextUtils.equals(date, other.date);
    }

    @Override
    public int hashCode() {
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return 31 * result + (hidden ? 1 : 0);
    }
}
