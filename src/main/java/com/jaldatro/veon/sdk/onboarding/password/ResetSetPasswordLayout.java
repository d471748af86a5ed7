/*
 * Shows the step where the user enters a new password after a reset. An injected
 * SetPasswordPresenter binds to the view on each attach through the SetPasswordView methods. The
 * view offers the password text and continue taps. It also returns functions that subscribe UI
 * actions (continue enabled or disabled, loader, success navigation, error text) to the
 * presenter's streams. Subscriptions sit in a composite created on attach and cancelled on detach.
 * While attached the window pans instead of resizing.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ResetSetPasswordLayout extends RelativeLayout implements SetPasswordView{

    /**
     * Set by injection in initView outside the layout editor and bound on every attach in
     * setupToolbar.
     */
    SetPasswordPresenter presenter;

    @BindView(R.id.onboarding_reset_set_password_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.onboarding_reset_set_password_continue)
    Button mContinue;

    @BindView(R.id.onboarding_reset_set_password_progress_layout)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.onboarding_reset_set_password_input)
    PasswordEntryLayout mNewPasswordInput;

    private CompositeSubscription subscriptions;

    public ResetSetPasswordLayout(final Context context) {
        super(context);
        initView(context);
    }

    public ResetSetPasswordLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResetSetPasswordLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only inflation and injection happen here; focus and subscriptions wait for attach.
     */
    private void initView(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_reset_set_password_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs after the next layout pass on every attach. It runs in the layout editor too, since
        // it sits outside the isInEditMode check.
        ViewUtils.runOnGlobalLayout(mNewPasswordInput, new Runnable() {
            @Override
            public void run() {
                mNewPasswordInput.focusInput();
            }
        });

        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setupToolbar();
        }
    }

    /**
     * Sets up all subscriptions for one attach, not just the toolbar ones: analytics, the
     * presenter binding and the label reset on typing. A new composite is needed each time because
     * detach unsubscribes the previous one.
     */
    private void setupToolbar() {
        subscriptions = new CompositeSubscription();

        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_reset_set_password_back_id), getResources().getString(R.string.click_onboarding_reset_set_password_back_name));
        // Every action the no-argument filter passes is sent to the analytics listener with the
        // back click event.
        subscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter()).subscribe(new ToolbarAnalyticsListener(getContext(), clickEvent)));
        subscriptions.add(presenter.bind(this));
        subscriptions.add(getRemovalErrorIndicationOnEditText());
    }

    /**
     * Undoes the attach: cancels subscriptions, hides the keyboard, restores ADJUST_RESIZE and
     * stops the loader.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
        ActivityHelper.hideKeyboard(getContext());
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mLoadingLayout.stop();
        }
    }

    @Override public Observable<CharSequence> password() {
        return mNewPasswordInput.textChanges();
    }

    /**
     * Enables continue for every value the presenter routes here, whatever the text.
     */
    @Override public Func1<Observable<CharSequence>, Subscription> passwordValidityAction() {
        return RxTransformers.subscribeWith(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                mContinue.setEnabled(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Disables continue for every value the presenter routes here, the counterpart of
     * passwordValidityAction.
     */
    @Override
    public Func1<Observable<CharSequence>, Subscription> passwordAction() {
        return RxTransformers.subscribeWith(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                mContinue.setEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Continue taps, each tracked with the set-password click event before reaching the presenter.
     */
    @Override public Observable<Void> setPasswordClicks() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_reset_set_password_id), getResources().getString(R.string.click_onboarding_reset_set_password_name));
        return RxView.clicks(mContinue).compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    /**
     * Calls showLabel on every edit, so after errorAction sets an error the next keystroke calls
     * showLabel. No scheduler is given, so it runs on the thread that delivers the text changes.
     */
    private Subscription getRemovalErrorIndicationOnEditText() {
        return mNewPasswordInput.textChanges().subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                mNewPasswordInput.showLabel();
            }
        });
    }

    @Override public Func1<Observable<Loading>, Subscription> loadingAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingLayout.start();
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On success stops the loader and hides the keyboard before popping to the password step.
     */
    @Override public Func1<Observable<Success>, Subscription> successAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success success) {
                mLoadingLayout.stop();
                ActivityHelper.hideKeyboard(getContext());
                FlowNavigator.popAndReplaceWithPasswordStep(getContext());
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On failure stops the loader and shows the invalid-password message on the input.
     */
    @Override public Func1<Observable<Failure>, Subscription> errorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                mLoadingLayout.stop();
                mNewPasswordInput.setError(getContext().getString(R.string.onboarding_reset_set_invalid_password));
            }
        }, AndroidSchedulers.mainThread());
    }
}
