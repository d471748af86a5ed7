/*
 * Hosts the settings screen: it creates a SettingsAllLayout that fills its container, reports a
 * profile/settings screen view to analytics, posts a key request for the main user each time it
 * starts, and reloads the layout when back is pressed.
 */
package com.solvarel.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.VisibilityCheck;

public class SettingsAllFragment extends BaseFragment implements AnalyticsEvent2, VisibilityCheck {

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_104, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.SETTINGS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SettingsAllLayout layout = new SettingsAllLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to the screen posts a fresh
        // KeyRequest for the main user.
        long mainUserId = UserStore.getMainUserId();
        EventBusHelper.post(new KeyRequest(mainUserId));
    }

    @Override
    public boolean onBackPressed() {
        View view = getView();

        // The cast holds because onCreateView returns a SettingsAllLayout; the view is null before
        // onCreateView or after the view is destroyed, and false is returned in both cases.
        if (view != null) {
            ((SettingsAllLayout) view).reload();
        }
        return false;
    }
}
