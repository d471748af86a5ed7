/*
 * Row item for one channel. At construction it copies the id, icon, title, short description and
 * both subscription flags out of a ChannelViewModel, and it also keeps the model. No setters
 * exist, so the copied values, and therefore the hash, stay fixed for the item's life. equals
 * compares only the id and the exact class.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

public class ChannelItem extends AdapterItem {

    private String id = "";
    private String icon = "";
    private String title = "";
    private String shortDescription = "";
    private boolean editableSubscription;
    private boolean subscribed;
    private ChannelViewModel viewModel;

    /**
     * A null viewModel throws NullPointerException here. Strings returned as null replace the
     * empty defaults, and equals and hashCode both tolerate them.
     */
    public ChannelItem(ChannelViewModel viewModel) {
        this.viewModel = viewModel;
        this.id = viewModel.getId();
        this.icon = viewModel.getIcon();
        this.title = viewModel.getTitle();
        this.shortDescription = viewModel.getShortDescription();
        this.editableSubscription = viewModel.isEditableSubscription();
        this.subscribed = viewModel.isSubscribed();
    }

    public ChannelViewModel getViewModel() {
        return viewModel;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public boolean isEditableSubscription() {
        return editableSubscription;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelItem that = (ChannelItem) o;

        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // A content hash, unlike equals: the list diff (hasSameContent) compares it to rebind a row
        int result = id != null ? id.hashCode() : 0;
        // null text fields are skipped entirely instead of contributing 0
        if (icon != null) result = 31 * result + icon.hashCode();
        if (title != null) result = 31 * result + title.hashCode();
        if (shortDescription != null) result = 31 * result + shortDescription.hashCode();
        // Example: id "a" (hash 97) with null texts, editable true and subscribed false gives 97,
        // then 31*97+1 = 3008, then 31*3008+0 = 93248.
        result = 31 * result + (editableSubscription ? 1 : 0);
        result = 31 * result + (subscribed ? 1 : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        // Each item class here returns its own kind value: 300, 305 or 310.
        return 305;
    }
}
