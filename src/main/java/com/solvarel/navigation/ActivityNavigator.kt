/*
 * Dispatches each Command against a FragmentActivity held through a WeakReference. Starts, dialogs
 * and actions go to the shared navigate and showDialog helpers, messages go to the event bus, and
 * result requests go to the activity directly. SimpleStackCommand subclasses are rejected.
 */
package com.solvarel.navigation

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import com.solrevik.button.utils.EventBusHelper
import com.jaldatro.common.context.ContextUtils
import com.jaldatro.common.logging.Logger
import java.lang.ref.WeakReference

class ActivityNavigator(activity: FragmentActivity) : NavigationCallback {

    private val activityRef = WeakReference(activity)

    /**
     * The cast fails if the view's context does not resolve to a FragmentActivity.
     */
    constructor(view: View) : this(ContextUtils.findActivity(view.context) as FragmentActivity)

    override fun onResult(command: Command) {
        // Command is sealed, so these branches cover every subclass; both SimpleStackCommand
        // leaves fall into the throwing branch.
        when (command) {
            is StartActivityCommand -> navigate(activityRef.get(), command.intent)
            is StartActivityForResultCommand -> startActivityForResult(command.intent, command.requestCode)
            is ReplaceFragmentCommand -> showDialog(activityRef.get()?.supportFragmentManager, command.fragment, command.tag)
            is MessageCommand -> EventBusHelper.post(command.event)
            is ActionCommand -> navigate(activityRef.get(), command.action)
            is SimpleStackCommand -> throw IllegalStateException("AndroidNavigator doesn't support SimpleStackCommands. Use SimpleStackNavigator.")
        }
    }

    private fun startActivityForResult(intent: Intent, requestCode: Int) {
        // The reference is read once, so the null check and the call see the same object.
        val activity = activityRef.get()
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            Logger.e("Activity was destroyed while trying to navigate to %s", intent)
        }
    }

}
