/*
 * Maps a SaveButton to a SaveButtonEntity by copying the display flag and the two label texts, one
 * for save and one for saved; null maps to null.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.SaveButtonEntity;
import ru.brivarix.feed_sdk.domain.offer.model.SaveButton;

public class SaveButtonMapper {

    public static SaveButtonEntity toSaveButtonEntity(SaveButton saveButton) {
        if (saveButton == null) return null;

        SaveButtonEntity saveButtonEntity = new SaveButtonEntity();
        saveButtonEntity.setDisplay(saveButton.isDisplay());
        saveButtonEntity.setSaveText(saveButton.getSaveText());
        saveButtonEntity.setSavedText(saveButton.getSavedText());

        return saveButtonEntity;
    }
}
