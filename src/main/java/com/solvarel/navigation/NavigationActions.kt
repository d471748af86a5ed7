package com.solvarel.navigation

import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.jaldatro.common.logging.Logger

/**
 * The navigators' shared steps. A collected activity or fragment (null here) drops the command and logs it.
 */
internal fun navigate(activity: Activity?, intent: Intent) {
    if (activity != null) {
        activity.startActivity(intent)
    } else {
        Logger.e("Activity was destroyed while trying to navigate to %s", intent)
    }
}

internal fun navigate(activity: Activity?, action: (Activity) -> Unit) {
    if (activity != null) {
        action(activity)
    } else {
        Logger.e("Activity was destroyed while trying to run a navigation action")
    }
}

internal fun showDialog(fragmentManager: FragmentManager?, fragment: DialogFragment, tag: String) {
    if (fragmentManager != null) {
        fragment.show(fragmentManager, tag)
    } else {
        Logger.e("No fragment manager to show %s", tag)
    }
}
