/*
 * Static helpers that start an activity, run a command on an activity, or show a dialog. Each acts
 * only when the given Activity or FragmentManager is non-null. A null target skips the action and
 * logs an error instead.
 */
package com.solvarel.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.jaldatro.common.logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Helper that runs navigation only while the Activity context is still alive.
 */
public final class Navigator {

    public static final void navigate(Activity $receiver, Intent intent) {
        startActivitySafely($receiver, intent);
    }

    /**
     * The command receives the same Activity that was null-checked, and its Unit result is
     * discarded.
     */
    public static final void navigate(Activity $receiver, Function1<? super Activity, Unit> command) {
        invokeSafely($receiver, command);
    }

    public static final void showDialog(FragmentManager activity, DialogFragment dialog, String tag) {
        showDialogSafely(activity, dialog, tag);
    }

    private static final void startActivitySafely(Activity $receiver, Intent intent) {
        if ($receiver != null) {
            $receiver.startActivity(intent);
        } else {
            // The intent fills the %s placeholder, so the log shows where navigation was headed.
            Logger.e("Activity was destroyed while trying to navigate to %s", intent);
        }
    }

    private static final void showDialogSafely(FragmentManager activity, DialogFragment dialog, String tag) {
        if (activity != null) {
            dialog.show(activity, tag);
        } else {
            // The message names the dialog's class, so dialog must be non-null even in this
            // branch.
            Logger.e("Activity/Fragment was destroyed while trying to show dialog fragment: " +
                    dialog.getClass().getSimpleName());
        }
    }

    private static final void invokeSafely(Activity $receiver, Function1<? super Activity, Unit> command) {
        if ($receiver != null) {
            command.invoke($receiver);
        } else {
            Logger.e("Activity was destroyed while trying to invoke GenericCommand");
        }
    }

}
