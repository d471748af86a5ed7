/*
 * Dialog whose positive button, labelled with settings_tab, opens the app's system settings
 * without notifying anyone. Negative clicks and cancel report only to the listener from
 * setListener, which resets to NO_OP when the view is destroyed.
 */
package com.solrevik.button.stories.call.dialogs;

import android.content.DialogInterface;

import com.solrevik.button.utils.GeneralUtils;
import com.jaldatro.veon.R;

public class SettingsDialogFragment extends ConfirmationDialogFragment {

    private ConfirmationListener listener = ConfirmationListener.NO_OP;

    public static SettingsDialogFragment newInstance2(String title, String message, int iconResId) {
        final SettingsDialogFragment fragment = new SettingsDialogFragment();
        fragment.putArguments(title, message, iconResId);
        return fragment;
    }

    @Override
    protected int getPositiveButtonTextRes() {
        return R.string.settings_tab;
    }

    @Override
    protected void notifyPositive() {
        GeneralUtils.openAppSettings(getActivity());
    }

    @Override
    protected void notifyNegative() {
        // setListener accepts null, so the listener is checked before each call.
        if (listener != null) {
            listener.onNegativeClick(getTag());
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onNegativeClick(getTag());
        }
    }

    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        listener = ConfirmationListener.NO_OP;
        super.onDestroyView();
    }
}
