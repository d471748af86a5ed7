/*
 * Computes a strength indicator and a hint from a password field's text changes and pushes them
 * into a view. subscribe builds one shared length stream and two combined streams, one for each
 * binder, and returns them as one composite subscription that the caller must release. Each stream
 * checks the length itself, and the combine step forces LENGTH_INVALID or NO_HINT whenever the
 * shared length result is false.
 */
package com.jaldatro.veon.sdk.widget.password;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.onboarding.password.PasswordStrengthChecker;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

class PasswordEntryPresenter {

    private final PasswordValidator validator;

    PasswordEntryPresenter(PasswordValidator validator) {
        this.validator = validator;
    }

    Subscription subscribe(PasswordEntryView view) {
        Preconditions.checkNotBlank(view, "view");
        // Collects both bound streams so a single unsubscribe ends them together.
        CompositeSubscription subscriptions = new CompositeSubscription();

        // Length check shared by the strength and hint streams
        Observable<Boolean> lengthTransform = view.textChanges()
                .flatMap(new Func1<CharSequence, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(CharSequence input) {
                        // Emits true for 8 to 12 characters and false otherwise. The share() below
                        // lets both combined streams reuse one subscription to this text stream
                        // instead of opening two.
                        return validator.validateLength(input);
                    }
                }).share();

        // combineLatest waits until both sources have emitted once, then emits on every new value
        // from either source, paired with the latest value of the other. Example: a 13-character
        // entry makes the length source emit false, so LENGTH_INVALID is shown even while the
        // indicator source still holds a rating for the earlier 12-character text.
        subscriptions.add(RxTransformers.applyTransform(Observable.combineLatest(
                lengthTransform,
                view.textChanges()
                        .flatMap(new Func1<CharSequence, Observable<PasswordIndicator>>() {
                            @Override
                            public Observable<PasswordIndicator> call(CharSequence input) {
                                // As on create account, only a password of valid length is rated: the check
                                // refuses blank text, which backspace leaves.
                                return validator.lengthPredicate().call(input) ? PasswordStrengthChecker.checkStrength(input)
                                        : Observable.just(PasswordIndicator.LENGTH_INVALID);
                            }
                        }),
                new Func2<Boolean, PasswordIndicator, PasswordIndicator>() {
                    @Override
                    public PasswordIndicator call(Boolean lengthValid, PasswordIndicator lengthState) {
                        return !lengthValid ? PasswordIndicator.LENGTH_INVALID : lengthState;
                    }
                }
        ), view.strengthBinder()));

        // The same pattern for the hint: a false length result, or text outside 8 to 12
        // characters, gives NO_HINT, which the view turns into a hidden hint line.
        subscriptions.add(RxTransformers.applyTransform(Observable.combineLatest(
                lengthTransform,
                view.textChanges()
                        .flatMap(new Func1<CharSequence, Observable<PasswordIndicatorHint>>() {
                            @Override
                            public Observable<PasswordIndicatorHint> call(CharSequence input) {
                                return validator.lengthPredicate().call(input) ? PasswordHints.getHints(input)
                                        : Observable.just(PasswordIndicatorHint.NO_HINT);
                            }
                        }),
                new Func2<Boolean, PasswordIndicatorHint, PasswordIndicatorHint>() {
                    @Override
                    public PasswordIndicatorHint call(Boolean lengthValid, PasswordIndicatorHint hint) {
                        return !lengthValid ? PasswordIndicatorHint.NO_HINT : hint;
                    }
                }
        ), view.hintBinder()
        ));
        // The streams keep writing to the view until the caller unsubscribes this.
        return subscriptions;
    }
}
