/*
 * Wires the account creation form. bindViewInputs reads input streams from an AccountViewModel,
 * derives validity, focus, password-strength and error-visibility streams from them, and feeds
 * each one into a matching bind transform on the same view model. Name checks, email validation,
 * password length and password strength combine into one overall validity flag whose inputs depend
 * on isAccountValid. Saved values from CreateAccountState are pushed back into the view once at
 * bind time. All subscriptions go into one CompositeSubscription that the caller owns and must
 * unsubscribe.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.Filters;
import com.jaldatro.common.rx.filters.NotNullFilter;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.onboarding.password.PasswordStrengthChecker;
import com.jaldatro.veon.sdk.widget.model.WidgetModel;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class CreateAccountViewModel {

    private final WidgetModel emailValidator;
    private final PasswordValidator passwordLengthValidator;
    private final CreateAccountState stateRepository;

    CreateAccountViewModel(WidgetModel emailValidator, PasswordValidator passwordLengthValidator, CreateAccountState createAccountStateRepository) {
        this.emailValidator = Preconditions.checkNotBlank(emailValidator, "emailValidator");
        this.passwordLengthValidator = Preconditions.checkNotBlank(passwordLengthValidator, "passwordLengthValidator");
        this.stateRepository = Preconditions.checkNotBlank(createAccountStateRepository, "createAccountStateRepository");
    }

    Subscription bindViewInputs(final AccountViewModel viewModel) {
        final CompositeSubscription subscriptions = new CompositeSubscription();

        Observable<CharSequence> firstNameChanges = viewModel.username();
        Observable<CharSequence> lastNameChanges = viewModel.password();

        // share() lets the several consumers below, including the combineLatest calls, use one
        // upstream subscription per derived stream instead of mapping each change again.
        Observable<Boolean> firstNameLengthValid = firstNameChanges.map(new NameLengthFunc()).share();
        Observable<Boolean> lastNameLengthValid = lastNameChanges.map(new NameLengthFunc()).share();
        // Format is checked only for names that pass the length check, so an empty name emits a
        // length value of false but no format value.
        Observable<Boolean> firstNameFormatValid = firstNameChanges.filter(new NameLengthFunc()).map(new NameFormatFunc()).share();
        Observable<Boolean> lastNameFormatValid = lastNameChanges.filter(new NameLengthFunc()).map(new NameFormatFunc()).share();

        Observable<Boolean> firstNameFocus = viewModel.firstNameFocus().share();
        Observable<Boolean> lastNameFocus = viewModel.passwordValid().share();
        // Only focus gains become signals; focus losses are dropped.
        Observable<Void> firstNameFocusGained = firstNameFocus.filter(Filters.IS_TRUE).map(focused -> null);
        Observable<Void> lastNameFocusGained = lastNameFocus.filter(Filters.IS_TRUE).map(focused -> null);

        subscriptions.add(RxTransformers.applyTransform(firstNameLengthValid, viewModel.bindLoadingState()));
        subscriptions.add(RxTransformers.applyTransform(lastNameLengthValid, viewModel.bindNextEnabled()));
        subscriptions.add(RxTransformers.applyTransform(firstNameFormatValid, viewModel.bindErrorVisible()));
        subscriptions.add(RxTransformers.applyTransform(lastNameFormatValid, viewModel.bindBackEnabled()));
        subscriptions.add(RxTransformers.applyTransform(firstNameFocusGained, viewModel.bindDone()));
        subscriptions.add(RxTransformers.applyTransform(lastNameFocusGained, viewModel.bindFinish()));

        Observable<Pair2<CharSequence, Boolean>> emailFocus = viewModel.changes().share();
        Observable<Boolean> emailValidation = viewModel.email().share().map(emailValidator.validator()).share();

        subscriptions.add(RxTransformers.applyTransform(emailFocus.filter(pair -> pair.second).map(pair -> null), viewModel.bindRefresh()));
        subscriptions.add(RxTransformers.applyTransform(emailValidation, viewModel.bindTermsEnabled()));

        Observable<CharSequence> password = viewModel.hint().share();
        Observable<Boolean> passwordFocus = viewModel.termsAccepted().share();
        Observable<Boolean> passwordLengthValidation = password.flatMap(new Func1<CharSequence, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(CharSequence pass) {
                // A null password is validated as an empty string.
                return passwordLengthValidator.validateLength(pass != null ? pass : "");
            }
        });
        // Pairs each length result with the latest password text. An invalid length always yields
        // LENGTH_INVALID; otherwise PasswordStrengthChecker grades the text.
        Observable<PasswordIndicator> activePassIndicator = Observable.combineLatest(passwordLengthValidation, password, Pair2::new).flatMap(passValid -> {
            boolean isLengthValid = passValid.first;
            if (!isLengthValid) {
                return Observable.just(PasswordIndicator.LENGTH_INVALID);
            }
            return PasswordStrengthChecker.checkStrength(passValid.second);
        });

        subscriptions.add(RxTransformers.applyTransform(passwordFocus, viewModel.bindPasswordValid()));
        subscriptions.add(RxTransformers.applyTransform(activePassIndicator, viewModel.bindPasswordIndicator()));

        // combineLatest emits only after all four inputs have emitted. Because the format streams
        // skip names that fail the length check, nameValid stays silent until both names have once
        // had 1 to 50 characters. After that, an empty or too-long name makes its length flag
        // false, which outweighs any older format result.
        final Observable<Boolean> nameValid = Observable.combineLatest(firstNameLengthValid, lastNameLengthValid, firstNameFormatValid, lastNameFormatValid,
                (firstNameLength, lastNameLength, firstNameFormat, lastNameValid) -> firstNameLength
                        && lastNameLength
                        && firstNameFormat
                        && lastNameValid
        );
        final Observable<Boolean> detailsValid = Observable.combineLatest(emailValidation, passwordLengthValidation, (emailValid, passwordLengthValid) -> emailValid
                && passwordLengthValid);
        Observable<Boolean> mergedDetailsEmailValid;

        // Chosen once at bind time. When isAccountValid is true, email validity is part of the
        // overall flag; otherwise only names and password length count.
        if (viewModel.isAccountValid()) {
            mergedDetailsEmailValid = Observable.combineLatest(nameValid, detailsValid, (namesValid, emailAndPasswordValid) -> namesValid && emailAndPasswordValid);
        } else {
            mergedDetailsEmailValid = Observable.combineLatest(nameValid, passwordLengthValidation, (namesValid, passwordLengthValid) -> namesValid && passwordLengthValid);
        }

        // Null confirmations are dropped before the length check, which runs once per submitted
        // value.
        Observable<CharSequence> passwordSubmits = viewModel.confirmation().filter(new NotNullFilter());

        subscriptions.add(RxTransformers.applyTransform(passwordSubmits.flatMap(passwordLengthValidator::validateLength), viewModel.bindRetryVisible()));
        subscriptions.add(RxTransformers.applyTransform(mergedDetailsEmailValid, viewModel.bindProgress()));

        // The focus streams pass their own true or false values, the four click streams map to
        // true, and retryClicks maps to false; all of them are merged into bindErrorShown.
        subscriptions.add(RxTransformers.applyTransform(Observable.merge(
                Observable.merge(
                        firstNameFocus,
                        lastNameFocus,
                        emailFocus.map(pair -> pair.second),
                        passwordFocus
                ),
                Observable.merge(
                        viewModel.nextClicks(),
                        viewModel.backClicks(),
                        viewModel.termsClicks(),
                        viewModel.continueClicks()
                ).map(input -> true),
                viewModel.retryClicks().map(dismissal -> false)
        ), viewModel.bindErrorShown()));


        // Observable.just reads the stored value now, so the view gets a snapshot taken at bind
        // time. NotNullFilter drops fields that were never set, which leaves the view's text for
        // them unchanged.
        Observable<CharSequence> firstNameObservable = Observable.just(stateRepository.getFirstName()).filter(new NotNullFilter());
        Observable<CharSequence> lastNameObservable = Observable.just(stateRepository.getLastName()).filter(new NotNullFilter());
        Observable<CharSequence> emailObservablw = Observable.just(stateRepository.getEmail()).filter(new NotNullFilter());


        subscriptions.add(RxTransformers.applyTransform(firstNameObservable, viewModel.bindUsername()));
        subscriptions.add(RxTransformers.applyTransform(lastNameObservable, viewModel.bindPassword()));
        subscriptions.add(RxTransformers.applyTransform(emailObservablw, viewModel.bindHint()));

        // A single null value is sent to bindLoading once per bindViewInputs call.
        subscriptions.add(RxTransformers.applyTransform(Observable.just((Void) null), viewModel.bindLoading()));
        return subscriptions;
    }

    private static class NameLengthFunc implements Func1<CharSequence, Boolean> {

        @Override
        public Boolean call(CharSequence name) {
            // Counts the characters of the CharSequence: "" gives false, 1 to 50 characters give
            // true, and 51 give false.
            return name.length() >= 1 && name.length() <= 50;
        }
    }

    private static class NameFormatFunc implements Func1<CharSequence, Boolean> {
        // Letters, spaces, dots, apostrophes and hyphens only.
        @Override
        public Boolean call(CharSequence name) {
            // The anchored, possessive pattern must match the whole name. "Anne-Marie O'Neil" and
            // "St. John" match, "R2" fails on the digit, and an empty string also matches.
            return Pattern.matches("^[\\p{L} .'-]*+$", name);
        }
    }
}
