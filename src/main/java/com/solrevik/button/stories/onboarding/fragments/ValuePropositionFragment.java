/*
 * Two-step introduction screen. The first press of continue crossfades from the first state layout
 * to the second, and the next press opens OnboardingActivityUserData and finishes the current
 * activity. The current step is read from the second layout's visibility rather than stored
 * separately. The terms text gets a link that opens the onboarding terms.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.R;
import com.solrevik.button.stories.authorization.TermsActivityMediator;
import com.solrevik.button.stories.onboarding.activities.OnboardingActivityUserData;
import com.solrevik.button.utils.ViewHelper;

public class ValuePropositionFragment extends BaseFragment {
    /**
     * Milliseconds for each half of the crossfade; the fade-in and fade-out run at the same time.
     */
    private static final int CROSSFADE_DURATION = 500;

    @BindView(R.id.value_proposition_state_1)
    RelativeLayout valuePropositionLayout1;
    @BindView(R.id.value_proposition_state_2)
    LinearLayout valuePropositionLayout2;
    @BindView(R.id.terms_and_conditions)
    TextView termsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_proposition, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.prepareTextWithLink(termsView, R.string.terms_conditions_text, R.string.terms_conditions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsActivityMediator.showOnboardingTerms(getActivity());
            }
        });
    }

    @OnClick(R.id.continue_button)
    public void onContinueClicked() {
        // The second layout becomes visible as soon as the crossfade starts, so a tap during the
        // 500 ms animation already counts as the second press and moves on.
        if (valuePropositionLayout2.getVisibility() != View.VISIBLE) {
            crossfade();
        } else {
            // go to next screen
            final Activity activity = getActivity();
            final Intent intent = new Intent(activity, OnboardingActivityUserData.class);
            activity.startActivity(intent);
            // Finishing removes this activity, so going back from the user-data screen does not
            // return here.
            activity.finish();
        }
    }

    private void crossfade() {
        // Set the second state view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        valuePropositionLayout2.setAlpha(0f);
        valuePropositionLayout2.setVisibility(View.VISIBLE);

        // Animate the second state view to 100% opacity, and clear any animation
        // listener set on the view.
        valuePropositionLayout2.animate()
                .alpha(1f)
                .setDuration(CROSSFADE_DURATION)
                .setListener(null);

        // Animate the first state view to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        valuePropositionLayout1.animate()
                .alpha(0f)
                .setDuration(CROSSFADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The null check covers an animation that ends after unbind has cleared
                        // the field, for example when the view is destroyed mid-fade.
                        if (valuePropositionLayout1 != null) {
                            valuePropositionLayout1.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
