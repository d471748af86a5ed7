package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The short description row: the HTML text, the offer colours, and the statistics namespace (link) and action code (footer) its links report.
 */
public class LinkItem extends AdapterItemBase {
    private final String title;
    private final String bgColor;
    private final String textColor;
    private final boolean enabled;
    private final String link;
    private final String footer;

    public LinkItem(String title, String bgColor, String textColor, boolean enabled, String link, String footer) {
        this.title = title;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.enabled = enabled;
        this.link = link;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLink() {
        return link;
    }

    public String getFooter() {
        return footer;
    }

    @Override
    public int getViewKind() {
        return 177;
    }
}
