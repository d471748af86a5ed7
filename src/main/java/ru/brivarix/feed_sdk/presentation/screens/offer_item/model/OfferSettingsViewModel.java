/*
 * Holds offer settings on the presentation side: an enabled flag, a text and a list of string
 * items. OfferSettingsMapper copies these into the domain OfferMeta as flag, label and tags.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.util.List;

public class OfferSettingsViewModel {

    private List<String> items;

    private boolean enabled;

    private String text;

    public OfferSettingsViewModel() {
    }

    /**
     * Sets only the flag. Text and items stay null until their setters run.
     */
    public OfferSettingsViewModel(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
