/*
 * Wires a change-password screen. bind reads the two password text streams from the view and pairs
 * each with a length check from PasswordValidator into a PasswordFormState. From that shared state
 * it drives the submit button, the passwords-match indicator and the submission itself. Each
 * submit click sends the current form state to ChangePasswordService, and the resulting State2
 * stream is split by type into the view's loading, error and success actions. All bindings go into
 * one CompositeSubscription returned to the caller, and unsubscribing it tears them all down.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter {

    private final PasswordValidator passwordValidator;

    private final ChangePasswordService changePasswordService;

    public ChangePasswordPresenter(PasswordValidator passwordValidator, ChangePasswordService changePasswordService) {
        this.passwordValidator = checkNotBlank(passwordValidator, "PasswordLenghtValidator");
        this.changePasswordService = checkNotBlank(changePasswordService, "ChangePasswordService");
    }

    /**
     * Each call builds its own stream graph for the given view; the presenter keeps no per-view
     * state.
     */
    public Subscription bind(ChangePasswordView view) {
        checkNotBlank(view, "ChangePasswordView");

        CompositeSubscription subscription = new CompositeSubscription();

        Observable<CharSequence> currentPassword = view.currentPassword();

        Observable<CharSequence> newPassword = view.newPassword();

        Observable<Boolean> currentPasswordValidatedObservable = currentPassword.map(passwordValidator.lengthPredicate());
        Observable<Boolean> newPasswordValidatedObservable = newPassword.map(passwordValidator.lengthPredicate());

        // combineLatest emits nothing until all four sources have emitted once, then emits again
        // whenever any one of them does; share lets the three chains below reuse one subscription
        // to it.
        Observable<PasswordFormState> formState = Observable.combineLatest(currentPasswordValidatedObservable,
                currentPassword,
                newPasswordValidatedObservable,
                newPassword,
                new Func4<Boolean, CharSequence, Boolean, CharSequence, PasswordFormState>() {
                    @Override
                    public PasswordFormState call(Boolean currentPasswordValidated,
                                                  CharSequence currentPassword,
                                                  Boolean newPasswordValidated,
                                                  CharSequence newPassword) {
                        return new PasswordFormState(currentPasswordValidated,
                                currentPassword,
                                newPasswordValidated,
                                newPassword);
                    }
                }).share();

        // Submitting is allowed only for two valid passwords that differ
        subscription.add(applyTransform(formState.map(new Func1<PasswordFormState, Boolean>() {
            @Override
            public Boolean call(PasswordFormState passwordForm) {
                // Example: current "secret1" and new "secret1", both valid, gives false; changing
                // the new one to "secret2" gives true. Text is compared via toString because
                // CharSequence equality is not content-based.
                return passwordForm.getCurrentPasswordValid() &&
                        passwordForm.getNewPasswordValid() &&
                        !passwordForm.getCurrentPassword().toString().equals(passwordForm.getNewPassword().toString());
            }
        }), view.submitEnabledAction()));

        // Emits true when both passwords are valid and identical and false when both are valid but
        // differ; while either is invalid, passwordsMatchAction receives nothing for that state.
        subscription.add(applyTransform(formState
                        .filter(new Func1<PasswordFormState, Boolean>() {
                            @Override
                            public Boolean call(PasswordFormState passwordFormState) {
                                return passwordFormState.getCurrentPasswordValid() &&
                                        passwordFormState.getNewPasswordValid();
                            }
                        })
                        .map(new Func1<PasswordFormState, Boolean>() {
                            @Override
                            public Boolean call(PasswordFormState passwordFormState) {
                                return passwordFormState.getCurrentPassword().toString().equals(
                                        passwordFormState.getNewPassword().toString()
                                );
                            }
                        })
                , view.passwordsMatchAction()));

        Observable<Void> submitClicks = view.submitClicks();

        // switchMap drops the click subscription made for the previous form state whenever the
        // form changes, so a click submits the state current at that moment; clicks before the
        // first form state send nothing. share makes the three ofType routes below use one chain,
        // so a click calls the service once rather than three times.
        Observable<State2> changeState = formState
                .switchMap(new Func1<PasswordFormState, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final PasswordFormState passwordFormState) {
                        return submitClicks
                                .flatMap(new Func1<Void, Observable<State2>>() {
                                    @Override
                                    public Observable<State2> call(Void aVoid) {
                                        return changePasswordService.changePassword(passwordFormState.getCurrentPassword(), passwordFormState.getNewPassword());
                                    }
                                });
                    }
                })
                .share();
        // Any State2 that is not Loading, Failure or Success is dropped by these ofType filters.
        subscription.add(applyTransform(changeState.ofType(Loading.class), view.loadingAction()));
        subscription.add(applyTransform(changeState.ofType(Failure.class), view.errorAction()));
        subscription.add(applyTransform(changeState.ofType(Success.class), view.successAction()));

        return subscription;
    }
}
