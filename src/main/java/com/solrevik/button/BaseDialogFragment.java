/*
 * Dialog base that stretches its window to full width with content height on start. It binds
 * ButterKnife views to the fragment view and releases them when that view is destroyed.
 */
package com.solrevik.button;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseDialogFragment extends DialogFragment {

    private boolean sizeAdjusted = false;
    private Unbinder unbinder;

    @Override
    public void onStart() {
        // Runs before super.onStart on every start while sizeAdjusted is false; after
        // setSizeAdjusted(true), the window attributes are left as they are.
        if (!sizeAdjusted) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
        super.onStart();
    }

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

    public void setSizeAdjusted(boolean sizeAdjusted) {
        this.sizeAdjusted = sizeAdjusted;
    }
}
