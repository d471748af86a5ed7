/*
 * Bottom sheet base that binds ButterKnife views while the fragment view exists and hands a
 * clicked view back to its target fragment.
 */
package com.solrevik.button;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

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

    /**
     * Dismisses first, then passes the view on. A target that does not implement OnResultListener
     * makes the cast throw, and with no target the view is dropped.
     */
    protected void onTargetResult(View view) {
        dismiss();
        final OnResultListener listener = (OnResultListener) getTargetFragment();
        if (listener != null) {
            listener.onResult(view);
        }
    }

    public interface OnResultListener {
        void onResult(View view);
    }
}
