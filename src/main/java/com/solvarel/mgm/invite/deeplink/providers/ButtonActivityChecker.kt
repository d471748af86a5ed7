/*
 * Reports, as a one-shot Rx result, whether a process or task matching a fixed package name is
 * currently running. Each subscription queries the ActivityManager again, picking the task list or
 * the process list by SDK level. A name matches by substring, so any name that contains the
 * constant counts.
 */
package com.solvarel.mgm.invite.deeplink.providers

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import io.reactivex.Single

class ButtonActivityChecker(private val context: Context) : DeepLinkAvailabilitySource {

    /**
     * fromCallable defers the ActivityManager query until subscription, so the answer reflects the
     * moment of subscribing rather than construction.
     */
    override fun observeAvailability(): Single<Boolean> = Single.fromCallable { isButtonActivityRunning() }

    // From Lollipop on, running tasks are checked; before it, running processes
    fun isButtonActivityRunning(): Boolean {
        return if (Build.VERSION.SDK_INT >= 21)
            hasButtonActivityInTasks()
        else hasButtonProcessRunning()
    }

    @Suppress("DEPRECATION")
    fun hasButtonActivityInTasks(): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every task the system will report; a task whose base activity is
        // null never matches.
        return am.getRunningTasks(Int.MAX_VALUE).any {
            it.baseActivity?.className?.contains(BUTTON_MAIN_ACTIVITY_PACKAGE) == true
        }
    }

    fun hasButtonProcessRunning(): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses.any { it.processName.contains(BUTTON_PROCESS_NAME_START) }
    }

    companion object {
        private const val BUTTON_PROCESS_NAME_START = "com.solrevik.button"
        private const val BUTTON_MAIN_ACTIVITY_PACKAGE = "com.solrevik.button"
    }
}
