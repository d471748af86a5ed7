package com.jaldatro.ep.wallet.base;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

/**
 * Base Fragment. Layer {View} in MVP.
 * Should be extended from it.
 * Handles P type presenter
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter = null;

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached in onDetach, not onDestroyView. Until then it can still reach
        // this fragment's view.
        if(mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void setTitle(@NonNull String title) {
        // Only valid while attached: getActivity() returns null otherwise.
        getActivity().setTitle(title);
    }

    @Override
    public void showProgress(boolean show) {
        // put implementation in child Fragment
    }

    @Override
    public void showError(@StringRes int errorMessage){
        // put implementation in child Fragment
    }

    @Override
    public void showError(@StringRes int errorTitle, @StringRes int errorMessage){
        // put implementation in child Fragment
    }

    @Override
    public void showError(String errorMessage) {
        // put implementation in child Fragment
    }

    @Override
    public void setTitle(@NonNull @StringRes Integer resId) {
        // getString also requires the fragment to be attached to an activity.
        getActivity().setTitle(getString(resId));
    }
}
