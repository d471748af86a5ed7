/*
 * Binds a set-password screen. The typed password is passed through the validator's length filter;
 * invalid values go to the view's password action and valid ones to its validity action. Clicks on
 * the set-password button send the most recent valid password through ResetSetPasswordService, and
 * the resulting State2 stream is split into loading, error and success actions. bind returns one
 * CompositeSubscription holding all of these bindings.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ValidPasswordFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class SetPasswordPresenter {

    private final PasswordValidator passwordValidator;
    private final ResetSetPasswordService resetSetPasswordService;

    public SetPasswordPresenter(PasswordValidator passwordValidator,
                                ResetSetPasswordService resetSetPasswordService) {
        this.passwordValidator = checkNotBlank(passwordValidator, "passwordValidator");
        this.resetSetPasswordService = checkNotBlank(resetSetPasswordService, "resetSetPasswordService");
    }

    public Subscription bind(SetPasswordView view) {
        checkNotBlank(view, " SetPasswordView");

        final CompositeSubscription subscription = new CompositeSubscription();

        // share makes the two filtered routes below reuse one subscription to the view field and
        // one lengthFilter mapping.
        final Observable<CharSequence> password = view.password()
                .map(passwordValidator.lengthFilter())
                .share();

        final Observable<CharSequence> validPassword = password.filter(new ValidPasswordFilter());

        subscription.add(applyTransform(password
                        .filter(new InvalidPasswordFilter())
                , view.passwordAction()));

        subscription.add(applyTransform(validPassword, view.passwordValidityAction()));

        // Clicks made before any valid password has been entered produce no request, since
        // switchMap has not yet subscribed to them.
        final Observable<Void> setPasswordClicks = view.setPasswordClicks();

        // Each click sends the latest valid password
        Observable<State2> resetState = validPassword
                .switchMap(new Func1<CharSequence, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final CharSequence password) {
                        return setPasswordClicks
                                .flatMap(new Func1<Void, Observable<State2>>() {
                                    @Override
                                    public Observable<State2> call(Void aVoid) {
                                        // flatMap lets several clicks on the same password start
                                        // overlapping requests; a new valid password unsubscribes
                                        // the previous click chain, including requests from it
                                        // still in flight.
                                        return resetSetPasswordService.resetPassword(password);
                                    }
                                });
                    }
                })
                .share();
        // resetState is shared so the three ofType routes see one request per click instead of
        // three.
        subscription.add(applyTransform(resetState.ofType(Loading.class), view.loadingAction()));
        subscription.add(applyTransform(resetState.ofType(Failure.class), view.errorAction()));
        subscription.add(applyTransform(resetState.ofType(Success.class), view.successAction()));

        return subscription;
    }
}
