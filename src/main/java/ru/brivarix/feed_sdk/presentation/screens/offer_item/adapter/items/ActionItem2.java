package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The invite button of an invite-link offer: text, text colour (subtitle), button colour (url), the hover opacity resource (count) and whether it is active.
 */
public class ActionItem2 extends AdapterItemBase {
    private final String title;
    private final String subtitle;
    private final String url;
    private final int count;
    private final boolean enabled;

    public ActionItem2(String title, String subtitle, String url, int count, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.count = count;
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

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getViewKind() {
        return 176;
    }
}
