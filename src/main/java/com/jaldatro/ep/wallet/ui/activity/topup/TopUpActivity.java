/*
 * Runs the wallet top-up screen: the user picks the line to top up, an amount and a payment method
 * (PayPal, a saved card or a newly typed card), then starts the payment. Clicks and checkbox
 * changes go to a TopUpPresenter built in initView with this activity as its TopUpView, and the
 * TopUpView methods near the end display amounts, cards, errors and progress. The PayPal checkbox
 * and the two card checkboxes untick each other through handlers that call setChecked on one
 * another, so one tick can cascade through several handlers. Payments needing a PIN go through a
 * PIN screen started for a result, and onActivityResult completes them using the card data still
 * held in the form. mMsidn, the target number, is shared state that the line dialog, the number
 * confirmation and every payment path read or overwrite.
 */
package com.jaldatro.ep.wallet.ui.activity.topup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.lib.creditcard.views.FieldHolder;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.Amount;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.pinentry.PinEntryActivity;
import com.jaldatro.ep.wallet.ui.activity.pinentry.PinEntryResult;
import com.jaldatro.ep.wallet.ui.activity.savedcards.SavedCardListActivity;
import com.jaldatro.ep.wallet.ui.customviews.MonitoringEditText;
import com.jaldatro.ep.wallet.ui.fragment.alertdialog.AlertDialogFragment;
import com.jaldatro.ep.wallet.ui.navigation.Navigator;

import io.card.payment.CreditCard;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Implements TopUpView for its presenter; the presenter is created in initView, not by the base
 * class, so mPresenter is only usable after onCreate has called initView.
 */
public class TopUpActivity extends BaseActivity<TopUpPresenter> implements TopUpView {

    /**
     * Bundle key under which onSaveInstanceState stores the presenter's selected Amount and
     * onCreate reads it back, so a chosen amount survives recreation.
     */
    private static final String EXTRA_SELECTED_TOP_UP_AMOUNT = "com.jaldatro.ep.wallet.selectedAmount";

    @BindView(R.id.relativeLayout_credit_card_text_view_credit_card_error)
    RelativeLayout mErrorWalletRelativeLayout;
    @BindView(R.id.textView_credit_card_text_view_error)
    TextView mErrorTextView;
    @BindView(R.id.textView_top_up_activity_phone)
    TextView mPhoneTextView;
    @BindView(R.id.relativeLayout_top_up_activity_phone_insert_number)
    RelativeLayout mEditNumberWrapperLayout;
    @BindView(R.id.linearLayout_top_up_activity_insert_number)
    LinearLayout mInsertNumberWrapperLinearLayout;
    @BindView(R.id.editText_top_up_activity_insert_number)
    MonitoringEditText mInsertNumberEditText;
    @BindView(R.id.editText_top_up_activity_repeat_number)
    MonitoringEditText mConfirmNumberEditText;
    @BindView(R.id.textView_top_up_activity_confirm_number_error)
    TextView mConfirmNumberErrorTextView;
    @BindView(R.id.relativeLayout_top_up_activity_amount)
    RelativeLayout mEditAmountWrapperLayout;
    @BindView(R.id.textView_top_up_activity_amount)
    TextView mAmountTextView;
    @BindView(R.id.textView_top_up_activity_top_up_button)
    TextView mTopUpButtonTextView;
    @BindView(R.id.textView_top_up_activity_term_and_conditions)
    TextView mTermsConditionsTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar_top_up_activity_loading_top_up_info)
    ProgressBar mLoadingProgressBar;

    @BindView(R.id.fieldHolder_top_up_activity)
    FieldHolder mCreditCardFieldHolder;
    @BindView(R.id.relativeLayout_top_up_activity_credit_card_wrapper)
    RelativeLayout mCreditCardWrapperRelativeLayout;
    @BindView(R.id.imageView_top_up_activity_camera)
    ImageView mCameraImageView;
    @BindView(R.id.textView_top_up_activity_pay_with_credit_card)
    TextView mPayWithCardHeaderTextView;
    @BindView(R.id.checkBox_top_up_activity_pay_with_saved_credit_card)
    CheckBox mPayWithExistingCardCheckBox;
    @BindView(R.id.checkBox_top_up_activity_pay_with_new_credit_card)
    CheckBox mPayWithNewCardCheckBox;
    @BindView(R.id.linearLayout_top_up_activity_credit_card_new_wrapper)
    LinearLayout mCreditCardNewWrapperLinearLayout;
    @BindView(R.id.linearLayout_top_up_activity_credit_card_existing_wrapper)
    LinearLayout mCreditCardExistingWrapperLinearLayout;
    @BindView(R.id.imageView_top_up_activity_credit_card_image)
    ImageView mCreditCardImageView;
    @BindView(R.id.textView_top_up_activity_credit_card_expiration)
    TextView mCreditCardExpirationTextView;
    @BindView(R.id.textView_top_up_activity_credit_card_number_end_with)
    TextView mCreditCardNumberEndWithTextView;
    @BindView(R.id.textView_top_up_activity_use_different_card)
    TextView mUseDifferentCardTextView;
    @BindView(R.id.checkBox_top_up_activity_pay_with_paypal)
    CheckBox mPayPalCheckBox;
    @BindView(R.id.textView_top_up_activity_paypal_notice)
    TextView mPayPalNoticeTextView;

    /**
     * Values from the launch intent, stored in initView. mRootTokenHash and mDeviceId go to the
     * service and to every screen launched from here. mMsidn starts as the user's own number but
     * is overwritten when a line is picked or a new number confirmed, and the payment calls read
     * its current value.
     */
    private String mDeviceId;
    private String mRootTokenHash;
    private String mMsidn;

    // The user's own number followed by the "new number" option
    final CharSequence[] mPhoneNumberItems = new CharSequence[2];

    /**
     * Builds the launch intent. The three extra keys must match the strings initView reads, and no
     * value may be null, because initView throws IllegalArgumentException for any missing one.
     */
    public static Intent getTopUpActivityIntent(@NonNull Context context, @NonNull String rootTokenHash,
                                                @NonNull String userDeviceId, @NonNull String msidn) {
        Intent topUpIntent = new Intent(context, TopUpActivity.class);
        topUpIntent.putExtra("com.jaldatro.ep.wallet.rootTokenHash", rootTokenHash);
        topUpIntent.putExtra("com.jaldatro.ep.wallet.deviceid", userDeviceId);
        topUpIntent.putExtra("com.jaldatro.ep.wallet.msidn", msidn);

        return topUpIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_top_up);

        // Binding has to happen before initView, which uses the bound views and the FieldHolder
        // straight away.
        ButterKnife.bind(this);

        initView();

        // The restore runs after initView because the presenter only exists once initView has
        // created it. A null bundle means a fresh start, and a null stored amount leaves the
        // presenter as initView created it.
        if (null != savedInstanceState) {
            final Amount selectedAmount = (Amount) savedInstanceState.getSerializable(EXTRA_SELECTED_TOP_UP_AMOUNT);
            if (null != selectedAmount) {
                mPresenter.setSelectedAmount(selectedAmount);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores whatever the presenter reports as selected, which may be null; onCreate skips a
        // null value when restoring.
        outState.putSerializable(EXTRA_SELECTED_TOP_UP_AMOUNT, mPresenter.getSelectedAmount());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the PIN, scan or result screens logs the view
        // again.
        AnalyticsHelper.logViewItem(this, "screen201", "top-up", "top-up-main");
    }

    /**
     * Reads and checks the required extras, creates the service and presenter, then prepares the
     * static parts of the screen. Each extra is null-checked before it is stored, and a missing
     * one aborts creation with IllegalArgumentException.
     */
    private void initView() {
        if (getIntent().getStringExtra("com.jaldatro.ep.wallet.rootTokenHash") == null) {
            throw new IllegalArgumentException("Root token hash must be provided");
        }

        mRootTokenHash = getIntent().getStringExtra("com.jaldatro.ep.wallet.rootTokenHash");

        if (getIntent().getStringExtra("com.jaldatro.ep.wallet.deviceid") == null) {
            throw new IllegalArgumentException("Device ID must be provided");
        }
        mDeviceId = getIntent().getStringExtra("com.jaldatro.ep.wallet.deviceid");


        if (getIntent().getStringExtra("com.jaldatro.ep.wallet.msidn") == null) {
            throw new IllegalArgumentException("MSIDN must be provided");
        }
        mMsidn = getIntent().getStringExtra("com.jaldatro.ep.wallet.msidn");

        // If the service cannot be created, the IdmException is logged and finish() is called;
        // finish only marks the activity to close, so the setup after this block still executes.
        try {
            WalletService walletService = ServiceGenerator.createService(this, WalletService.class,
                    mRootTokenHash, mDeviceId);
            // The presenter receives this activity as its view plus an AndroidComposedScheduler,
            // and is asked for the top-up info immediately after construction.
            mPresenter = new TopUpPresenterImp(this, walletService, new AndroidComposedScheduler());
            mPresenter.getTopUpInfo();
        } catch (IdmException idme) {
            Timber.e(idme, "Error Finance service");
            finish();
        }

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The button starts disabled; the payment checkbox handlers, the card text watchers and
        // enableTopUpButton are what turn it on.
        mTopUpButtonTextView.setEnabled(false);

        // The tag mirrors the icon shown so onCameraImageOrInfoClick can tell camera from info;
        // setting it here means getTag() is not null on the first click.
        mCameraImageView.setTag(R.drawable.ic_camera);

        // Index 0 is the own line and index 1 the new-number entry; onPhoneEditClick treats the
        // last index as the new-number choice, so this order matters.
        mPhoneNumberItems[0] = mMsidn;
        mPhoneNumberItems[1] = getString(R.string.top_up_activity_new_number);

        mPhoneTextView.setText(mPhoneNumberItems[0]);

        // The terms text is parsed with Html.fromHtml so any markup in the string resource is
        // rendered rather than shown raw.
        mTermsConditionsTextView.setText(Html.fromHtml(getString(R.string.top_up_activity_i_agree_with_service_terms_and_conditions)));

        // Set up the credit card text watchers
        setupCreditCardTextWatchers();
    }


    /**
     * Listens to one field of the card form. The views are held through WeakReference so the
     * listener, which stays attached to its EditText, keeps no strong link to the other views;
     * each callback first checks that none has been cleared.
     */
    private static final class CreditCardTextWatcher implements TextWatcher {
        private final WeakReference<TextView> mTextViewButton;
        private final WeakReference<FieldHolder> mFieldHolder;
        private final WeakReference<EditText> mEditText;
        private final WeakReference<ImageView> mCameraInfoImageView;

        private CreditCardTextWatcher(TextView textViewButton, FieldHolder fieldHolder, EditText editText, ImageView cameraImageView) {
            super();
            mTextViewButton = new WeakReference<>(textViewButton);
            mFieldHolder = new WeakReference<>(fieldHolder);
            mEditText = new WeakReference<>(editText);
            mCameraInfoImageView = new WeakReference<>(cameraImageView);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Every change in a watched field re-derives the button state from
         * FieldHolder.isFieldsValid, so the button follows the form as a whole. Only the
         * card-number field also swaps the icon: typing "4" shows ic_info, deleting it back to
         * empty restores ic_camera. Expiry and CVV changes never touch the icon.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only if the references are not null and not garbage collected
            if (mEditText.get() != null && mTextViewButton.get() != null && mFieldHolder.get() != null
                    && mCameraInfoImageView.get() != null) {

                // If the edit text is card number and the text is longer than zero length set the info icon
                if (mEditText.get().equals(mFieldHolder.get().getCardNumHolder().getCardNumberEditText()) &&
                        s.length() > 0) {
                    // The tag is changed together with the image, because the click handler
                    // decides from the tag, not from the drawable.
                    mCameraInfoImageView.get().setImageResource(R.drawable.ic_info);
                    mCameraInfoImageView.get().setTag(R.drawable.ic_info);

                    // Otherwise set the camera icon as before
                } else if (mEditText.get().equals(mFieldHolder.get().getCardNumHolder().getCardNumberEditText()) &&
                        s.length() == 0) {
                    mCameraInfoImageView.get().setImageResource(R.drawable.ic_camera);
                    mCameraInfoImageView.get().setTag(R.drawable.ic_camera);
                }

                // Set whether the top up button is enabled
                mTextViewButton.get().setEnabled(mFieldHolder.get().isFieldsValid());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Attaches one watcher to each of the card number, expiry and CVV fields. All three share the
     * button, holder and icon, and each is given its own field so only the number watcher switches
     * the icon.
     */
    private void setupCreditCardTextWatchers() {
        mCreditCardFieldHolder.getCardNumHolder()
                .getCardNumberEditText()
                .addTextChangedListener(new CreditCardTextWatcher(mTopUpButtonTextView, mCreditCardFieldHolder,
                        mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText(), mCameraImageView));

        mCreditCardFieldHolder.getExpirationEditText()
                .addTextChangedListener(
                        new CreditCardTextWatcher(mTopUpButtonTextView, mCreditCardFieldHolder,
                                mCreditCardFieldHolder.getExpirationEditText(), mCameraImageView));

        mCreditCardFieldHolder.getCVVEditText()
                .addTextChangedListener(
                        new CreditCardTextWatcher(mTopUpButtonTextView, mCreditCardFieldHolder,
                                mCreditCardFieldHolder.getCVVEditText(), mCameraImageView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_up, menu);
        return true;
    }

    /**
     * Home acts as back and the history item opens the top-up history with the same token hash and
     * device id; any other item is passed to the superclass and its answer returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();
        if (android.R.id.home == id) {
            onBackPressed();
        } else if (R.id.action_top_up_history == id) {
            Navigator.goToTopUpHistoryList(this, mRootTokenHash, mDeviceId);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Offers the entries of mPhoneNumberItems. Picking the own line hides the new-number inputs
     * and sets mMsidn to it; picking the new-number entry only shows the inputs, and mMsidn stays
     * as it was until continueWithTopUp copies the confirmed number. Cancel just logs.
     */
    @OnClick(R.id.relativeLayout_top_up_activity_phone_insert_number)
    void onPhoneEditClick() {
        AnalyticsHelper.logSelectContent(this, "click330", "choose-line-edit");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.top_up_activity_choose_the_line);
        builder.setItems(mPhoneNumberItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mPhoneTextView.setText(mPhoneNumberItems[which]);

                // With two items, which == 1 is the new-number entry and opens the inputs, while
                // which == 0 selects the own line.
                if (which == (mPhoneNumberItems.length - 1)) {
                    mInsertNumberWrapperLinearLayout.setVisibility(View.VISIBLE);
                    AnalyticsHelper.logSelectContent(TopUpActivity.this, "click306", "choose-line-new-number");
                } else {
                    mInsertNumberWrapperLinearLayout.setVisibility(View.GONE);
                    mMsidn = mPhoneNumberItems[which].toString();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsHelper.logSelectContent(TopUpActivity.this, "click305", "choose-line-cancel");
                // User cancelled the dialog
            }
        });

        builder.show();
    }

    /**
     * Bound to both the number and the repeat field, so typing in either one clears a mismatch
     * error shown earlier.
     */
    @OnTextChanged(value = {R.id.editText_top_up_activity_insert_number, R.id.editText_top_up_activity_repeat_number})
    void onInsertNumberTextChanged() {
        // hide the red hint as soon as user tries to fix the problem
        if (mConfirmNumberErrorTextView.getVisibility() == View.VISIBLE) {
            mConfirmNumberErrorTextView.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.relativeLayout_top_up_activity_amount)
    void onAmountEditClick() {
        AnalyticsHelper.logSelectContent(this, "click307", "select-amount-edit");
        // The choices come from the presenter; showAmountList below displays such a list as a
        // dialog.
        mPresenter.getAmountList();
    }

    @OnClick(R.id.textView_top_up_activity_top_up_button)
    void onTopUpClick() {
        AnalyticsHelper.logSelectContent(this, "click315", "top-up-button");

        // A visible insert-number block means a new line was chosen, so both typed numbers go to
        // the presenter for validation first; continueWithTopUp and showConfirmNumberError are
        // this view's two outcomes for that check. Otherwise the payment starts directly with
        // mMsidn as it stands.
        if (mInsertNumberWrapperLinearLayout.getVisibility() == View.VISIBLE) {
            mPresenter.validateCreditCardTopUp(mInsertNumberEditText.getText().toString(),
                    mConfirmNumberEditText.getText().toString());
        } else {
            checkTopUpType();
        }
    }

    /**
     * Ticking enables the button only if the form is already valid, shows the card inputs and asks
     * for card top-up info. Unticking PayPal here runs onPayWithPayPalCheckChanged's else branch,
     * which also ticks the saved-card box when its block is visible. Unticking this box hides the
     * inputs and ticks PayPal, whose handler unticks both card boxes and enables the button. A
     * CompoundButton fires its listener only on a real state change, which is what stops these
     * cascades.
     */
    @OnCheckedChanged(R.id.checkBox_top_up_activity_pay_with_new_credit_card)
    void onPayWithNewCardCheckChanged(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            // I want you to pay with new credit card - UNCHECK PAY WITH  PAY PAL
            mPayPalCheckBox.setChecked(false);
            mPayPalNoticeTextView.setVisibility(View.GONE);

            // You need to set the button enabled and disabled based on the credit card validations
            creditCardEnableTopUpButtonValidator();

            // Show the credit card edit text controls
            showCreditCardInput(true);

            // Get the credit card input field configuration
            mPresenter.getCreditCardTopUpInfo();
        } else {
            // You are unticking PAY WITH new credit card, so, hide creadit card and also PAY WITH PAY PAL
            showCreditCardInput(false);
            // Tick the PAY PAL as soon as you have unticked PAY WITH NEW CREDIT CARD
            mPayPalCheckBox.setChecked(true);
        }
    }

    /**
     * Ticking PayPal unticks both card boxes and enables the button without any card validation,
     * then asks for PayPal top-up info. Unticking it falls back to a card: the saved-card box if
     * its block is visible, otherwise the new-card box, and that box's own handler then runs.
     */
    @OnCheckedChanged(R.id.checkBox_top_up_activity_pay_with_paypal)
    void onPayWithPayPalCheckChanged(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            AnalyticsHelper.logSelectContent(TopUpActivity.this, "click313", "top-up-pay-pay-pal");

            // PAY WITH PAY PAL checkbox - you have TICKED PAY PAL
            mPayWithNewCardCheckBox.setChecked(false);
            mPayWithExistingCardCheckBox.setChecked(false);

            mTopUpButtonTextView.setEnabled(true);
            mPresenter.getPayPalTopUpInfo();

            // Show PAY PAL notice
            mPayPalNoticeTextView.setVisibility(View.VISIBLE);

        } else {
            if (mCreditCardExistingWrapperLinearLayout.getVisibility() == View.VISIBLE) {
                mPayWithExistingCardCheckBox.setChecked(true);
            } else {
                mPayWithNewCardCheckBox.setChecked(true);
            }

            // HIDE the pay pal notice
            mPayPalNoticeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Ticking unticks PayPal, enables the button without form validation and asks for card top-up
     * info. Unticking disables the button only when PayPal is not ticked; when PayPal's handler
     * unticks this box, PayPal is already checked, so the button stays enabled.
     */
    @OnCheckedChanged(R.id.checkBox_top_up_activity_pay_with_saved_credit_card)
    void onPayWithExistingCardCheckChanged(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            AnalyticsHelper.logSelectContent(TopUpActivity.this, "click310", "top-up-pay-with-card");

            mPayPalCheckBox.setChecked(false);
            mTopUpButtonTextView.setEnabled(true);
            mPresenter.getCreditCardTopUpInfo();
        } else {
            if (!mPayPalCheckBox.isChecked()) {
                // by unticking the PAY WITH CREDIT CARD and not available ticking the pay pal you want to disable top up
                // functionality
                mTopUpButtonTextView.setEnabled(false);
            }
        }
    }

    /**
     * The tag holds a boxed Integer, and equals compares it with the autoboxed resource id by
     * value. With the info icon the CVV dialog layout is shown; otherwise a card.io scan is
     * started, and the 323 branch of onActivityResult reads the card.io scan extra.
     */
    @OnClick(R.id.imageView_top_up_activity_camera)
    void onCameraImageOrInfoClick() {
        if (mCameraImageView.getTag().equals(R.drawable.ic_info)) {
            AlertDialogFragment.newInstance(getSupportFragmentManager(), null,
                    R.layout.fragment_wallet_credit_card_cvv_dialog, false);
        } else {
            Navigator.goToCardIoScan(this);
            AnalyticsHelper.logSelectContent(TopUpActivity.this, "click311", "top-up-scan-card");
        }
    }

    @OnClick(R.id.textView_top_up_activity_use_different_card)
    void onUseDifferentCardClick() {
        AnalyticsHelper.logSelectContent(TopUpActivity.this, "click312", "top-up-use-different-card");
        // The saved-card list gets the same token hash and device id this screen was started with.
        Navigator.gotToSavedCards(this, mRootTokenHash, mDeviceId);
    }


    @OnClick(R.id.textView_top_up_activity_term_and_conditions)
    void onTermsConditionsClick() {
        AnalyticsHelper.logSelectContent(TopUpActivity.this, "click314", "top-up-terms-and-conditions");
        // The URL and title are passed as string resource ids, not as resolved strings.
        Navigator.goToTerms(TopUpActivity.this, R.string.top_up_terms_and_conditions_url,
                R.string.top_up_terms_activity_title, false);
    }

    /**
     * Dispatches on the request code. Only 325 and 326 are started in this file, by checkTopUpType
     * and continueTopUpWithPin; the other branches are told apart by what they read from the
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 323: {
                // Set the information for the new credit card
                if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                    // The scanned number is copied into the card-number field; a result without
                    // the card.io extra changes nothing.
                    CreditCard result = data.getParcelableExtra("io.card.payment.scanResult");
                    mCreditCardFieldHolder.getCardNumHolder().setCardNumberEditText(result.cardNumber);
                }

                break;
            }

            // Only RESULT_OK is acted on. Within it, a missing intent or a missing TopUpResponse
            // extra both count as a failed top-up and lead to the error screen; any other result
            // code leaves this screen as it is.
            case 320: {
                // Process the result then load result screen based on the result of the top up
                if (resultCode == RESULT_OK) {
                    TopUpResponse topUpResponse = null;

                    if (null != data) {
                        topUpResponse = (TopUpResponse) data.getSerializableExtra("com.jaldatro.ep.wallet.topupresponse");
                    }

                    if (topUpResponse != null) {
                        // The top up was successful so show success message
                        Navigator.goToTopUpResultOk(this, topUpResponse);
                    } else {
                        // The top up failed so show error message
                        Navigator.goToToUpResultError(this);
                    }
                }

                break;
            }

            case 324: {
                // Return from saved credit card list screen, check if the default card changed
                mPresenter.checkIfDefaultCardChanged();
                break;
            }

            case 325: {
                // Return from the new credit card top up
                if (resultCode == RESULT_OK) {
                    // The card details are read from the form only now, after the PIN screen
                    // returns, so the form must still hold them. The card type name comes from the
                    // card icon, the same source checkTopUpType showed on the PIN screen. Nothing
                    // happens if the PIN screen was not OK or no PIN was set.
                    final PinEntryResult pinEntryResult = PinEntryActivity.getPinFromIntent(data);
                    if (null != pinEntryResult && pinEntryResult.isPinSet()) {
                        mPresenter.performTopUpWithNewCard(mMsidn,
                                mCreditCardFieldHolder.getCardIcon().getCardType().getName(),
                                mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().getCardNumber(),
                                mCreditCardFieldHolder.getExpirationEditText().getMonth(),
                                mCreditCardFieldHolder.getExpirationEditText().getYear(),
                                mCreditCardFieldHolder.getCVVEditText().getText().toString(),
                                pinEntryResult.getPin());
                    }
                }
                break;
            }

            case 326: {
                // A null PIN result does nothing. A forgotten passcode opens the saved-card
                // screen's forgot-PIN flow instead of paying; with a PIN set, the existing-card
                // top-up runs for the current mMsidn.
                if (resultCode == RESULT_OK) {
                    final PinEntryResult pinEntryResult = PinEntryActivity.getPinFromIntent(data);
                    if (null != pinEntryResult) {
                        if (pinEntryResult.isForgotPasscode()) {
                            startActivity(SavedCardListActivity.getForgotPinLaunchIntent(this,
                                    mRootTokenHash, mDeviceId));
                        } else {
                            if (pinEntryResult.isPinSet()) {
                                mPresenter.performTopUpWithExistingCard(mMsidn, pinEntryResult.getPin());
                            } else {
                                // this should not be happening
                                Timber.tag("TopUpActivity").w("onActivityResult - this should not happen");
                            }
                        }
                    }
                }
                break;
            }

            case 300: {
                // Whatever the result code, this activity reports RESULT_OK to its caller and
                // closes.
                setResult(RESULT_OK);
                finish();
                break;
            }

            // RESULT_OK resets the new-card form to an empty card-number step and re-enables the
            // button when a saved card is shown; RESULT_CANCELED passes the cancel on to the
            // caller and closes; any other code does nothing.
            case 310: {
                // Returning from saved list screen after add or remove a credit card
                if (resultCode == RESULT_OK) {
                    // Clear the credit card widget
                    mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().setText(null);
                    // Clearing the fields fires the card text watchers, which recompute the button
                    // from the now invalid form before the check below may enable it again.
                    mCreditCardFieldHolder.getExpirationEditText().setText(null);
                    mCreditCardFieldHolder.getCVVEditText().setText(null);
                    // Return the credit card widget to the card number entry
                    mCreditCardFieldHolder.goBackToCCEntry();

                    if (mCreditCardExistingWrapperLinearLayout.getVisibility() == View.VISIBLE) {
                        mTopUpButtonTextView.setEnabled(true);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    setResult(RESULT_CANCELED);
                    finish();
                }

                break;
            }
            default:
                break;
        }
    }


    @Override
    public void showDefaultAmount(String formattedAmount) {
        // Sets only the label; the selected Amount itself is not changed here.
        mAmountTextView.setText(formattedAmount);
    }

    /**
     * The two arguments are parallel lists: the tapped index picks both the label from amountList
     * and the Amount from amountObjectList, so they must share order and length. For example,
     * which == 2 shows amountList[2], selects amountObjectList.get(2) and logs "select-amount-"
     * followed by that label.
     */
    @Override
    public void showAmountList(final CharSequence[] amountList, final List<Amount> amountObjectList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.top_up_activity_select_amount);

        builder.setItems(amountList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mAmountTextView.setText(amountList[which]);
                mPresenter.setSelectedAmount(amountObjectList.get(which));

                AnalyticsHelper.logSelectContent(TopUpActivity.this, "click308",
                        String.format(Locale.getDefault(), "select-amount-%s", amountList[which]));
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsHelper.logSelectContent(TopUpActivity.this, "click309", "select-amount-cancel");
            }
        });

        builder.show();
    }

    /**
     * mMsidn is replaced by the confirmed number, and every later payment path in this activity
     * reads mMsidn. Choosing the own line again in the dialog restores it.
     */
    @Override
    public void continueWithTopUp() {
        mMsidn = mConfirmNumberEditText.getText().toString();
        // checkTopUpType runs with mMsidn already replaced, so the PayPal and PIN paths carry the
        // confirmed number.
        checkTopUpType();
    }

    @Override
    public void showConfirmNumberError(@StringRes int errorMessageResId) {
        mConfirmNumberErrorTextView.setVisibility(View.VISIBLE);
        mConfirmNumberErrorTextView.setText(errorMessageResId);
    }

    @Override
    public void goToTopUpSuccess(TopUpResponse topUpResponse) {
        // Opens the same success screen as the 320 branch of onActivityResult.
        Navigator.goToTopUpResultOk(this, topUpResponse);
    }

    @Override
    public void gotToTopUpError() {
        // Opens the same error screen as the 320 branch uses for a missing response.
        Navigator.goToToUpResultError(this);
    }

    @Override
    public void continueTopUpWithPin(com.jaldatro.ep.wallet.network.model.CreditCard selectedCard, boolean
            didForgetPin) {
        Navigator.goToPin(this, 2, 326,
                null, R.string.top_up_activity_title,
                selectedCard.getTail(),
                selectedCard.getCardType(), didForgetPin);
    }

    @Override
    public void continueTopUpWithoutPin() {
        // Pays with the saved card and no PIN, for whatever number mMsidn currently holds.
        mPresenter.performTopUpWithExistingCard(mMsidn);
    }

    @Override
    public void hideErrorBanner() {
        // Hides both the banner container and its text, the pair that showErrorBanner makes
        // visible.
        mErrorWalletRelativeLayout.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorBanner(@StringRes int errorStringResId) {
        // Resolves the resource to a string and delegates, so both overloads show the banner the
        // same way.
        showErrorBanner(getString(errorStringResId));
    }

    @Override
    public void showErrorBanner(String errorMessage) {
        mErrorWalletRelativeLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.VISIBLE);

        mErrorTextView.setText(errorMessage);
    }

    @Override
    public void enableTopUpButton(boolean enable) {
        mTopUpButtonTextView.setEnabled(enable);
    }

    @Override
    public void hideExistingOrNewCardView() {
        if (mCreditCardNewWrapperLinearLayout.getVisibility() == View.VISIBLE) {
            mCreditCardNewWrapperLinearLayout.setVisibility(View.GONE);
        } else {
            mCreditCardExistingWrapperLinearLayout.setVisibility(View.GONE);
            mUseDifferentCardTextView.setVisibility(View.GONE);
            mPayWithCardHeaderTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScreenBlocking(boolean blockScreen) {
        mErrorWalletRelativeLayout.setVisibility(blockScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExistingCreditCard(com.jaldatro.ep.wallet.network.model.CreditCard defaultCC) {
        // Just to be extra super paranoid, TODO: move to presenter
        if (mCreditCardNewWrapperLinearLayout.getVisibility() == View.VISIBLE) {
            mCreditCardNewWrapperLinearLayout.setVisibility(View.GONE);
        }

        mPayWithCardHeaderTextView.setVisibility(View.VISIBLE);
        mCreditCardExistingWrapperLinearLayout.setVisibility(View.VISIBLE);

        mCreditCardImageView.setImageResource(defaultCC.getCreditCardDrawableResId());
        mCreditCardExpirationTextView.setText(defaultCC.getFormattedExpiration(this));
        mCreditCardNumberEndWithTextView.setText(defaultCC.getTail());

        mUseDifferentCardTextView.setVisibility(View.VISIBLE);
        mPayWithExistingCardCheckBox.setChecked(true);
    }

    @Override
    public void showNewCreditCard(boolean checkCreditCardCheckbox) {
        if (mCreditCardExistingWrapperLinearLayout.getVisibility() == View.VISIBLE) {
            mCreditCardExistingWrapperLinearLayout.setVisibility(View.GONE);
            mUseDifferentCardTextView.setVisibility(View.GONE);
            mPayWithCardHeaderTextView.setVisibility(View.GONE);
        }

        mCreditCardNewWrapperLinearLayout.setVisibility(View.VISIBLE);
        mPayWithNewCardCheckBox.setChecked(checkCreditCardCheckbox);
    }

    @Override
    public void showProgress(boolean startOrStop) {
        // true shows the loading bar, false removes it from layout.
        mLoadingProgressBar.setVisibility(startOrStop ? View.VISIBLE : View.GONE);
    }

    private void showCreditCardInput(boolean show) {
        // Controls the container of the card input form, separate from the new-card block that
        // showNewCreditCard shows and hides.
        mCreditCardWrapperRelativeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void creditCardEnableTopUpButtonValidator() {
        // Same rule as the text watchers: the button is enabled exactly when the form is valid, so
        // ticking the new-card box respects data typed in before.
        if (mCreditCardFieldHolder.isFieldsValid()) {
            mTopUpButtonTextView.setEnabled(true);
        } else {
            mTopUpButtonTextView.setEnabled(false);
        }
    }

    private void checkTopUpType() {
        // Starts the payment for the ticked method, PayPal first. PayPal hands over mMsidn and the
        // selected amount. A new card opens the PIN screen with request code 325, showing the last
        // four digits and card type, and the payment itself happens in onActivityResult.
        // Otherwise, a saved card or no box ticked, the presenter checks whether a PIN is needed;
        // continueTopUpWithPin and continueTopUpWithoutPin are this view's two ways to continue.
        if (mPayPalCheckBox.isChecked()) {
            // paypal
            Navigator.goToPayPal(this, mRootTokenHash, mDeviceId, mMsidn,
                    mPresenter.getSelectedAmount());
        } else if (mPayWithNewCardCheckBox.isChecked()) {

            Navigator.goToPin(this, 0,
                    325,
                    null, R.string.top_up_activity_title,
                    mCreditCardFieldHolder.getCardNumHolder().getCardNumberEditText().getLast4Digits(),
                    mCreditCardFieldHolder.getCardIcon().getCardType().getName(), false);

        } else {
            mPresenter.checkIfPinEntryRequired();
        }
    }
}
