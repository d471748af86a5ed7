/*
 * Confirmation dialog that carries a preference key in its arguments. shouldShow reads that key
 * and defaults to true when nothing is stored. A positive answer writes false under the key before
 * the parent's positive handling runs, so later shouldShow checks return false.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;

/**
 * Confirmation dialog that stores a positive answer under a preference key,
 * so that it is not shown again.
 */
public class HintDialogFragment extends ConfirmationDialogFragment {

  private static final String EXTRA_PREF_KEY = "EXTRA_PREF_KEY";

  public static HintDialogFragment newInstance(String message, String prefKey) {
    return create(null, message, prefKey);
  }

  public static HintDialogFragment create(String title, String message, String prefKey) {
    HintDialogFragment dialog = new HintDialogFragment();
    dialog.putArguments(title, message, -1);
    Bundle args = dialog.getArguments();
    // The key is added to the bundle that putArguments has just filled, so the parent's title and
    // message arguments are kept.
    args.putString(EXTRA_PREF_KEY, prefKey);
    dialog.setArguments(args);

    return dialog;
  }

  public static boolean shouldShow(Context context, final String PREF_KEY) {
    return PrefUtils.getPreferences(context).getBoolean(PREF_KEY, true);
  }

  @Override
  protected void notifyPositive() {
    String prefKey = getArguments().getString(EXTRA_PREF_KEY);
    SharedPreferences prefs = PrefUtils.getPreferences(getActivity());
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // shouldShow call made right after already returns false.
    prefs.edit().putBoolean(prefKey, false).apply();
    super.notifyPositive();
  }
}
