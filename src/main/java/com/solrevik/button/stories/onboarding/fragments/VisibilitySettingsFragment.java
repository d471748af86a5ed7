/*
 * Drives the onboarding dialog where the user turns location sharing and profile visibility on or
 * off. Each switch change goes to the presenter, and the presenter calls back through the view
 * interface to set the switches, show or hide progress, and report whether an update worked. The
 * presenter is attached in onResume and detached in onPause, so it reaches the fragment only while
 * the fragment is resumed. Turning location on first needs both location permissions, which may be
 * requested directly or after a rationale snackbar.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.R;
import com.solrevik.button.stories.onboarding.presenters.visibility.VisibilityPresenter;
import com.solrevik.button.stories.onboarding.presenters.visibility.VisibilityPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.visibility.VisibilityViewInterface;
import com.solrevik.button.utils.PermissionUtil;
import com.solrevik.button.utils.Utils;

public class VisibilitySettingsFragment extends BaseDialogFragment implements VisibilityViewInterface {

    /**
     * Request code that matches the permission result in onRequestPermissionsResult to the
     * requests made by this fragment.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 123;

    @BindView(R.id.location)
    SwitchCompat locationView;

    @BindView(R.id.profile)
    SwitchCompat profileView;

    @BindView(R.id.progress_bar)
    View progressBar;

    /**
     * Holds the interface's NONE constant until onCreate replaces it, so the field is never null.
     */
    private VisibilityPresenterInterface presenter = VisibilityPresenterInterface.NONE;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per fragment instance, but it is only attached between
        // onResume and onPause.
        presenter = new VisibilityPresenter(getContext());
    }


    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onb_visibility_settings, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(this);
    }


    @Override
    public void onPause() {
        // Detaching before super.onPause stops presenter callbacks from reaching the fragment once
        // it is no longer in the foreground.
        presenter.detach();
        super.onPause();
    }


    @OnCheckedChanged(R.id.location)
    public void onLocationChecked(boolean checked) {
        // Location can only be switched on when both the coarse and the fine permission are held;
        // switching it off never needs a check.
        if (checked &&
                (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The switch is reset first because the permission is still missing; setChecked(false)
            // calls this handler again with checked false, and that call reaches
            // presenter.switchLocation(false).
            locationView.setChecked(false);
            requestLocationPermissions();
        } else {
            presenter.switchLocation(checked);
        }
    }


    /**
     * Asks for both location permissions; the rationale snackbar is shown instead when the
     * platform says either permission needs an explanation.
     */
    private void requestLocationPermissions() {
        // Permission has not been granted and must be requested
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // No rationale needed. Request the location permissions directly.
            Utils.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSIONS);
        } else {
            // Display a SnackBar with a button to request the missing permissions.
            if (profileView != null) {
                // The indefinite snackbar stays until dismissed; its OK action makes the same
                // permission request as the direct branch.
                Snackbar.make(profileView, R.string.permission_location_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.requestPermissions(VisibilitySettingsFragment.this.getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_LOCATION_PERMISSIONS);
                    }
                }).setCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        // The location switch is disabled while the rationale is showing and
                        // enabled again on dismissal, so it cannot be toggled mid-request.
                        locationView.setEnabled(false);
                    }


                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        locationView.setEnabled(true);
                    }
                }).show();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are passed on to the superclass unchanged.
        if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            // Received permission result for the location permissions.
            View mLayout = getView();
            if (mLayout != null) {
                // The result decides both the snackbar text and whether the switch is turned back
                // on.
                boolean done = PermissionUtil.verifyPermissions(grantResults);
                Snackbar.make(mLayout, done ? R.string.done_ : R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();

                if (done) {
                    // Setting the switch fires onLocationChecked(true) again; with the permissions
                    // now held, that call reaches presenter.switchLocation(true).
                    locationView.setChecked(true);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @OnCheckedChanged(R.id.profile)
    public void onProfileChecked(boolean checked) {
        presenter.switchVisibility(checked);
    }


    @OnClick(R.id.done)
    public void onDoneClicked() {
        dismiss();
    }


    @Override
    public void setLocationEnabled(boolean locationEnabled) {
        if (locationView != null) {
            // setChecked fires the bound listener when the value changes, so a presenter update
            // also runs onLocationChecked.
            locationView.setChecked(locationEnabled);
        }
    }


    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void updatedCorrect() {
        // After a successful update the presenter is asked to fill the view's data again.
        presenter.fillData();
    }


    @Override
    public void updatedError() {
        // On failure the error is shown and the data is refilled, so the switches can be set back
        // from the presenter's data.
        Snackbar.make(getView(), R.string.error, Snackbar.LENGTH_SHORT).show();
        presenter.fillData();
    }


    @Override
    public void setProfileVisible(boolean visible) {
        if (profileView != null) {
            profileView.setChecked(visible);
        }
    }
}
