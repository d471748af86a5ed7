/*
 * Drives the change-password screen, where the user enters the current password and a new one.
 * Text and click streams go out to a presenter bound on attach, and the view hands back functions
 * that subscribe its loading, success, failure, submit-enabled and passwords-match streams on the
 * Android main thread. Each of those updates the loader, continue button, error label or
 * navigation. All attach-time subscriptions share one composite, which is dropped on detach along
 * with the keyboard and soft-input changes. A local switch toggles the current password between
 * masked and visible text.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.solvarel.di.VeonDagger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordLayout extends RelativeLayout implements ChangePasswordView
{
    @BindView(R.id.onboarding_change_password_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;
    @BindView(R.id.onboarding_change_password_input)
    EditText mCurrentPasswordInput;
    @BindView(R.id.onboarding_change_password_switch)
    TextView mCurrentPasswordSwitch;
    @BindView(R.id.onboarding_change_password_continue)
    Button mContinue;
    @BindView(R.id.onboarding_change_password_progress_layout)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.onboarding_change_password_invalid)
    TextView mCurrentPasswordInvalid;
    @BindView(R.id.onboarding_change_password_new_password_input)
    PasswordEntryLayout mNewPasswordInput;
    /**
     * Must be set before the view attaches outside edit mode, because subscribe calls bind on it.
     */
    ChangePasswordPresenter presenter;
    /**
     * Rebuilt on every attach: once a CompositeSubscription in RxJava 1 is unsubscribed, anything
     * added to it is unsubscribed at once, so the old one can't be reused.
     */
    private CompositeSubscription subscriptions;

    public ChangePasswordLayout(Context context) {
        super(context);
        init(context);
    }

    public ChangePasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangePasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_change_password_layout, this);

        // In the layout editor both injection and, in onAttachedToWindow, subscribe are skipped,
        // so previews never touch the presenter.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewUtils.runOnPreDraw(mCurrentPasswordInput, new Runnable() {
            @Override
            public void run() {
                ActivityHelper.showKeyboard(mCurrentPasswordInput);
            }
        });

        if (!isInEditMode()) {
            subscribe();
        }
    }

    private void subscribe() {
        // Pan mode shifts the window to keep the focused field visible instead of resizing it;
        // onDetachedFromWindow restores ADJUST_RESIZE, so the two calls must stay paired.
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        subscriptions = new CompositeSubscription();

        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_change_password_back_id),
                getResources().getString(R.string.click_onboarding_change_password_back_name));

        subscriptions.add(mVeonSimpleToolbar.getFilteredActions(new ToolbarActionFilter())
                .subscribe(new ToolbarAnalyticsListener(getContext(), clickEvent)));

        // The presenter's binding goes into the same composite, so detach releases it together
        // with the toggle, error-clearing and toolbar subscriptions.
        subscriptions.add(presenter.bind(this));
        subscriptions.add(clearErrorOnChange(mCurrentPasswordInput));
        subscriptions.add(setupPasswordToggle(mCurrentPasswordInput, mCurrentPasswordSwitch));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.unsubscribe(subscriptions);
        ActivityHelper.hideKeyboard(getContext());

        if (!isInEditMode()) {
            // Guarded like the attach side: resize mode is restored and the loader stopped in case
            // a request was still showing it when the screen left.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mLoadingLayout.stop();
        }
    }

    /**
     * Builds the show/hide toggle for the current-password field from the switch's clicks; each
     * click reads the input type once, and exactly one of two filtered branches flips it. Both
     * branch subscriptions come back in one composite.
     */
    private CompositeSubscription setupPasswordToggle(final EditText input, TextView mSwitch)
    {
        // Emits whether the password was hidden at the moment the switch was clicked
        Observable<Boolean> hiddenState = RxView.clicks(mSwitch).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return isPasswordHidden(aVoid);
            }

            public Boolean isPasswordHidden(Void aVoid) {
                // Example: a masked field has type TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD
                // (0x81); 0x81 & 0x90 gives 0x80, the password variation, so hidden is true and
                // the show branch sets 0x91, which masks to 0x90 and reads as shown next time.
                // Plain text (0x01) masks to 0, so it counts as shown and the first click hides
                // it.
                return (input.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        }).share();
        // Both filters subscribe to the shared stream, so each click is evaluated once and both
        // branches judge the same value; separate evaluations could read the type after the other
        // branch had already changed it.
        Observable<Boolean> hideState = hiddenState.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean hidden) { return !hidden; }
        });
        Observable<Boolean> showState = hiddenState.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean hidden) { return hidden; }
        });

        CompositeSubscription pipes = new CompositeSubscription();
        pipes.add(hideState.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean on) {
                hidePassword(on);
            }

            public void hidePassword(Boolean on) {
                // setInputType can move the cursor, so the selection start is saved first and
                // restored after the type and switch label change.
                final int index = mCurrentPasswordInput.getSelectionStart();
                mCurrentPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mCurrentPasswordSwitch.setText(R.string.widget_password_switch_show);
                mCurrentPasswordInput.setSelection(index);
            }
        }));
        pipes.add(showState.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean on) {
                showPassword(on);
            }

            public void showPassword(Boolean on) {
                // Same cursor save-and-restore as the hide branch, switching to the
                // visible-password variation and the hide label.
                final int index = mCurrentPasswordInput.getSelectionStart();
                mCurrentPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mCurrentPasswordSwitch.setText(R.string.widget_password_switch_hide);
                mCurrentPasswordInput.setSelection(index);
            }
        }));

        return pipes;
    }

    /**
     * Any edit of the field hides the invalid message and returns the tint to blue; textChanges
     * also emits the existing text on subscribe, so the error state is cleared at each attach too.
     */
    private Subscription clearErrorOnChange(final TextView input)
    {
        return RxTextView.textChanges(input).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                onTextChanged(charSequence);
            }

            public void onTextChanged(CharSequence charSequence) {
                setCurrentPasswordInvalid(false);
            }
        });
    }

    /**
     * Reached only through the click listener set by the view binding, hence the unused-warning
     * suppression; the click is logged before navigating to the reset-password check key.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.onboarding_change_password_forget_password)
    public void onClick()
    {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_change_password_forget_password_id),
                getResources().getString(R.string.click_onboarding_change_password_forget_password_name));

        Analytics.getInstance().logContentSelection(clickEvent);
        FlowNavigator.goTo(getContext(), new ResetPasswordCheckKey());
    }

    /**
     * Emits the field's text at subscription and again on every edit, so the presenter starts from
     * the existing value.
     */
    @Override
    public Observable<CharSequence> currentPassword() {
        return RxTextView.textChanges(mCurrentPasswordInput);
    }

    @Override
    public Observable<CharSequence> newPassword() {
        return mNewPasswordInput.textChanges();
    }

    /**
     * The presenter applies this function to its enabled-state stream; subscribeWith gets the
     * action and the main-thread scheduler because the action touches the button, and every action
     * method below follows the same pattern.
     */
    @Override
    public Func1<Observable<Boolean>, Subscription> submitEnabledAction() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean thereAre) {
                setContinueEnabled(thereAre);
            }

            public void setContinueEnabled(Boolean thereAre) {
                mContinue.setEnabled(thereAre);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Each call builds a new click stream on continue, and every click passes the analytics
     * transformer with the confirm event before subscribers see it.
     */
    @Override
    public Observable<Void> submitClicks() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_change_password_confirm_id),
                getResources().getString(R.string.click_onboarding_change_password_confirm_name));

        return RxView.clicks(mContinue).compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEvent));
    }

    /**
     * Starting the loader also disables continue so another submit can't begin while one is
     * pending; the success and error actions enable it again.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> loadingAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                showLoading(loading);
            }

            public void showLoading(Loading loading) {
                mLoadingLayout.start();
                mContinue.setEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Loader and button are reset before the current screen is replaced with the success-close
     * key, and the keyboard is hidden first.
     */
    @Override
    public Func1<Observable<Success>, Subscription> successAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success success) {
                onSuccess(success);
            }

            public void onSuccess(Success success) {
                mLoadingLayout.stop();
                mContinue.setEnabled(true);
                ActivityHelper.hideKeyboard(getContext());
                FlowNavigator.replaceTop(getContext(), new ChangePasswordSuccessCloseKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Every failure, whatever its cause, is shown as an invalid current password (message visible,
     * red tint); the state clears on the next edit of that field.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> errorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                onFailure(failure);
            }

            public void onFailure(Failure failure) {
                setCurrentPasswordInvalid(true);
                mLoadingLayout.stop();
                mContinue.setEnabled(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * true means the new password equals the current one and sets an error on the new-password
     * entry; false calls showLabel on it instead.
     */
    @Override
    public Func1<Observable<Boolean>, Subscription> passwordsMatchAction() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean matching) {
                showIdenticalPasswordError(matching);
            }

            public void showIdenticalPasswordError(Boolean matching) {
                if (matching) {
                    mNewPasswordInput.setError(getContext().getString(R.string.onboarding_change_password_identical_password));
                } else {
                    mNewPasswordInput.showLabel();
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Single place for the current-password error state: when invalid the message shows with a red
     * tint, otherwise it is GONE from layout and the tint is blue.
     */
    private void setCurrentPasswordInvalid(boolean invalid)
    {
        mCurrentPasswordInvalid.setVisibility(invalid ? View.VISIBLE : View.GONE);
        ViewCompat.setBackgroundTintList(mCurrentPasswordInput, ContextCompat.getColorStateList(getContext(), invalid ? R.color.veon_red : R.color.veon_blue));
    }
}
