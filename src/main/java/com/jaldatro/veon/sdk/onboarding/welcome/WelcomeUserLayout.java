/*
 * Custom view for the welcome screen. It inflates its layout and injects its presenter at
 * construction. On attach it sets full screen, sizing and the start button, then binds the
 * presenter. Start button clicks are logged to analytics and forwarded through startSubject, which
 * the presenter reads via getStartClicks; the presenter in turn calls the three action functions
 * to show the loader or to navigate to authentication or discovery. All subscriptions made on
 * attach are held in one composite and released on detach, when the window modes are also
 * restored.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.widget.PercentageCropImageView;
import com.solvarel.di.VeonDagger;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.authentication.AuthenticationKey;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoverState;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryKey;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.proposition.links.PropositionLinks;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class WelcomeUserLayout extends RelativeLayout implements WelcomeView {
    @Inject
    WelcomePresenter presenter;
    @BindView(R.id.onboarding_welcome_user_header_message)
    TextView mMessageTextView;
    @BindView(R.id.onboarding_welcome_user_terms)
    TextView mTermsConditionsTextView;
    @BindView(R.id.onboarding_welcome_user_terms_background_transition)
    View mTermsBackgroundTransitionView;
    @BindView(R.id.onboarding_welcome_user_terms_background)
    View mTermsBackgroundView;
    @BindView(R.id.onboarding_welcome_user_background)
    PercentageCropImageView mBackgroundPercantageCropImageView;
    @BindView(R.id.onboarding_welcome_user_start)
    Button mStartButton;
    @BindView(R.id.onboarding_authentication_loading)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Created once per view, so the observable returned by getStartClicks stays the same across
     * attach and detach cycles.
     */
    private final PublishSubject<Void> startSubject = PublishSubject.create();
    /**
     * Kept in a field so the listener can remove itself, and so later attaches reuse the same
     * instance instead of building a new one.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Null until the first attach; it is recreated on each attach and unsubscribed on detach.
     */
    private CompositeSubscription subscriptions;

    public WelcomeUserLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public WelcomeUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public WelcomeUserLayout(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug("WelcomeUserLayout.onAttachedToWindow()");
        super.onAttachedToWindow();
        // In the layout editor no presenter is injected, so all runtime setup is skipped.
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setupViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("WelcomeUserLayout.onDetachedFromWindow()");
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // Restores resize mode and leaves full screen, undoing what attach set, before
            // dropping the click and presenter subscriptions.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowUtils.exitFullscreen(getContext());
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
        }
    }

    private void buildLayout(Context context) {
        Logger.debug("WelcomeUserLayout.buildLayout()");
        LayoutUtils.inflateInto(R.layout.onboarding_welcome_user_layout, this);
        if (!isInEditMode()) {
            // Injection happens once at construction, so the same presenter instance is bound
            // again on every attach.
            VeonDagger.getInstance(context)
                    .get(OnboardingComponent.class)
                    .inject(this);
            setupTerms();
        }
    }

    private void setupViews() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
        adjustCropHeight();
        setupPreDrawListener();
        focusBackgroundView();
        WindowUtils.enterFullscreen(getContext());

        // Italy builds use a different message, shorter button text and visible terms backgrounds;
        // other builds keep the layout's defaults.
        if (BuildProvider.isItalyApp(getContext())) {
            mMessageTextView.setText(getContext().getResources().getString(R.string.onboarding_welcome_user_message_italy));
            mStartButton.setText(getContext().getResources().getString(R.string.onboarding_welcome_user_call_to_short));
            mTermsBackgroundView.setVisibility(VISIBLE);
            mTermsBackgroundTransitionView.setVisibility(VISIBLE);
        }

        // A fresh composite is needed on each attach: the previous one was unsubscribed on detach,
        // and an unsubscribed composite immediately unsubscribes anything added to it.
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxView.clicks(mStartButton)
                .doOnNext(aVoid -> {
                    final ClickEvent clickEvent = new ClickEvent(
                            getResources().getString(R.string.click_onboarding_welcome_start_id),
                            getResources().getString(R.string.click_onboarding_welcome_start_name));
                    Analytics.getInstance().logContentSelection(clickEvent);
                })
                .subscribe(startSubject));

        // The presenter starts listening only at this bind; a PublishSubject does not buffer, so
        // any click emitted before this point is not seen.
        subscriptions.add(presenter.bind(this));
    }

    private void setupTerms() {
        if (BuildProvider.isItalyApp(getContext())) {
            final ClickEvent clickEvent = new ClickEvent(
                    getResources().getString(R.string.click_onboarding_welcome_terms_id),
                    getResources().getString(R.string.click_onboarding_welcome_terms_name));
            PropositionLinks.setupTermsLinks(getContext(), clickEvent, mTermsConditionsTextView);
        }
    }

    private void adjustCropHeight() {
        // The crop height is the full device screen height minus a fixed dimension; for example, a
        // 1920 px screen with a 300 px dimension gives 1620.
        mBackgroundPercantageCropImageView.setCropHeight((int) (Resources.getSystem().getDisplayMetrics().heightPixels
                - getContext().getResources().getDimension(R.dimen.onboarding_welcome_crop_value)));
    }

    private void setBackgroundImageTopPadding(int topPadding) {
        mBackgroundPercantageCropImageView.setPadding(0, topPadding, 0, 0);
    }

    // Sizes the header message from the measured background height, once
    private void setupPreDrawListener(){
        if (preDrawListener == null) {
            preDrawListener = () -> {

                if (BuildProvider.isItalyApp(getContext())) {
                    // Italy builds: the message takes three eighths of the background height,
                    // dividing first in integers. For example, a height of 800 gives 800/8 = 100,
                    // times 3 = 300, and the image then gets a top padding of 300/2.5 = 120.
                    int messageTextViewHeight = (mBackgroundPercantageCropImageView.getHeight() / 8) * 3;
                    mMessageTextView.setHeight(messageTextViewHeight);
                    setBackgroundImageTopPadding((int) (messageTextViewHeight / 2.5));
                } else {
                    // Other builds: the message takes one sixth of the height, so 800 gives 133.
                    mMessageTextView.setHeight(mBackgroundPercantageCropImageView.getHeight() / 6);
                }
                mBackgroundPercantageCropImageView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                // Returning false cancels this drawing pass, so the next pass draws with the new
                // heights.
                return false;
            };
        }
        mBackgroundPercantageCropImageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private void focusBackgroundView() {
        mBackgroundPercantageCropImageView.requestFocus();
    }

    @Override
    public Observable<Void> getStartClicks() {
        return startSubject.asObservable();
    }

    @Override
    public Func1<Observable<Success>, Subscription> getAuthenticationAction() {
        // Each navigation action first stops the loader, then runs its work on the Android main
        // thread.
        return RxTransformers.subscribeWith(x -> {
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new AuthenticationKey());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getDiscoveryAction() {
        return RxTransformers.subscribeWith(x -> {
            mLoadingLayout.stop();
            FlowNavigator.goTo(getContext(), new DiscoveryKey(DiscoverState.WELCOME_FLOW_NEW));
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoadingAction() {
        // This action only starts the loader; the success and failure actions are the ones that
        // stop it.
        return RxTransformers.subscribeWith(x -> mLoadingLayout.start(),
                AndroidSchedulers.mainThread());
    }
}
