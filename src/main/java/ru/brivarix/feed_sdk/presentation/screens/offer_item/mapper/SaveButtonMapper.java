/*
 * Copies save-button settings between the domain SaveButton and SaveButtonViewModel. Both
 * directions move the same three values: the display flag, the save text and the saved text. A
 * round trip therefore keeps them, and null maps to null either way.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.SaveButton;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.SaveButtonViewModel;

public class SaveButtonMapper {

    public static SaveButtonViewModel toSaveButtonViewModel(SaveButton saveButton) {
        if (saveButton == null) {
            return null;
        }
        SaveButtonViewModel saveButtonViewModel = new SaveButtonViewModel();
        saveButtonViewModel.setDisplay(saveButton.isDisplay());
        saveButtonViewModel.setSaveText(saveButton.getSaveText());
        saveButtonViewModel.setSavedText(saveButton.getSavedText());
        return saveButtonViewModel;
    }

    public static SaveButton toSaveButton(SaveButtonViewModel saveButtonViewModel) {
        if (saveButtonViewModel == null) {
            return null;
        }
        SaveButton saveButton = new SaveButton();
        saveButton.setDisplay(saveButtonViewModel.isDisplay());
        saveButton.setSaveText(saveButtonViewModel.getSaveText());
        saveButton.setSavedText(saveButtonViewModel.getSavedText());
        return saveButton;
    }

}
