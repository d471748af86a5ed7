/*
 * Fragment base that binds ButterKnife views to its view and reports a screen view on start when
 * it implements AnalyticsEvent2. It drops permission requests made while detached, and in
 * onDestroy it decides whether to call the onDetached hook.
 */
package com.solrevik.button;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.jaldatro.common.log.Logger;

public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this instanceof AnalyticsEvent2) {
            AnalyticsEvent2.ScreenView screenView = ((AnalyticsEvent2) this).getScreenView();
            AnalyticsEvents.trackScreen(screenView.getId(), screenView.getCategory(), screenView.getContentType());
        }
    }

    /**
     * The request goes through only while an activity is attached; otherwise it is logged and
     * dropped, so no permission result arrives for it.
     */
    public final void requestPermissionsChecked(String[] permission, int requestCode) {
        if (getActivity() != null) {
            requestPermissions(permission, requestCode);
        } else {
            Logger.debug("requestPermissionsChecked: not attached");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity().isFinishing()) {
            onDetached();
        } else if (!isStateSaved()) {
            boolean removingParent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                removingParent = false;
                // Walks up the parent chain and stops at the first ancestor being removed; for a
                // child two levels under a removed fragment, it checks the parent, then the
                // grandparent, and ends true.
                for (Fragment parent = getParentFragment(); !removingParent && parent != null; parent = parent.getParentFragment()) {
                    removingParent = parent.isRemoving();
                }
            } else {
                // Below API 17 no parent is checked, so only the fragment's own isRemoving counts.
                removingParent = false;
            }
            if (isRemoving() || removingParent) {
                onDetached();
            }
        }
    }

    /**
     * Called when the fragment is destroyed without saving its state: the activity is finishing,
     * or the fragment or one of its parents is being removed.
     */
    protected void onDetached() {
    }
}
