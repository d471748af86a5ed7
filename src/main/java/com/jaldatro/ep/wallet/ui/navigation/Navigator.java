package com.jaldatro.ep.wallet.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.network.model.Amount;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;
import com.jaldatro.ep.wallet.ui.activity.newcard.NewCardActivity;
import com.jaldatro.ep.wallet.ui.activity.paypal.PayPalActivity;
import com.jaldatro.ep.wallet.ui.activity.pinentry.PinEntryActivity;
import com.jaldatro.ep.wallet.ui.activity.savedcards.SavedCardListActivity;
import com.jaldatro.ep.wallet.ui.activity.showresult.ShowResultActivity;
import com.jaldatro.ep.wallet.ui.activity.termsandconditions.TermsActivity;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.TopUpHistoryActivity;
import com.jaldatro.ep.wallet.ui.activity.topupresultok.TopUpResultOkActivity;

import io.card.payment.CardIOActivity;

/**
 * Responsible for the application navigation, from one activity to another
 */

public final class Navigator {

    /**
     * Static helpers only; this class is never instantiated.
     */
    private Navigator() {}

    /**
     * Each screen is launched under its own code so onActivityResult can tell which one returned.
     * The support FragmentActivity only accepts request codes that fit in the lower 16 bits, which
     * all of these do.
     */
    public static final int TOP_UP_OK_REQUEST_CODE = 300;
    public static final int TOP_UP_ERROR_REQUEST_CODE = 310;
    public static final int PAY_PAL_REQUEST_CODE = 320;
    public static final int SCAN_CARD_REQUEST_CODE = 323;
    public static final int SAVED_CARDS_REQUEST_CODE = 324;
    /**
     * goToPin takes its request code from the caller, so which of these two applies is decided at
     * the call site.
     */
    public static final int CREATE_PIN_REQUEST_CODE = 325;
    public static final int ENTER_PIN_REQUEST_CODE = 326;
    public static final int NEW_CARD_REQUEST_CODE = 327;
    public static final int PIN_SUCCESS_REQUEST_CODE = 329;
    public static final int TERMS_REQUEST_CODE = 330;

    /**
     * Keys are prefixed with the package name to avoid clashing with extras from other components.
     * The started screens must read them through these same constants.
     */
    public static final String EXTRA_DEVICE_ID = "com.jaldatro.ep.wallet.deviceid";
    public static final String EXTRA_ROOT_TOKEN_HASH = "com.jaldatro.ep.wallet.rootTokenHash";
    public static final String EXTRA_USER_MSIDN = "com.jaldatro.ep.wallet.msidn";
    public static final String EXTRA_TOP_UP_RESPONSE = "com.jaldatro.ep.wallet.topupresponse";
    public static final String EXTRA_AMOUNT = "com.jaldatro.ep.wallet.amount";
    public static final String EXTRA_ERROR_DESCRIPTION = "com.jaldatro.ep.wallet.error";

    /**
     * navigate to the {@link PayPalActivity} screen
     *  @param callingActivity the calling activity
     * @param rootToken       the root token
     * @param deviceId        the device id
     * @param msidn           the user mobile number
     * @param amount          the top up total amount
     */
    public static void goToPayPal(@NonNull Activity callingActivity, @NonNull String rootToken, @NonNull String deviceId, @NonNull String msidn, @NonNull Amount amount) {
        // If the token or device id is empty or null, nothing is launched and nothing is reported.
        // msidn and amount are not checked.
        if ( !TextUtils.isEmpty(rootToken) && !TextUtils.isEmpty(deviceId) ) {
            Intent payPalIntent = new Intent(callingActivity, PayPalActivity.class);
            payPalIntent.putExtra(EXTRA_DEVICE_ID, deviceId);
            payPalIntent.putExtra(EXTRA_ROOT_TOKEN_HASH, rootToken);
            payPalIntent.putExtra(EXTRA_USER_MSIDN, msidn);
            // Amount travels as a Parcelable or Serializable extra, the only putExtra overloads an
            // object of this type can match.
            payPalIntent.putExtra(EXTRA_AMOUNT, amount);
            callingActivity.startActivityForResult(payPalIntent, PAY_PAL_REQUEST_CODE);
            // overridePendingTransition must directly follow the start call to affect that
            // transition. Forward screens slide in from the right.
            callingActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * navigate to the {@link TopUpResultOkActivity} screen
     *
     * @param callingActivity the calling activity
     * @param topUpResponse   the top up result from the server
     */
    public static void goToTopUpResultOk(@NonNull Activity callingActivity, @NonNull TopUpResponse topUpResponse) {
        Intent topUpOkResultIntent = new Intent(callingActivity, TopUpResultOkActivity.class);
        topUpOkResultIntent.putExtra(EXTRA_TOP_UP_RESPONSE, topUpResponse);
        callingActivity.startActivityForResult(topUpOkResultIntent, TOP_UP_OK_REQUEST_CODE);
        // Result and terms screens use the long bottom-to-top slide instead of the sideways one.
        callingActivity.overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }

    /**
     * navigate to the {@link ShowResultActivity} screen without any custom data
     *
     * @param callingActivity the calling activity
     */
    public static void goToToUpResultError(@NonNull Activity callingActivity) {
        // This overload supplies an icon, a title, a description and two button labels. The result
        // comes back under TOP_UP_ERROR_REQUEST_CODE.
        Intent topUpErrorResultIntent = ShowResultActivity.getLaunchIntent(
                callingActivity,
                R.drawable.ic_error_info,
                R.string.top_up_result_error_title_text,
                R.string.top_up_result_error_description_text,
                R.string.top_up_result_error_try_again_button,
                R.string.top_up_result_error_cancel_button
        );
        callingActivity.startActivityForResult(topUpErrorResultIntent, TOP_UP_ERROR_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }

    /**
     * navigate to ths saved cards screen
     *
     * @param callingActivity the calling activity
     * @param rootToken       the root token hash
     * @param deviceId        the device id
     */
    public static void gotToSavedCards(@NonNull Activity callingActivity, @NonNull String rootToken, @NonNull String deviceId) {
        Intent savedCardsIntent = SavedCardListActivity.getLaunchIntent(callingActivity, rootToken, deviceId);
        callingActivity.startActivityForResult(savedCardsIntent, SAVED_CARDS_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * navigate to ths new credit based form activity
     * this will optionally accept styling parameters like the color resource id and string resources for the title and button component
     *
     * @param callingActivity       the calling activity
     * @param rootToken             the root token hash
     * @param deviceId              the device id
     * @param toolbarColor          the toolbar color
     * @param toolbarTitleResId     the toolbar title
     * @param newCardButtonResId    the new card button
     */
    public static void goToNewCreditCard(@NonNull Activity callingActivity, @NonNull String rootToken, @NonNull String deviceId, @ColorRes @Nullable Integer toolbarColor, @Nullable @StringRes Integer toolbarTitleResId, @Nullable @StringRes Integer newCardButtonResId) {
        // The toolbar colour, title and button ids are nullable and are forwarded as they are.
        Intent newCardIntent = NewCardActivity.getLaunchIntent(callingActivity, rootToken, deviceId, toolbarColor, toolbarTitleResId, newCardButtonResId);
        callingActivity.startActivityForResult(newCardIntent, NEW_CARD_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * navigate to ths new credit based form activity
     * this will optionally accept styling parameters like the color resource id and string resources for the title and button component
     *
     * @param callingActivity       the calling activity
     * @param rootToken             the root token hash
     * @param deviceId              the device id
     * @param ccNumber              the credit card number
     * @param toolbarColor          the toolbar color
     * @param toolbarTitleResId     the toolbar title string resource id
     * @param newCardButtonResId    the new card button string resource id
     */
    public static void gotToNewCreditCardWithNumber(@NonNull Activity callingActivity, @NonNull String rootToken, @NonNull String deviceId, @NonNull String ccNumber, @ColorRes @Nullable Integer toolbarColor, @Nullable @StringRes Integer toolbarTitleResId, @Nullable @StringRes Integer newCardButtonResId) {
        // Same as goToNewCreditCard, but the card number is forwarded too. Both share
        // NEW_CARD_REQUEST_CODE, so the caller cannot tell the two apart by request code.
        Intent newCardIntent = NewCardActivity.getLaunchIntent(callingActivity, rootToken, deviceId, ccNumber, toolbarColor, toolbarTitleResId, newCardButtonResId);
        callingActivity.startActivityForResult(newCardIntent, NEW_CARD_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * navigate to the pin entered successfully screen
     *
     * @param callingActivity the calling activity
     */
    public static void goToPinSuccess(@NonNull Activity callingActivity) {
        // Only one button label is passed here, unlike the error screen which has two.
        Intent pinSuccessIntent = ShowResultActivity.getLaunchIntent(callingActivity, R.drawable.ic_tick, R.string.pin_success, R.string.pin_success_button_text);
        callingActivity.startActivityForResult(pinSuccessIntent, PIN_SUCCESS_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }

    /**
     * navigate to the Enter PIN screen
     *
     * @param callingActivity the calling activity
     * @param commandType     the pin entry type to start with
     * @param requestCode     the request code
     * @param ccTail          the credit card tail
     * @param ccBrand         the credit card type
     * @param didForgetPin    true if the forget pin was called
     */
    public static void goToPin(@NonNull Activity callingActivity, int commandType, int requestCode, @ColorRes @Nullable Integer toolbarColor, @Nullable @StringRes Integer toolbarTitleResId, @NonNull String ccTail, @NonNull String ccBrand, boolean didForgetPin) {
        Intent pinIntent = PinEntryActivity.getLaunchIntent(callingActivity, commandType, toolbarColor, toolbarTitleResId, ccTail, ccBrand, didForgetPin);
        // The result comes back under whatever code the caller passed, so the caller's
        // onActivityResult must check that same code.
        callingActivity.startActivityForResult(pinIntent, requestCode);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * navigate to the Terms screen
     *
     * @param callingActivity   the calling activity
     * @param urlResId          the link to be loaded
     * @param titleResId        the title of the screen
     * @param acceptToTerms     true if the screen should offer accepting the terms
     */
    public static void goToTerms(@NonNull Activity callingActivity, @StringRes int urlResId, @StringRes int titleResId, boolean acceptToTerms) {
        Intent termsIntent = TermsActivity.getLaunchIntent(callingActivity, urlResId, titleResId, acceptToTerms);
        callingActivity.startActivityForResult(termsIntent, TERMS_REQUEST_CODE);
        callingActivity.overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }

    /**
     * navigate to the card.io task
     */
    public static void goToCardIoScan(@NonNull Activity callingActivity) {
        // card.io's own constants are used where available. The PayPal flag is a raw key string,
        // so a changed key in the library would not surface at compile time.
        Intent topUpErrorResultIntent = new Intent(callingActivity, CardIOActivity.class);
        topUpErrorResultIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
        // Manual entry is suppressed, so the scan screen offers only the camera.
        topUpErrorResultIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        topUpErrorResultIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        topUpErrorResultIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
        // No transition override here, so the platform default animation runs.
        callingActivity.startActivityForResult(topUpErrorResultIntent, SCAN_CARD_REQUEST_CODE);
    }

    /**
     * navigate to the top up history list
     *
     * @param context     the context
     * @param accessToken the user access token
     * @param deviceId    the device id
     */
    public static void goToTopUpHistoryList(@NonNull Context context, @NonNull String accessToken, @NonNull String deviceId) {
        // Unlike the other methods, this one starts without a result and without a transition.
        // From a non-Activity context the platform needs FLAG_ACTIVITY_NEW_TASK on the intent, and
        // this method adds no flags itself.
        Intent topUpHistoryIntent = TopUpHistoryActivity.getLaunchIntent(context, accessToken, deviceId);
        context.startActivity(topUpHistoryIntent);
    }

}
