package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * The save button's texts.
 */
public class SaveButtonEntity {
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
