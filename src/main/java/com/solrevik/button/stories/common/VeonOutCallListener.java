/*
 * Handles the result of a VeonOut number request for a screen. On success it shows a call dialog,
 * starts the call directly, shows an out-of-minutes dialog or toasts a failure; on error it shows
 * a snackbar. Activity and view are held weakly, and each UI action is skipped once the activity
 * is gone, finishing or past state saving.
 */
package com.solrevik.button.stories.common;

import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutSubscription;

import java.lang.ref.WeakReference;

public class VeonOutCallListener implements VeonOutManager.VeonOutCallback {
    /**
     * Weak references, so a pending callback does not keep the screen alive.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final WeakReference<View> viewRef;

    private final VeonOutSubscription gsmData;


    public VeonOutCallListener(FragmentActivity activity, View rootView, VeonOutSubscription gsmData) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotBlank(gsmData, "gsmData");

        activityRef = new WeakReference<>(activity);
        viewRef = new WeakReference<>(rootView);

        this.gsmData = gsmData;
    }

    @Override
    public void onMsisdnReceived(String msisdn) {
        if (!isAttached()) {
            return;
        }

        final FragmentActivity activity = activityRef.get();

        final String gsmNumber = gsmData.getDetail();
        final String gsmStatus = gsmData.getLabel();
        final long gsmMinutes = gsmData.getAmount();
        // When the number is available, the dialog setting picks a dialog or a direct start;
        // otherwise a remaining-minutes count of exactly zero shows the dialog, and any other
        // count shows the failure toast.
        if (VeonOutManager.isVeonOutAvailable(gsmNumber, true)) {
            final boolean dialogEnabled = CallDialogFragment.isDialogEnabled(activity, 4);
            if (dialogEnabled) {
                CallDialogFragment.newInstance(4, gsmNumber, msisdn, gsmMinutes, gsmStatus, false)
                        .show(activity.getSupportFragmentManager(), "VEON_OUT_CALL_DIALOG");
            } else {
                VeonOutManager.getInstance().startVeonOut(activity, gsmNumber, msisdn, gsmStatus, gsmMinutes);
            }
        } else if (VeonOutManager.getInstance().getRemainingMinutes() == 0) {
            VeonOutDialogFragment.show(activity, 2);
        } else {
            // Uses the application context, so the toast does not hold the activity.
            Toast.makeText(activity.getApplicationContext(), R.string.veon_out_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Logged before the attachment check, so errors are recorded even for a detached screen.
        Logger.warn(errorMessage);

        if (!isAttached()) {
            return;
        }

        View rootView = viewRef.get();
        if (rootView != null && ViewUtils.isAttached(rootView)) {
            Snackbar.make(rootView, R.string.veon_out_failed, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    private boolean isAttached() {
        final FragmentActivity activity = activityRef.get();
        // A saved fragment manager state is excluded because showing a dialog fragment after state
        // saving throws IllegalStateException.
        return activity != null && !activity.isFinishing()
                && !activity.getSupportFragmentManager().isStateSaved();
    }
}
