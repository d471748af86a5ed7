/*
 * Shows the callee's name with a loader, then hands the number to the system phone app. If
 * CALL_PHONE is granted, onResume places a direct call; otherwise it asks for the permission once.
 * A grant in the result places the call. A denial shows a settings dialog whose negative choice
 * falls back to opening the dialer without calling. placeCall posts its intent only once, two
 * seconds later, and then finishes the activity.
 */
package com.solrevik.button.stories.call;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.call.dialogs.SettingsDialogFragment;
import com.solrevik.button.utils.PermissionUtils;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;

public class DialerTransitionActivity extends MainActivity implements ConfirmationDialogFragment.ConfirmationListener {

    @BindView(R.id.loader)
    VeonOverlayLoader loader;

    @BindView(R.id.name)
    TextView nameView;

    /**
     * Stops onResume, which runs again after the permission prompt and after a return from
     * settings, from asking more than once.
     */
    private boolean permissionRequested;

    /** Set once the delayed dialer start has been posted, so it is posted only once. */
    private boolean callPosted;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialer_transition);
        unbinder = ButterKnife.bind(this);

        final String callName = getIntent().getStringExtra(CallDialogFragment.EXTRA_CALL_NAME);
        nameView.setText(callName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            placeCall(true);
        } else {
            if (!permissionRequested) {
                permissionRequested = true;
                // The request code 1000 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 1000) {
            if (PermissionUtils.allGranted(grantResults)) {
                placeCall(true);
            } else {
                // From this dialog the user can open app settings, and coming back runs onResume
                // again, or decline or cancel, which reaches onNegativeClick.
                showPermissionDeniedDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionDeniedDialog() {
        final SettingsDialogFragment fragment = SettingsDialogFragment.newInstance2(
                getString(R.string.no_phone_permission_title),
                getString(R.string.no_phone_permission_text),
                -1);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "settings_dialog");
    }

    private void placeCall(final boolean call) {
        if (callPosted) {
            return;
        }
        callPosted = true;
        loader.start();

        final String phoneNumber = getIntent().getStringExtra("EXTRA_MSISDN");
        // ACTION_CALL needs CALL_PHONE and ACTION_DIAL does not, which is why the denial path
        // passes false.
        final String action = call ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        // The 2000 ms delay keeps the loader and the name on screen before the phone app opens;
        // finish() then removes this activity, so going back does not return to it.
        nameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(action)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse("tel:" + phoneNumber)));
                finish();
            }
        }, 2000);
    }

    /**
     * SettingsDialogFragment's positive button opens app settings itself and never calls this
     * method.
     */
    @Override
    public void onPositiveClick(final String tag) {
        // Do nothing
    }

    @Override
    public void onNegativeClick(final String tag) {
        placeCall(false);
    }
}
