/*
 * Confirmation dialog meant to be shown until the user confirms once. Confirming writes false
 * under a caller-chosen preference key, and isRequired reads that key to decide whether to show
 * the dialog again.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.os.Bundle;

import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialog;

public class OneShotConfirmationDialog extends ConfirmationDialog {

    public static OneShotConfirmationDialog newInstance(String TEXT, String PREFERENCES_KEY) {
        OneShotConfirmationDialog dialog = new OneShotConfirmationDialog();
        // The arguments built by the base dialog are read back and extended with the preference
        // key.
        dialog.setArguments(null, TEXT, -1);
        Bundle args = dialog.getArguments();
        args.putString("EXTRA_PREF_KEY", PREFERENCES_KEY);
        dialog.setArguments(args);
        return dialog;
    }

    public static boolean isRequired(Context context, String PREFERENCES_KEY) {
        // Defaults to true, so a key that was never written means the dialog is still needed.
        return PreferencesHelper.getPreferences(context).getBoolean(PREFERENCES_KEY, true);
    }

    @Override
    protected void onPositiveButtonClick() {
        String PREFERENCES_KEY = getArguments().getString("EXTRA_PREF_KEY");
        PreferencesHelper.getPreferences(getActivity()).edit().putBoolean(PREFERENCES_KEY, false).apply();
        super.onPositiveButtonClick();
    }
}
