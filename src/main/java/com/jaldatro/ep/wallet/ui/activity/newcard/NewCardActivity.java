/*
 * Screen where a user types or scans a card number, expiry and CVV, submits them through a
 * presenter, then sets a PIN for the new card. The launch intent carries a required access token
 * and device id, optional toolbar colour, toolbar title and button text resources, and an optional
 * prefilled number. onCreate checks the token and id and builds the WalletService and presenter.
 * From then on, three text watchers and the progress state decide whether the submit button is
 * enabled. After a successful submit the presenter calls onNewCardAdded, which stores the card id
 * and opens the PIN screen; that result returns through onActivityResult and is sent back to the
 * presenter with the stored id, and onNewCardPinAdded finishes with RESULT_OK. The camera icon's
 * tag switches its click between card scanning and a CVV hint dialog.
 */
package com.jaldatro.ep.wallet.ui.activity.newcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.lib.creditcard.views.FieldHolder;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.R2;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.pinentry.PinEntryActivity;
import com.jaldatro.ep.wallet.ui.activity.pinentry.PinEntryResult;
import com.jaldatro.ep.wallet.ui.activity.showresult.ShowResultActivity;
import com.jaldatro.ep.wallet.ui.fragment.alertdialog.AlertDialogFragment;
import com.jaldatro.ep.wallet.ui.navigation.Navigator;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class NewCardActivity extends BaseActivity<NewCardPresenter>
        implements NewCardView, FieldHolder.StatusCallback, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Intent extra keys are written by the getLaunchIntent overloads and read in onCreate and
     * onNewCardAdded. Only the access token and device id are required; the other extras are
     * optional.
     */
    private static final String EXTRA_USER_ACCESS_TOKEN = "com.jaldatro.ep.wallet.accessToken";
    private static final String EXTRA_USER_DEVICE_ID = "com.jaldatro.ep.wallet.deviceID";
    private static final String EXTRA_TOOLBAR_COLOR = "com.jaldatro.ep.wallet.toolbarColor";
    private static final String EXTRA_TOOLBAR_TITLE = "com.jaldatro.ep.wallet.toolbarTitle";
    private static final String EXTRA_NEW_CARD_BUTTON_TITLE = "com.jaldatro.ep.wallet.buttonTitle";
    private static final String EXTRA_CC_NUMBER = "com.jaldatro.ep.wallet.ccNum";
    /**
     * Bundle key under which mCreditCardId survives activity recreation.
     */
    private static final String KEY_CREDIT_CARD_ID = "key-credit-card-id";

    @BindView(R2.id.walletToolbar)
    Toolbar mToolbar;

    @BindView(R2.id.newCardRootView)
    ScrollView mNewCardRootView;

    @BindView(R2.id.newCardTitle)
    TextView mNewCardTitle;

    @BindView(R2.id.newCardSubtitle)
    TextView mNewCardSubtitle;

    @BindView(R2.id.creditCardFieldHolder)
    FieldHolder mCreditCardFieldHolder;

    @BindView(R2.id.newCardButtonTextView)
    TextView mNewCardButtonTextView;

    @BindView(R2.id.loadingProgressBar)
    ProgressBar mLoadingProgressBar;

    @BindView(R2.id.cameraImageView)
    ImageView mCameraImageView;

    /**
     * Card id returned by the presenter in onNewCardAdded. It is held until the PIN screen returns
     * and is then passed to onCreditCardPinSubmit. It is null until a card has been added.
     */
    private String mCreditCardId;

    /**
     * Builds an intent with no card number extra, so the number field starts empty and the camera
     * icon starts in scan mode.
     */
    public static
    @NonNull
    Intent getLaunchIntent(@NonNull Context context,
                           @NonNull String userAccessToken,
                           @NonNull String userDeviceId,
                           @ColorRes @Nullable Integer toolbarColorRes,
                           @StringRes @Nullable Integer toolbarTitleRes,
                           @StringRes @Nullable Integer newCardButtonTextRes) {
        Intent newCardIntent = new Intent(context, NewCardActivity.class);
        newCardIntent.putExtra(EXTRA_USER_ACCESS_TOKEN, userAccessToken);
        newCardIntent.putExtra(EXTRA_USER_DEVICE_ID, userDeviceId);
        // Null resource ids are left out rather than stored, because onCreate checks for them with
        // hasExtra and falls back to the layout defaults when they are absent.
        if (toolbarColorRes != null) {
            newCardIntent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColorRes);
        }
        if (toolbarTitleRes != null) {
            newCardIntent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitleRes);
        }
        if (newCardButtonTextRes != null) {
            newCardIntent.putExtra(EXTRA_NEW_CARD_BUTTON_TITLE, newCardButtonTextRes);
        }
        return newCardIntent;
    }

    /**
     * @param ccNum - use null for scan card option.
     */
    public static
    @NonNull
    Intent getLaunchIntent(@NonNull Context context,
                              @NonNull String userAccessToken,
                              @NonNull String userDeviceId,
                              @Nullable String ccNum,
                              @ColorRes @Nullable Integer toolbarColorRes,
                              @StringRes @Nullable Integer toolbarTitleRes,
                              @StringRes @Nullable Integer newCardButtonTextRes) {
        Intent newCardIntent = new Intent(context, NewCardActivity.class);
        newCardIntent.putExtra(EXTRA_USER_ACCESS_TOKEN, userAccessToken);
        newCardIntent.putExtra(EXTRA_USER_DEVICE_ID, userDeviceId);
        // ccNum is stored even when null; getStringExtra then returns null and onCreate skips the
        // prefill, which gives the scan-card path.
        newCardIntent.putExtra(EXTRA_CC_NUMBER, ccNum);
        if (toolbarColorRes != null) {
            newCardIntent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColorRes);
        }
        if (toolbarTitleRes != null) {
            newCardIntent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitleRes);
        }
        if (newCardButtonTextRes != null) {
            newCardIntent.putExtra(EXTRA_NEW_CARD_BUTTON_TITLE, newCardButtonTextRes);
        }
        return newCardIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set and bound before any of the m* view fields below are touched.
        setContentView(R.layout.activity_wallet_add_new_card);
        // bind the views
        ButterKnife.bind(this);

        // set the toolbar
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The transparent default is never used here, because hasExtra guards the read; the stored
        // value is a colour resource id, resolved through ContextCompat.getColor.
        if (getIntent().hasExtra(EXTRA_TOOLBAR_COLOR)) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, android.R.color.transparent))));
        }

        if (getIntent().hasExtra(EXTRA_TOOLBAR_TITLE)) {
            getSupportActionBar().setTitle(getString(getIntent().getIntExtra(EXTRA_TOOLBAR_TITLE, R.string.add_new_activity_title)));
        }
        if (getIntent().hasExtra(EXTRA_NEW_CARD_BUTTON_TITLE)) {
            // setText(int) treats the value as a string resource id, not as text.
            mNewCardButtonTextView.setText(getIntent().getIntExtra(EXTRA_NEW_CARD_BUTTON_TITLE, R.string.on_boarding_save_card_button));
        }
        // Restores the id saved in onSaveInstanceState, so a PIN result that arrives after
        // recreation can still be matched to its card.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CREDIT_CARD_ID)) {
            mCreditCardId = savedInstanceState.getString(KEY_CREDIT_CARD_ID);
        }

        // The token and device id are preconditions; if either is missing the screen throws
        // IllegalArgumentException before any service is created.
        if (getIntent().getStringExtra(EXTRA_USER_ACCESS_TOKEN) == null) {
            throw new IllegalArgumentException("missing AccessToken");
        }

        String accessToken = getIntent().getStringExtra(EXTRA_USER_ACCESS_TOKEN);

        if (getIntent().getStringExtra(EXTRA_USER_DEVICE_ID) == null) {
            throw new IllegalArgumentException("missing deviceId");
        }

        String deviceId = getIntent().getStringExtra(EXTRA_USER_DEVICE_ID);

        // The prefill runs before setupCreditCardTextWatchers, so it does not change the camera
        // icon or its tag.
        if (getIntent().getStringExtra(EXTRA_CC_NUMBER) != null) {
            mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().setText(getIntent()
                    .getStringExtra(EXTRA_CC_NUMBER));
        }

        // The tag mirrors the drawable shown, and onCameraImageClick reads it to choose its
        // action. It starts as ic_camera, which means scan mode, until the number field changes.
        mCameraImageView.setTag(R.drawable.ic_camera);

        // If IdmException is thrown, it is logged and the screen finishes.
        try {
            // If service creation throws IdmException, the error is logged and the screen
            // finishes. The return skips the callback and watcher setup, and mPresenter is left
            // unassigned.
            WalletService walletService = ServiceGenerator.createService(this, WalletService.class,
                    accessToken, deviceId);
            mPresenter = new NewCardPresenterImp(walletService, this, new AndroidComposedScheduler());
        } catch (IdmException e) {
            Timber.e(e.getMessage());
            finish();
            return;
        }
        // The FieldHolder reports field switches through onCurrentEditFieldChanged.
        mCreditCardFieldHolder.setStatusCallback(this);
        setupCreditCardTextWatchers();
    }

    /**
     * Each watcher only re-runs the submit-button check, and the card number watcher also swaps
     * the camera/info icon. They hold the activity weakly, so they do not keep it alive.
     */
    private void setupCreditCardTextWatchers() {
        mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().addTextChangedListener(new CreditCardTextWatcher(this));
        mCreditCardFieldHolder.getCVVEditText().addTextChangedListener(new CvvFieldTextWatcher(this));
        mCreditCardFieldHolder.getExpirationEditText().addTextChangedListener(new ExpirationFieldTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Button state is re-evaluated each time the screen returns to the foreground.
        setSubmitButtonEnabledIfCCValid();
        AnalyticsHelper.logViewItem(this, "screen208",
                "top-up", "top-up-add-card");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mCreditCardId may be null; putString still writes the key, so the containsKey check in
        // onCreate is true and restores null.
        outState.putString(KEY_CREDIT_CARD_ID, mCreditCardId);
    }

    /**
     * The button is enabled only when FieldHolder reports every field valid and the progress bar
     * is not VISIBLE. For example, valid fields during a request give true && !true = false. The
     * progress bar's visibility serves as the loading flag.
     */
    @Override
    public void setSubmitButtonEnabledIfCCValid() {
        Timber.d("setSubmitButtonEnabledIfCCValid() called");
        boolean enabledCC = mCreditCardFieldHolder.isFieldsValid();
        boolean loadingInProgress = mLoadingProgressBar.getVisibility() == View.VISIBLE;
        boolean enabled = enabledCC && !loadingInProgress;
        Timber.v("submit button: %s", enabled);
        setSubmitButtonEnabled(enabled);
    }

    private void setSubmitButtonEnabled(boolean enabled) {
        Timber.d("setSubmitButtonEnabled() called with: enabled = (%s)", enabled);
        mNewCardButtonTextView.setEnabled(enabled);
    }

    @Override
    public void setNewCardTitle(@StringRes int titleRes) {
        // A resource id of 0 means no title. INVISIBLE hides the text but keeps its space in the
        // layout.
        if (titleRes == 0) {
            mNewCardTitle.setVisibility(View.INVISIBLE);
        } else {
            mNewCardTitle.setText(titleRes);
            mNewCardTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNewCardSubtitle(@StringRes int subtitleRes) {
        // Same rule as setNewCardTitle: 0 hides the subtitle and keeps its space.
        if (subtitleRes == 0) {
            mNewCardSubtitle.setVisibility(View.INVISIBLE);
        } else {
            mNewCardSubtitle.setText(subtitleRes);
            mNewCardSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCurrentEditFieldChanged(int editField) {
        Timber.d("onCurrentEditFieldChanged() called with: editField = %s", editField);
        // Forwards the new field index together with the card type currently detected by the card
        // icon.
        mPresenter.onCreditCardFieldEdit(editField, mCreditCardFieldHolder.getCardIcon().getCardType());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Timber.d("onFocusChange() called with: view = %s, hasFocus = %s", v, hasFocus);
        // Passes only the focus state to the presenter; which view changed focus is not forwarded.
        mPresenter.onCreditCardEditTextGotFocus(hasFocus);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Timber.d("onEditorAction() called with: textView = %s, actionId = %s, keyEvent = %s", v, actionId, event);
        // IME_ACTION_NEXT always moves focus back to the card number field and consumes the event.
        // Any other action returns false, so default editor handling applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Timber.i("onEditorAction: moving focus");
            // focus only the 1st view, max move
            mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showErrorActivity(String errorMessage) {
        // Opens the result screen with an error icon, the given message, a fixed title and an OK
        // button; this screen stays open underneath it.
        Intent intent = ShowResultActivity.getLaunchIntent(this, R.drawable.ic_error_info, errorMessage,
                getString(R.string.new_card_add_error), getString(android.R.string.ok));
        startActivity(intent);
    }

    @Override
    public void focusSubmitButton() {
        mNewCardButtonTextView.requestFocus();
    }

    @Override
    public void showProgress(boolean loading) {
        // Visibility is set before the button check, because setSubmitButtonEnabledIfCCValid reads
        // the progress bar's visibility. While loading, the button is forced off; afterwards it
        // follows field validity again.
        super.showProgress(loading);
        if (loading) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            setSubmitButtonEnabled(false);
        } else {
            mLoadingProgressBar.setVisibility(View.GONE);
            setSubmitButtonEnabledIfCCValid();
        }
    }

    @Override
    public void onNewCardAdded(String ccId, String ccTail, String ccType) {
        // The id is kept for the PIN step. The 325 passed to goToPin matches the request code
        // handled in onActivityResult.
        mCreditCardId = ccId;
        // A custom button title selects the PIN screen variant with the caller's toolbar colour
        // (transparent if none) and a fixed title. Otherwise there is no colour, and the caller's
        // toolbar title or the default title is used.
        if (getIntent().hasExtra(EXTRA_NEW_CARD_BUTTON_TITLE)) {
            Navigator.goToPin(this, 0, 325,
                    getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, android.R.color.transparent), R.string.on_boarding_pin_entry_title,
                    ccTail, ccType, false);
        } else {
            Navigator.goToPin(this, 0, 325,
                    null, getIntent().getIntExtra(EXTRA_TOOLBAR_TITLE, R.string.add_new_activity_title),
                    ccTail, ccType, false);
        }


    }

    @Override
    public void onNewCardPinAdded(CreditCard creditCard) {
        // Tells the caller that both the card and its PIN were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void clearCCData() {
        // Setting null text empties each field. This fires the watchers, which switch the icon
        // back to camera mode and re-check the button.
        mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().setText(null);
        mCreditCardFieldHolder.getExpirationEditText().setText(null);
        mCreditCardFieldHolder.getCVVEditText().setText(null);
        mCreditCardFieldHolder.goBackToCCEntry();
    }

    @OnClick(R2.id.newCardButtonTextView)
    protected void onClick() {
        // Logs the click and submits the raw number, expiry month and year, CVV text, and the name
        // of the detected card type to the presenter.
        AnalyticsHelper.logSelectContent(this, "click333",
                "top-up-add-card-save-card");
        mPresenter.onCreditCardSubmit(
                mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().getCardNumber(),
                mCreditCardFieldHolder.getExpirationEditText().getMonth(),
                mCreditCardFieldHolder.getExpirationEditText().getYear(),
                mCreditCardFieldHolder.getCVVEditText().getText().toString(),
                mCreditCardFieldHolder.getCardIcon().getCardType().getName()
        );
    }

    @OnClick(R2.id.cameraImageView)
    protected void onCameraImageClick() {
        // getTag() returns the boxed Integer set in updateTopUpButtonFromCreditCardFieldChange,
        // and equals compares it with the autoboxed resource id. ic_info, shown once a number has
        // been typed, opens the CVV hint dialog; any other tag starts a card scan.
        if (mCameraImageView.getTag().equals(R.drawable.ic_info)) {
            AnalyticsHelper.logSelectContent(this, "click332", "top-up-add-card-cvv-hint-ok");
            AlertDialogFragment.newInstance(getSupportFragmentManager(), null,
                    R.layout.fragment_wallet_credit_card_cvv_dialog, false);
        } else {
            AnalyticsHelper.logSelectContent(this, "click331",
                    "top-up-add-card-scan-card");
            Navigator.goToCardIoScan(this);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the toolbar up arrow is handled here, and it acts as a back press; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                onBackPressed();
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 323 carries a card scan result under the card.io key. If data is null or the
        // extra is missing, the fields stay as they are. Otherwise the scanned number fills the
        // field and the button is re-checked.
        if (requestCode == 323) {
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                io.card.payment.CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                mCreditCardFieldHolder.getCardNumHolder().setCardNumberEditText(scanResult.cardNumber);
                setSubmitButtonEnabledIfCCValid();
            }
        } else if (requestCode == 325) {
            // A null PIN result cancels the whole flow with RESULT_CANCELED. A non-null result
            // without a PIN set leaves the user on this screen. A set PIN is submitted together
            // with the stored card id.
            PinEntryResult pinEntryResult = PinEntryActivity.getPinFromIntent(data);
            if (pinEntryResult != null) {
                if (pinEntryResult.isPinSet()) {
                    mPresenter.onCreditCardPinSubmit(mCreditCardId, pinEntryResult.getPin());
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void updateTopUpButtonFromExpirationFieldChange() {
        setSubmitButtonEnabledIfCCValid();
    }

    private void updateTopUpButtonFromCvvFieldChange() {
        setSubmitButtonEnabledIfCCValid();
    }

    /**
     * An empty number shows the camera icon (scan); any text shows the info icon (CVV hint). For
     * example, typing "4" sets ic_info, and deleting back to "" sets ic_camera. The tag is updated
     * in step with the image so that clicks follow what is shown.
     */
    private void updateTopUpButtonFromCreditCardFieldChange(CharSequence s) {
        int imageRes;
        if (s.length() == 0) {
            imageRes = R.drawable.ic_camera;
        } else {
            imageRes = R.drawable.ic_info;
        }

        mCameraImageView.setImageResource(imageRes);
        mCameraImageView.setTag(imageRes);
        setSubmitButtonEnabledIfCCValid();
    }

    /**
     * The static nested class avoids holding the activity implicitly. Its only strong link goes
     * through the WeakReference, so updates stop once the activity has been collected.
     */
    private static final class CreditCardTextWatcher implements TextWatcher {

        private final WeakReference<NewCardActivity> mActivityRef;

        private CreditCardTextWatcher(NewCardActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If the activity has already been collected, the change is ignored.
            if (mActivityRef.get() != null) {
                mActivityRef.get().updateTopUpButtonFromCreditCardFieldChange(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same weak-reference pattern as CreditCardTextWatcher; any CVV edit re-checks the submit
     * button.
     */
    private static final class CvvFieldTextWatcher implements TextWatcher {

        private final WeakReference<NewCardActivity> mActivityRef;

        private CvvFieldTextWatcher(NewCardActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           if (mActivityRef.get() != null) {
               mActivityRef.get().updateTopUpButtonFromCvvFieldChange();
           }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same weak-reference pattern as CreditCardTextWatcher; any expiry edit re-checks the submit
     * button.
     */
    private static final class ExpirationFieldTextWatcher implements TextWatcher {

        private final WeakReference<NewCardActivity> mActivityRef;

        private ExpirationFieldTextWatcher(NewCardActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mActivityRef.get() != null) {
                mActivityRef.get().updateTopUpButtonFromExpirationFieldChange();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
