/*
 * Carries the settings of a save control: a display flag and two label strings, saveText and
 * savedText. display is false and both labels are null until their setters run.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;

public class SaveButton implements Serializable {

    private boolean display;
    private String saveText;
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
