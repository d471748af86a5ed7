/*
 * Dispatches commands for a Fragment held through a WeakReference. Activity starts and actions use
 * the fragment's host activity, and dialogs use its child fragment manager. Results are requested
 * by the fragment itself, so Android delivers them to that fragment. SimpleStackCommand subclasses
 * are rejected.
 */
package com.solvarel.navigation

import android.content.Intent
import android.support.v4.app.Fragment
import com.solrevik.button.utils.EventBusHelper
import com.jaldatro.common.logging.Logger
import java.lang.ref.WeakReference

class FragmentNavigator(fragment: Fragment) : NavigationCallback {

    private val fragmentRef = WeakReference(fragment)

    override fun onResult(command: Command) {
        // If the fragment was collected, the activity and fragment manager passed to the helpers
        // are null.
        when (command) {
            is StartActivityCommand-> navigate(fragmentRef.get()?.activity, command.intent)
            is StartActivityForResultCommand -> startActivityForResult(command.intent, command.requestCode)
            is ReplaceFragmentCommand -> showDialog(fragmentRef.get()?.childFragmentManager, command.fragment, command.tag)
            is MessageCommand -> EventBusHelper.post(command.event)
            is ActionCommand -> navigate(fragmentRef.get()?.activity, command.action)
            is SimpleStackCommand -> throw IllegalStateException("FragmentCompNavigator doesn't support SimpleStackCommands. Use SimpleStackNavigator.")
        }
    }

    private fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A collected fragment only produces a log entry, not a crash.
        val fragment = fragmentRef.get()
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            Logger.e("Fragment was destroyed while trying to navigate to %s", intent)
        }
    }

}
