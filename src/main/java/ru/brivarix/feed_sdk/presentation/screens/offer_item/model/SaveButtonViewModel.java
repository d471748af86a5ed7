/*
 * Holds whether the save button is displayed and its two label texts, saveText and savedText.
 * SaveButtonMapper copies all three values to and from the domain SaveButton unchanged.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

public class SaveButtonViewModel implements Serializable {

    private String saveText;

    /**
     * False on a new instance until setDisplay runs, while both texts start null.
     */
    private boolean display;

    private String savedText;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getSaveText() {
        return saveText;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
    }

    public String getSavedText() {
        return savedText;
    }

    public void setSavedText(String savedText) {
        this.savedText = savedText;
    }
}
