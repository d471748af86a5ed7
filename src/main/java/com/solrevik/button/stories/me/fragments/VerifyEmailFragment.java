/*
 * Reuses the onboarding email PIN screen to verify the user's email, with its own texts, a back
 * key and resend handling. newInstance gives the fragment an EmailVerificationPresenter,
 * optionally reset and restarted at once, and createPresenter returns that same object to the base
 * class. The fragment reaches its host through MainFragmentView when the host implements it.
 * showWrongPin starts EmailVerifiedActivity, and onBackPressed posts
 * EmailVerificationCancelledEvent unless showWrongPin has already run.
 */
package com.solrevik.button.stories.me.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.events.user.EmailVerificationCancelledEvent;
import com.solrevik.button.main.fragments.MainFragmentView;
import com.solrevik.button.stories.me.EmailVerifiedActivity;
import com.solrevik.button.stories.me.presenters.EmailVerificationPresenter;
import com.solrevik.button.stories.onboarding.fragments.AbstractPinFragment;
import com.solrevik.button.stories.onboarding.fragments.EmailPinFragment;
import com.solrevik.button.stories.onboarding.presenters.DigitListener;
import com.solrevik.button.utils.FontUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

public class VerifyEmailFragment extends EmailPinFragment implements VisibilityCheck {

    @BindView(R.id.code_sent_desc)
    TextView codeSentDescView;

    @BindView(R.id.title)
    TextView titleView;

    private MainFragmentView activityListener;

    /**
     * Counts the resent sends reported to setBusy; it starts at 0 for each new instance.
     */
    private int resendCount;

    /**
     * Set by showWrongPin and never cleared; onBackPressed reads it.
     */
    private boolean emailVerified;

    public VerifyEmailFragment() {
    }

    public static AbstractPinFragment newInstance(Context c, boolean reset) {
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        // The presenter is built from the passed context and assigned before the fragment is
        // attached, so createPresenter can return it.
        fragment.pinLifecycle = new EmailVerificationPresenter(c);

        if (reset) {
            fragment.pinLifecycle.resetAndRestart();
        }

        return fragment;
    }

    @Override
    protected DigitListener createPresenter() {
        // Returns the pinLifecycle assigned in newInstance.
        return pinLifecycle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeSentDescView.setText(R.string.code_sent_desc);
        titleView.setText(R.string.onb_verification_code);
    }

    @OnClick(R.id.back_key)
    @Override
    public void onClickBack() {
        // The back key hands over to the activity's own back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host does not implement MainFragmentView, the cast fails and the error is
            // logged. activityListener then stays null, which showWrongPin checks.
            activityListener = (MainFragmentView) context;

        } catch (ClassCastException e) {
            Logger.error("Context passed is not implementing ButtonActivityListener interface. %s", context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    @Override
    protected void setupViews() {
        // The resend link starts out not clickable; setBusy makes it clickable later.
        resendPinView.setClickable(false);
        ViewUtils.setLinkText(resendPinView, R.string.resend_code_desc, R.string.resend_code,
                FontUtils.getRegularFont(getContext()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pinLifecycle.resetAndRestart();
                        pinEdit.requestFocus();
                    }
                });
    }

    @Override
    public void setBusy(boolean busy, boolean resent) {
        super.setBusy(busy, resent);

        // Trace: the first resent call sees resendCount 0 and only increments. The second sees 1,
        // swaps the texts and enables the link. Later calls see 2 or more and change only the
        // counter.
        if (resent) {
            // after the second send, the resend link becomes active again
            if (resendCount == 1) {
                codeSentDescView.setText(R.string.code_resent_desc);
                resendPinView.setClickable(true);
                resendPinView.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
                resendPinView.setText(R.string.resend_code_again);
            }

            resendCount++;
        }
    }

    @Override
    public void showWrongPin() {
        // The flag is set before the activity check, so onBackPressed posts no cancellation after
        // this point even if nothing is started.
        emailVerified = true;

        Activity a = getActivity();
        // Nothing is started while the fragment is detached or before emailView is bound. With a
        // null activityListener the activity still starts, but actions are not re-enabled.
        if (a != null && emailView != null) {
            CharSequence email = emailView.getText();
            if (activityListener != null) {
                activityListener.setActionsEnabled(true);
            }
            // The email shown on screen goes to EmailVerifiedActivity as EXTRA_EMAIL. The result
            // returns to the host activity under request code 666.
            a.startActivityForResult(new Intent(a, EmailVerifiedActivity.class).putExtra(Intent.EXTRA_EMAIL, email), 666);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!emailVerified) {
            EventBus.getDefault().post(new EmailVerificationCancelledEvent());
        }
        // Returning false lets the caller go on with its normal back handling after any event is
        // posted.
        return false;
    }
    
}
