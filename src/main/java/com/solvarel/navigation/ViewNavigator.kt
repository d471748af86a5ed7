/*
 * Dispatches commands for a View inside a FlowActivity, keeping the activity weakly and capturing
 * the view's id once. Unlike the other navigators, it handles ForwardCommand by running
 * FlowNavigator.goTo on the UI thread and ActivityResultCommand by calling requestActivityResult
 * keyed by the view id. It rejects StartActivityForResultCommand.
 */
package com.solvarel.navigation

import android.content.Intent
import android.view.View
import com.solrevik.button.utils.EventBusHelper
import com.solvarel.common.android.ext.getActivity
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.sdk.flow.FlowActivity
import com.jaldatro.veon.sdk.flow.FlowNavigator
import com.jaldatro.veon.sdk.flow.LayoutKey
import java.lang.ref.WeakReference

class ViewNavigator(view: View): NavigationCallback {

    private val viewId: Int = view.id
    /**
     * Construction throws NullPointerException when the view's activity is not a FlowActivity.
     */
    private val activityRef: WeakReference<FlowActivity> = WeakReference<FlowActivity>((view.getActivity() as? FlowActivity)!!)

    override fun onResult(command: Command) {
        // The when covers all seven leaf commands, so no else branch is needed.
        return when (command) {
            is StartActivityCommand -> navigate(activityRef.get(), command.intent)
            is MessageCommand-> EventBusHelper.post(command.event)
            is ReplaceFragmentCommand-> showDialog(activityRef.get()?.supportFragmentManager, command.fragment, command.tag)
            is ActionCommand -> navigate(activityRef.get(), command.action)
            is ForwardCommand -> navigateTo(command.key)
            is ActivityResultCommand-> startActivityForResult(command.resultCode, command.intent)
            is StartActivityForResultCommand -> throw IllegalArgumentException("Use RequestActivityResultCommand")
        }
    }

    private fun navigateTo(key: LayoutKey) {
        val activity = activityRef.get()
        if (activity != null) {
            // runOnUiThread runs the call immediately on the UI thread and otherwise posts it
            // there.
            activity.runOnUiThread { FlowNavigator.goTo(activity, key) }
        } else {
            Logger.e("Activity was destroyed while trying to navigate to ${key}")
        }
    }

    private fun startActivityForResult(resultCode: Int, intent: Intent) {
        val activity = activityRef.get()
        if (activity != null) {
            // The id is captured at construction, so a view given an id later still fails here.
            // The check only runs while the activity is alive.
            if (viewId == View.NO_ID) {
                throw IllegalStateException("Provide unique Id for the View to request activity results")
            }
            activity.requestActivityResult(viewId, resultCode, intent, null)
        } else {
            Logger.e("Activity was destroyed while trying to navigate to $resultCode::$intent")
        }
    }
}
