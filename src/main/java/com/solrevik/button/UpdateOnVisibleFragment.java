/*
 * Fragment base that shows the view from getUpdateView: at once on resume or when the visible hint
 * turns true, otherwise 1000 ms after resume.
 */
package com.solrevik.button;

import android.view.View;

import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;

public abstract class UpdateOnVisibleFragment extends BaseFragment {

    private final Runnable deferredUpdate = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibilityIfChanged(getUpdateView(), View.VISIBLE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ViewUtils.setVisibilityIfChanged(getUpdateView(), View.VISIBLE);
        } else {
            // onPause removes the delayed show, so it never runs after the fragment pauses; a
            // visible hint that arrives before the delay ends shows the view earlier.
            Threads.mainHandler.postDelayed(deferredUpdate, 1000);
        }
    }

    @Override
    public void onPause() {
        Threads.mainHandler.removeCallbacks(deferredUpdate);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ViewUtils.setVisibilityIfChanged(getUpdateView(), View.VISIBLE);
        }
    }

    protected abstract View getUpdateView();

}
