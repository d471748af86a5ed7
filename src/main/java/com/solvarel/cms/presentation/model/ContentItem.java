package com.solvarel.cms.presentation.model;

/**
 * One CMS content entry (a top offer): title, text, icon and image, and the call-to-action that a
 * click hands to the CTA handler.
 */
public final class ContentItem {

    private final String title;
    private final String text;
    private final String iconUrl;
    private final String imageUrl;
    private final String actionType;
    private final String actionValue;

    public ContentItem(String title, String text, String iconUrl, String imageUrl, String actionType, String actionValue) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.actionType = actionType;
        this.actionValue = actionValue;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }
}
