package ru.brivarix.feed_sdk.presentation.screens.channel_item.model;

import java.io.Serializable;

/**
 * A channel as the screens show it.
 */
public class ChannelViewModel implements Serializable {
    private String id;
    private String alias;
    private String title;
    private String template;
    private int sortOrder;
    private String shortDescription;
    private String description;
    private boolean promoted;
    private boolean required;
    private String url;
    private String icon;
    private String type;
    private String updateDate;
    private String lastModified;
    private String bgColor;
    private String bgImage;
    private String textColor;
    private boolean subscribed;
    private long subscribersCount;
    private boolean defaultSubscription;
    private boolean editableSubscription;
    private boolean aggregated;
    private boolean blocks;
    private boolean plain;
    private boolean real;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public long getSubscribersCount() {
        return subscribersCount;
    }

    public void setSubscribersCount(long subscribersCount) {
        this.subscribersCount = subscribersCount;
    }

    public boolean isDefaultSubscription() {
        return defaultSubscription;
    }

    public void setDefaultSubscription(boolean defaultSubscription) {
        this.defaultSubscription = defaultSubscription;
    }

    public boolean isEditableSubscription() {
        return editableSubscription;
    }

    public void setEditableSubscription(boolean editableSubscription) {
        this.editableSubscription = editableSubscription;
    }

    public boolean isAggregated() {
        return aggregated;
    }

    public void setAggregated(boolean aggregated) {
        this.aggregated = aggregated;
    }

    public boolean isBlocks() {
        return blocks;
    }

    public void setBlocks(boolean blocks) {
        this.blocks = blocks;
    }

    public boolean isPlain() {
        return plain;
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    public boolean isReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    /**
     * The channels list order: subscribed channels first, then by the server's sort order.
     */
    public static class ChannelComparator implements java.util.Comparator<ChannelViewModel> {
        @Override
        public int compare(ChannelViewModel first, ChannelViewModel second) {
            if (first.isSubscribed() != second.isSubscribed()) {
                return first.isSubscribed() ? -1 : 1;
            }
            return Integer.compare(first.getSortOrder(), second.getSortOrder());
        }
    }
}
