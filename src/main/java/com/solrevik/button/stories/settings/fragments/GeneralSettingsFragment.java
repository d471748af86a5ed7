/*
 * Shows the general settings screen with three actions: change password, log out and delete
 * account. Change password and delete account open another screen right away. Logout takes two
 * steps: the click shows a confirmation dialog tagged with DIALOG_LOGOUT. While the fragment is
 * started, it listens on the event bus for a Note whose text equals that tag, and only then opens
 * the logout activity. The toolbar back-navigation subscription is created when the view is built
 * and released when the view is destroyed.
 */
package com.solrevik.button.stories.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.LogoutActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.events.Note;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.dialogs.AcceptDialog;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.settings.account.deletion.AccountDeletionPreventionActivity;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class GeneralSettingsFragment extends BaseFragment implements AnalyticsEvent2 {

    /**
     * Used as the dialog's own tag, as the fragment-manager tag and as the Note text that confirms
     * logout, so all three must stay the same string.
     */
    private static final String DIALOG_LOGOUT = "LOGOUT";

    @BindView(R.id.consents_delimiter)
    View consentsDelimiter;

    @BindView(R.id.consents_layout)
    View consentsLayout;

    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;

    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so it never outlives the view
     * whose toolbar it listens to.
     */
    private Subscription toolbarSubscription;

    public GeneralSettingsFragment() {
    }

    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    /**
     * Gives the analytics layer the screen id, category and content type to report for this
     * screen.
     */
    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_53, AnalyticsContract.Category.SETTINGS,
                AnalyticsContract.ContentType.SETTINGS_GENERAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarSubscription = ViewUtils.subscribeBackNavigation(veonToolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a logout confirmation Note posted while
        // the fragment is stopped is not received here.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before calling super so no event can arrive during the rest of the stop
        // sequence.
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RxUtils.unsubscribe(toolbarSubscription);
    }

    @OnClick(R.id.change_password)
    public void onClickChangePassword() {
        VeonActivity.openPassword(getContext());
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_800,
                AnalyticsContract.ContentType.GENERAL_SETTINGS_CHANGE_PASSWORD);
    }

    @OnClick(R.id.logout)
    public void onClickLogout() {
        // This click event marks opening the logout menu; the confirmed logout is tracked
        // separately as CLICK_172 in on(Note).
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_173,
                AnalyticsContract.ContentType.GENERAL_SETTINGS_LOGOUT_MENU);
        // The host activity resolves the button colors below, so this runs only while the fragment
        // is attached.
        FragmentActivity activity = getActivity();
        AcceptDialog.Args args = new AcceptDialog.Args();
        args.tag = DIALOG_LOGOUT;
        args.imageResourceId = R.drawable.logout;
        args.text = getString(R.string.logout_description);
        args.positiveButtonText = getString(R.string.logout);
        args.positiveButtonColor = ContextCompat.getColor(activity, R.color.orange);
        args.positiveButtonTextColor = ContextCompat.getColor(activity, R.color.black_solid);
        args.negativeButtonText = getString(R.string.cancel);
        args.negativeButtonColor = ContextCompat.getColor(activity, R.color.light_gray_3);
        // The cancel button reuses the confirm button's text color.
        args.negativeButtonTextColor = args.positiveButtonTextColor;
        // Shown through the child fragment manager so the dialog belongs to this fragment rather
        // than to the activity.
        AcceptDialog.newInstance(args).show(getChildFragmentManager(), DIALOG_LOGOUT);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.delete_account)
    public void onClickDelete() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_198,
                AnalyticsContract.ContentType.GENERAL_SETTINGS_DELETE_ACCOUNT_MENU);
        startActivity(new Intent(getContext(), AccountDeletionPreventionActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Note note) {
        FragmentActivity activity = getActivity();
        if (activity != null && DIALOG_LOGOUT.equals(note.getText())) {
            startActivity(new Intent(activity, LogoutActivity.class));
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_172,
                    AnalyticsContract.ContentType.GENERAL_SETTINGS_LOGOUT);
        }
    }
}
