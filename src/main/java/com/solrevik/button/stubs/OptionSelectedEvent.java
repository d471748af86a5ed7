package com.solrevik.button.stubs;

/**
 * The option picker's choice: the option type (an OptionType ordinal) and the picked index (-1 for none).
 */
public class OptionSelectedEvent {

    private final int optionType;
    private final int selectedIndex;

    public OptionSelectedEvent(int optionType, int selectedIndex) {
        this.optionType = optionType;
        this.selectedIndex = selectedIndex;
    }

    public int getOptionType() {
        return optionType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
