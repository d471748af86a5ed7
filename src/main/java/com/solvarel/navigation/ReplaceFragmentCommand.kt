/*
 * Carries a dialog fragment and its tag, which navigators pass to showDialog with a fragment
 * manager.
 */
package com.solvarel.navigation

import android.support.annotation.NonNull
import android.support.v4.app.DialogFragment

class ReplaceFragmentCommand(@NonNull val fragment: DialogFragment,
                             @NonNull val tag: String) : Command()
