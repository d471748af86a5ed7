/*
 * PIN step of changing the phone number, reusing PinFragment with a presenter taken from
 * ButtonPresentersHolder. The remember-me option is hidden. After the PIN is accepted, the token
 * store for the device id is cleared and the screen switches to ChangeMsisdnDoneFragment.
 */
package com.solrevik.button.stories.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.onboarding.fragments.PinFragment;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenterInterface;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.ViewHelper;
import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;

public class ChangeMsisdnPinFragment extends PinFragment {

    @BindView(R.id.remember_me_layout)
    ViewGroup rememberMeLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This flow offers no remember-me choice, so its layout is hidden.
        rememberMeLayout.setVisibility(View.GONE);
    }

    @Override
    protected PinPresenterInterface createPinPresenterInterface() {
        return ButtonPresentersHolder.getInstance().getChangeMsisdnPinPresenter();
    }

    @Override
    public void onClickBackKey() {
        getActivity().onBackPressed();
    }

    @Override
    @OnClick(R.id.continue_button)
    public void continueButtonPressed() {
        presenter.checkPin();
    }

    @Override
    public void checkPinDone() {
        ViewHelper.setKeyboardVisibility(pinEdit, false);

        // Forget me
        final Context context = getContext();
        try {
            // A failure here is logged and the flow still goes on to the done screen.
            ServiceGenerator.clearTokenStore(context, OpcoHelper.getOpcoData(context).devId);
        } catch (IdmException e) {
            ButtonLogger.exception(e);
        }

        final FragmentManager fm = getFragmentManager();
        // Pops the "EXTRA_PIN" entry pushed by ChangeMsisdnFragment. The done screen then replaces
        // the content without a new back-stack entry, so back does not return to the PIN step.
        fm.popBackStack();
        fm.beginTransaction().replace(R.id.content, new ChangeMsisdnDoneFragment(), "DONE").commit();
    }
}
