/*
 * Shows the automatic number-check step of onboarding and acts as the view for a presenter taken
 * from the shared ButtonPresentersHolder in onCreate. The presenter gets the host activity and
 * this view on each resume and is detached on each pause, so every attach has a matching detach.
 * When the presenter reports that the check is done, the fragment posts a screen-update event on
 * the default EventBus whatever the success flag says. The progress callbacks do nothing on this
 * screen.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn.AutocheckMsisdnPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn.AutocheckMsisdnView;

import org.greenrobot.eventbus.EventBus;

public class AutocheckMsisdnFragment extends BaseFragment implements AutocheckMsisdnView {

    @BindView(R.id.root) View root;

    /**
     * NONE keeps the field non-null until onCreate swaps in the shared presenter.
     */
    private AutocheckMsisdnPresenterInterface presenter = AutocheckMsisdnPresenterInterface.NONE;

    public static AutocheckMsisdnFragment newInstance() {
        return new AutocheckMsisdnFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ButtonPresentersHolder.getInstance().getOnboardingAutocheckMsisdn();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onb_auto_check_num, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }


    public void showSnackbar(String text) {
        // A Snackbar needs a view to anchor to, so the message is dropped while root is not bound.
        if(root == null) return;
        Snackbar.make(root, text, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void autocheckMsisdnDone(boolean success) {
        // The success flag is ignored, so a failed check moves the flow on just as a successful
        // one does.
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }
}
