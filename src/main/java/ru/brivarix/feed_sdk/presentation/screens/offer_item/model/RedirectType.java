/*
 * Maps a redirect type string to a drawable selector and a flag saying whether the background is
 * filled: "button" gives BTN and "link" gives LINK.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import ru.brivarix.feed_sdk.R;

public enum RedirectType {
    BTN("button", R.drawable.ripple_bg_rounded_solid, true),
    LINK("link", R.drawable.ripple_bg_rounded_stroke, false);

    private String type;
    private int selectorId;
    private boolean hasBackgroundColor;

    RedirectType(String type, int selectorId, boolean hasBackgroundColor) {
        this.type = type;
        this.selectorId = selectorId;
        this.hasBackgroundColor = hasBackgroundColor;
    }

    // Unknown or missing types fall back to BTN.
    public static RedirectType resolveRedirectType(String type) {
        for (RedirectType redirectType : values()) {
            // The constant's own string calls equals, so a null argument causes no exception and
            // also ends at BTN. Matching is exact and case-sensitive, so "Link" resolves to BTN.
            if (redirectType.type.equals(type)) {
                return redirectType;
            }
        }
        return BTN;
    }

    public int getSelectorId() {
        return selectorId;
    }

    public boolean hasBackgroundColor() {
        return hasBackgroundColor;
    }
}
