package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * A redirect button: text, text colour (subtitle), button colour (url), whether it has a solid background (expanded), its link type and whether it is active.
 */
public class InviteItem extends AdapterItemBase {
    private final String title;
    private final String subtitle;
    private final String url;
    private final boolean expanded;
    private final String typeLink;
    private final boolean enabled;

    public InviteItem(String title, String subtitle, String url, boolean expanded, String typeLink, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.expanded = expanded;
        this.typeLink = typeLink;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A button of an invite link ("invite" link type). */
    public boolean isInvite() {
        return "invite".equals(typeLink);
    }

    @Override
    public int getViewKind() {
        return 175;
    }
}
