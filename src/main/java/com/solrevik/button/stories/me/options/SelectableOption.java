/*
 * Holds one option value together with a selected flag; the value is fixed at construction, while
 * the flag can be changed later.
 */
package com.solrevik.button.stories.me.options;

public class SelectableOption {
    private String value;
    private boolean selected;

    public SelectableOption(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
