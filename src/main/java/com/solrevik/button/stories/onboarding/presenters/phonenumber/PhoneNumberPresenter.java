/*
 * Runs the phone-number step of onboarding. It looks up a default country code, checks the typed
 * number on each change, and starts verification in OnboardingService. The result comes back
 * through a ResultReceiver on the main thread. Country code and number are held separately and
 * joined for each check, and the msisdn that the check returns is what verifyNumber sends and
 * storePhoneData saves. A check asked for before any context exists is parked and run on the next
 * attach.
 */
package com.solrevik.button.stories.onboarding.presenters.phonenumber;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.onboarding.services.OnboardingService;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.PhoneNumberHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneNumberPresenter implements PhoneNumberPresenterInterface {

    /**
     * Values of currentState: NONE when idle, CHECK_MSISDN while a verification is running in the
     * service.
     */
    protected static final int NONE = 0;
    protected static final int CHECK_MSISDN = 1;

    protected volatile int currentState = NONE;

    /**
     * Bound to the main looper so that resultReceiver's callbacks, which touch the view, run on
     * the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected Context appContext;
    protected PhoneNumberViewInterface view = PhoneNumberViewInterface.NONE;

    protected String phoneNumber;
    protected String countryCode;

    /**
     * A number whose check was asked for while appContext was null; attach runs it once a context
     * exists.
     */
    private String pendingPhoneNumber;
    /**
     * The number returned by the latest check, whether or not it was valid; null after reset.
     */
    private String msisdn;

    private SharedPreferences preferences;

    private Subscription phoneCodeSubscription;
    private Subscription checkNumberSubscription;

    protected void checkOk() {
        currentState = NONE;
        view.checkMsisdnDone();
    }

    /**
     * After a failed verification the current number is checked again, so the verify button's
     * enabled state is worked out afresh now that currentState is back to NONE.
     */
    protected void checkError(String error) {
        currentState = NONE;

        checkNumber(countryCode + phoneNumber);
        view.showError(error);
    }

    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            switch (resultCode) {
                // Code 74 leads to checkOk and 75 to checkError; any other code only hides
                // progress.
                case 74:
                    checkOk();
                    break;
                case 75:
                    // Falls back to the generic error string when the service sent no bundle or no
                    // EXTRA_ERROR entry.
                    String error = resultData != null ?
                            resultData.getString("EXTRA_ERROR", appContext.getString(R.string.error)) :
                            appContext.getString(R.string.error);
                    checkError(error);
                    break;
            }
        }
    };

    @Override
    public void reset() {
        phoneNumber = null;
        msisdn = null;

        currentState = NONE;

        // Lookups still running are cancelled so their results cannot overwrite the cleared state.
        if (phoneCodeSubscription != null && !phoneCodeSubscription.isUnsubscribed()) {
            phoneCodeSubscription.unsubscribe();
            phoneCodeSubscription = null;
        }
        if (checkNumberSubscription != null && !checkNumberSubscription.isUnsubscribed()) {
            checkNumberSubscription.unsubscribe();
            checkNumberSubscription = null;
        }
    }


    @Override
    public void attach(PhoneNumberViewInterface view) {
        // The context and preferences are captured from the first attached view only, whose
        // getContext must not return null.
        if (appContext == null) {
            appContext = view.getContext().getApplicationContext();
            preferences = PreferencesHelper.getPreferences(appContext);
        }

        this.view = view;

        if (pendingPhoneNumber != null) {
            checkNumber(pendingPhoneNumber);
            pendingPhoneNumber = null;
        }

        // The country code is looked up only while it is unknown; after that the view is simply
        // refilled with the stored code and number.
        if (countryCode == null) {
            tryGetPhoneCode();
        } else {
            view.updatePhoneNumber(countryCode, phoneNumber);
        }
    }

    private void tryGetPhoneCode() {
        // A lookup still running is cancelled so that only the newest one sets countryCode.
        if (phoneCodeSubscription != null && !phoneCodeSubscription.isUnsubscribed()) {
            phoneCodeSubscription.unsubscribe();
        }

        phoneCodeSubscription = PhoneNumberHelper
                .getInstance(appContext)
                .getPhoneCodeObservable(appContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Pair<String, String>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // If the lookup fails, getCodeString(null) supplies a fallback code, so
                        // the view still gets one.
                        countryCode = PhoneNumberHelper.getInstance(appContext).getCodeString(null);
                        view.updatePhoneNumber(countryCode, phoneNumber);
                    }

                    @Override
                    public void onNext(Pair<String, String> countryCodePair) {
                        countryCode = countryCodePair.first;
                        view.updatePhoneNumber(countryCode, phoneNumber);

                    }
                });
    }

    private void checkNumber(String phoneNumber) {

        // Each change replaces the previous check, so only the latest number can set msisdn.
        if (checkNumberSubscription != null && !checkNumberSubscription.isUnsubscribed()) {
            checkNumberSubscription.unsubscribe();
        }

        if (appContext == null) {
            ButtonLogger.error("checkNumber: null context");
            this.pendingPhoneNumber = phoneNumber;
        } else {
            checkNumberSubscription = PhoneNumberHelper
                    .getInstance(appContext)
                    .getCheckNumberObservable("+", phoneNumber)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<PhoneNumberHelper.CheckNumberResult>() {

                        @Override
                        public void onError(Throwable e) {
                            // A failed check disables the button and leaves msisdn at its previous
                            // value.
                            view.enableVerifyButton(false);
                        }

                        @Override
                        public void onNext(PhoneNumberHelper.CheckNumberResult checkNumberResult) {
                            PhoneNumberPresenter.this.msisdn = checkNumberResult.msisdn;

                            // While a verification runs, the button stays disabled as verifyNumber
                            // left it, though msisdn is still updated.
                            if (currentState == NONE) {
                                view.enableVerifyButton(checkNumberResult.isValid);
                            }
                        }
                    });
        }
    }

    @Override
    public void detach() {
        view = PhoneNumberViewInterface.NONE;
    }

    @Override
    public void storePhoneData() {
        // preferences is set on the first attach, so nothing is stored before that.
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            // An empty or missing msisdn removes any stored number instead of saving an empty one;
            // otherwise only its digits are saved.
            if (TextUtils.isEmpty(msisdn)) {
                edit.remove("ONBOARDING_PHONE_NUMBER");
            } else {
                edit.putString("ONBOARDING_PHONE_NUMBER", ButtonTextUtils.getOnlyDigits(msisdn));
            }
            edit.apply();
        }
    }

    @Override
    public void changePhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // Checking waits until a country code is known; the code lookup itself does not start a
        // check.
        if (countryCode != null) {
            checkNumber(countryCode + phoneNumber);
        }
    }

    @Override
    public void changeCountryCode(String countryCode) {
        this.countryCode = countryCode;
        if (phoneNumber != null) {
            checkNumber(countryCode + phoneNumber);
        }
    }

    @Override
    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public void verifyNumber() {
        // Only digits are sent; if that digits-only form is empty, an error is shown and no
        // verification starts.
        String msisdn = ButtonTextUtils.getOnlyDigits(this.msisdn);
        if (!TextUtils.isEmpty(msisdn)) {
            view.enableVerifyButton(false);
            view.showProgress();

            // Set before the service starts, so check results that arrive meanwhile leave the
            // button disabled.
            currentState = CHECK_MSISDN;

            Intent intent = createVerifyNumberIntent(msisdn);

            appContext.startService(intent);
        } else {
            view.showError(appContext.getString(R.string.not_correct_phone_number));
        }
    }

    @NonNull
    protected Intent createVerifyNumberIntent(String msisdn) {
        // The ResultReceiver travels inside the intent so that the service can report the outcome
        // back to resultReceiver.
        return new Intent(appContext, OnboardingService.class)
                .setAction("VERIFY_NUMBER_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("EXTRA_MSISDN", msisdn);
    }
}
