/*
 * Shows the first onboarding screen with a terms-and-conditions link and a continue button. The
 * link opens the onboarding terms screen. Continue replaces this fragment in the main content
 * container with the value proposition screen and records a new onboarding state in the shared
 * controller.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.R;
import com.solrevik.button.stories.authorization.TermsActivityMediator;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.utils.ViewHelper;

public class WelcomeFragment extends BaseFragment {

    @BindView(R.id.terms_and_conditions)
    TextView termsView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The terms string is turned into text with a clickable part that opens the onboarding
        // terms for the hosting activity.
        ViewHelper.prepareTextWithLink(termsView, R.string.terms_conditions_text, R.string.terms_conditions,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TermsActivityMediator.showOnboardingTerms(getActivity());
                    }
                });
    }


    @OnClick(R.id.continue_button)
    public void onContinueClicked() {
        // replace removes this fragment from main_content and tags the new fragment with its
        // class's simple name, so it can be found by that tag.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, new ValuePropositionFragment(), ValuePropositionFragment.class.getSimpleName())
                .commit();
        // The state is set right after commit, which only schedules the transaction, so it is
        // recorded before the new fragment is shown.
        OnboardingController.getInstance(getContext()).setState(8);
    }
}
