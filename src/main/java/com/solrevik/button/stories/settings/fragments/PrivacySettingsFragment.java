/*
 * Manages the privacy settings screen, where each switch change is passed to the PrivacyPresenter
 * and tracked as an analytics click. The presenter is attached in onResume and detached in
 * onPause. While attached it pushes stored state back through the PrivacyView setters, which
 * update the switches and row visibility. If the presenter reports a missing profile field,
 * SetUserActivity opens with the settings type as the request code. onActivityResult then
 * reapplies that setting with false as the second argument. A KeyRequest for the main user,
 * received while started, triggers a reload, and location sharing also depends on runtime
 * permission results.
 */
package com.solrevik.button.stories.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.location.LocationTracker;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.me.SetUserActivity;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyPresenter;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyView;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class PrivacySettingsFragment extends BaseFragment implements AnalyticsEvent2, PrivacyView {

    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;

    @BindView(R.id.gender_layout)
    View genderLayout;

    @BindView(R.id.gender_divider)
    View genderDivider;

    @BindView(R.id.birthday_layout)
    View birthdayLayout;

    @BindView(R.id.birthday_divider)
    View birthdayDivider;

    @BindView(R.id.relationship_layout)
    View relationshipLayout;

    @BindView(R.id.city_layout)
    View cityLayout;

    @BindView(R.id.city_divider)
    View cityDivider;

    @BindView(R.id.appear_in_public_divider)
    View appearInPublicDivider;

    @BindView(R.id.share_location)
    SwitchCompat shareLocationSwitcher;

    @BindView(R.id.appear_in_public)
    SwitchCompat appearInPublicSwitcher;

    @BindView(R.id.relationship)
    SwitchCompat relationSwitcher;

    @BindView(R.id.birthday)
    SwitchCompat birthdaySwitcher;

    @BindView(R.id.last_seen)
    SwitchCompat lastSeenSwitcher;

    @BindView(R.id.gender)
    SwitchCompat genderSwitcher;

    @BindView(R.id.city)
    SwitchCompat citySwitcher;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.settings_sharing_description)
    TextView shareLocationDescription;

    @BindView(R.id.root)
    View root;

    /**
     * Holds PrivacyPresenter.EMPTY until onCreate fetches the real presenter from
     * PresenterProvider.
     */
    private PrivacyPresenter presenter = PrivacyPresenter.EMPTY;

    /**
     * Read once in onCreate and compared with KeyRequest keys; while it is null, no request
     * triggers a reload.
     */
    private Long userId;

    private Subscription toolbarSubscription;

    public PrivacySettingsFragment() {
    }

    public static PrivacySettingsFragment newInstance() {
        return new PrivacySettingsFragment();
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_47, AnalyticsContract.Category.SETTINGS,
                AnalyticsContract.ContentType.SETTINGS_PRIVACY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        presenter = PresenterProvider.get().getPrivacyPresenter(context);
        userId = UserStore.getMainUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarSubscription = ViewUtils.subscribeBackNavigation(veonToolbar);

        final Context context = getContext();
        // Russia builds replace the location-sharing description with an alternative string; other
        // builds keep the layout's text.
        if (BuildProvider.isRussiaApp(context)) {
            shareLocationDescription.setText(context.getString(R.string.settings_sharing_description_beeline));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RxUtils.unsubscribe(toolbarSubscription);
    }

    @OnCheckedChanged(R.id.share_location)
    void switchShareLocation(boolean checked) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // Enabling location sharing goes on only if the location permission check passes
        if (checked && !LocationTracker.getInstance(activity).checkAndRequestPermission(this, shareLocationSwitcher)) {
            return;
        }
        // Turning sharing off skips the permission check and goes straight to the presenter.
        presenter.setLocationEnabled(checked);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_165,
                AnalyticsContract.ContentType.PRIVACY_LOCATION_SHARING);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.appear_in_public)
    void switchDiscovery(boolean checked) {
        presenter.setShowMe(checked);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_160,
                AnalyticsContract.ContentType.PRIVACY_PUBLIC_DIRECTORY);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.last_seen)
    void switchLastSeen(boolean checked) {
        presenter.setShowLastSeen(checked);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_166,
                AnalyticsContract.ContentType.PRIVACY_LAST_SEEN);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.gender)
    void switchGender(boolean checked) {
        // True here marks a change made on this screen; onActivityResult makes the same calls with
        // false after the profile editor returns.
        presenter.setGender(checked, true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_161,
                AnalyticsContract.ContentType.PRIVACY_GENDER_X);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.birthday)
    void switchBirthday(boolean checked) {
        presenter.setBirthday(checked, true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_163,
                AnalyticsContract.ContentType.PRIVACY_BIRTHDAY_X);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.city)
    void switchLiveIn(boolean checked) {
        presenter.setLiveIn(checked, true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_164,
                AnalyticsContract.ContentType.PRIVACY_CITY);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.relationship)
    void switchRelationship(boolean checked) {
        presenter.setRelationship(checked, true);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_162,
                AnalyticsContract.ContentType.PRIVACY_RELATIONSHIP_X);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attach and detach are paired with resume and pause, so presenter callbacks reach this
        // view only while it is resumed.
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void setLocationEnabled(final boolean enabled) {
        // Returns early when the switch already shows the requested state, before any activity
        // lookup or UI-thread posting.
        if (enabled == shareLocationSwitcher.isChecked()) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The presenter may call this off the main thread; runOnUiThread runs the block at once
        // when already on the UI thread and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Enabled alone is not enough: if location permission is missing, the switch is
                // forced off even when the presenter asks for on.
                if (enabled && LocationTracker.getInstance(activity).hasLocationPermission()) {
                    shareLocationSwitcher.setChecked(true);
                } else {
                    shareLocationSwitcher.setChecked(false);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(KeyRequest request) {
        if (userId != null && userId.equals(request.getKey())) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.load();
                    }
                });
            }
        }
    }

    @Override
    public void showProgress() {
        // Goes through ViewUtils.setVisibilityIfAttached rather than setting visibility on the
        // view directly.
        ViewUtils.setVisibilityIfAttached(progressBar, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
    }

    /**
     * Success and error both reload, so the switches are redrawn from the presenter's state after
     * any save attempt.
     */
    @Override
    public void showSuccess() {
        presenter.load();
    }

    @Override
    public void showError() {
        presenter.load();
    }

    @Override
    public void setLastSeen(boolean checked) {
        // The bound switch is null when the view is not bound, so presenter callbacks at that time
        // are dropped.
        if (lastSeenSwitcher != null) {
            lastSeenSwitcher.setChecked(checked);
        }
    }

    @Override
    public void setRelationship(boolean checked) {
        if (relationSwitcher != null) {
            relationSwitcher.setChecked(checked);
        }
    }

    @Override
    public void setBirthday(boolean checked) {
        if (birthdaySwitcher != null) {
            birthdaySwitcher.setChecked(checked);
        }
    }

    @Override
    public void setGender(boolean checked) {
        if (genderSwitcher != null) {
            genderSwitcher.setChecked(checked);
        }
    }

    @Override
    public void setLiveIn(boolean checked) {
        if (citySwitcher != null) {
            citySwitcher.setChecked(checked);
        }
    }

    @Override
    public void setShowMe(boolean checked) {
        if (appearInPublicSwitcher != null) {
            appearInPublicSwitcher.setChecked(checked);
        }
    }

    @Override
    public void setShowMeEnabled(boolean checked) {
        // Controls whether the gender, birthday, city and relationship rows and their dividers
        // show beneath the public-directory switch. genderLayout stands in for all of them in the
        // null check.
        int visibility = checked ? View.VISIBLE : View.GONE;
        if (genderLayout != null) {
            appearInPublicDivider.setVisibility(visibility);
            genderLayout.setVisibility(visibility);
            genderDivider.setVisibility(visibility);
            birthdayLayout.setVisibility(visibility);
            birthdayDivider.setVisibility(visibility);
            cityLayout.setVisibility(visibility);
            cityDivider.setVisibility(visibility);
            relationshipLayout.setVisibility(visibility);
        }
    }

    @Override
    public void showMissingField(int settingsType) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The settings type also serves as the request code, so onActivityResult can map the
            // result back; for example, type 3 returns as request code 3 and calls setGender(true,
            // false).
            startActivityForResult(new Intent(activity, SetUserActivity.class)
                            .putExtra("SETTINGS_TYPE", settingsType),
                    settingsType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Privacy: %d", requestCode);
        // resultCode is not checked, so the setting is reapplied however SetUserActivity finished.
        switch (requestCode) {
            case 1:
                presenter.setLiveIn(true, false);
                break;
            case 2:
                presenter.setRelationship(true, false);
                break;
            case 3:
                presenter.setGender(true, false);
                break;
            case 4:
                presenter.setBirthday(true, false);
                break;
            // Request code 777 turns the location switch on only if LocationTracker reports that
            // location is enabled; otherwise the switch is left as it is.
            case 777: {
                FragmentActivity activity = getActivity();
                if (activity != null && LocationTracker.getInstance(activity).isLocationEnabled()) {
                    shareLocationSwitcher.setChecked(true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // location permission request
            case 123:
                // Nothing happens when root is unbound. When every permission is granted, a
                // snackbar shows and the switch is checked, which runs switchShareLocation again
                // with permission now present. Otherwise the location rationale dialog is shown.
                if (root != null) {
                    if (PermissionUtils.allGranted(grantResults)) {
                        Snackbar.make(root, R.string.done_, Snackbar.LENGTH_SHORT).show();
                        shareLocationSwitcher.setChecked(true);
                    } else {
                        PermissionUtils.showPermissionDialog(this, R.string.permission_location_rationale);
                    }
                }
                break;
            default:
                // Request codes this fragment does not handle go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
