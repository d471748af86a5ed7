/*
 * Hosts the avatar-editing screen through AvatarFragment, with a MyVeonLayout that is given a
 * reference back to this fragment once the view exists. The screen view is tracked on resume while
 * the fragment is user-visible, and again whenever the visibility hint turns true. A new Reserved
 * event is posted on every resume. The layout is destroyed on detach. Of the avatar callbacks,
 * only the two error cases show a snackbar; the others log or do nothing.
 */
package com.solrevik.button.stories.settings.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.events.counters.Reserved;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.me.fragments.AvatarFragment;
import com.solrevik.button.stories.me.fragments.SetAvatarBottomFragment;
import com.solrevik.button.utils.EventBusHelper;
import com.solvarel.myveon.MyVeonLayout;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public class MyVeonFragment extends AvatarFragment {

    @BindView(R.id.my_veon_fragment_layout)
    MyVeonLayout mMyVeonLayout;

    /**
     * Static because it needs no fragment state; both onResume and setUserVisibleHint call it.
     */
    private static void trackScreenView() {
        AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_652,
                AnalyticsContract.Category.ONBOARDING,
                AnalyticsContract.ContentType.MY_VEON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_veon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound layout must already be set at this point; it receives this fragment so it can
        // call back into it.
        mMyVeonLayout.setMyVeonFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility hint is checked on resume so a fragment that is resumed but hidden, such
        // as an off-screen pager page, is not reported as a screen view.
        if (getUserVisibleHint()) {
            trackScreenView();
        }
        // Posted on every resume, whether or not the fragment is visible.
        EventBusHelper.post(new Reserved());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Covers the case where the page becomes visible after it has already been resumed;
        // becoming hidden tracks nothing.
        if (isVisibleToUser) {
            trackScreenView();
        }
    }

    @Override
    protected void onDetached() {
        // The null check skips teardown when the layout was never bound or has already been
        // cleared.
        if (mMyVeonLayout != null) {
            mMyVeonLayout.destroy();
        }
        super.onDetached();
    }

    @Override
    protected BottomSheetDialogFragment createAvatarDialog() {
        return new SetAvatarBottomFragment();
    }

    /**
     * Left empty, so this screen shows no progress indicator for avatar work.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showConnected() {
        Logger.log("updatedCorrect");
    }

    @Override
    public void showConnectionError() {
        Logger.log("updatedError");
        // Connection errors and upload errors show the same message.
        showSnackbar(R.string.avatar_update_error);
    }

    @Override
    public void showUploadSuccess() {
        Logger.log("avatarUpdatedCorrect");
    }

    @Override
    public void showUploadError() {
        Logger.log("avatarUpdatedError");
        showSnackbar(R.string.avatar_update_error);
    }
}
