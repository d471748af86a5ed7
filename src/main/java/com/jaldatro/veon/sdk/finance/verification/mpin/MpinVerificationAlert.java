/*
 * A dialog body for confirming a payment with a four-digit mPIN. Construction inflates the layout,
 * turns the cancel and OK buttons into shared click streams and makes the help phrase in the
 * subtitle a tappable link to MpinHelpAlert. Outside the layout editor it also injects the
 * transaction data provider, raises the keyboard and subscribes to pin edits and to the payment
 * amount. Pin edits enable OK only at exactly four characters and store the entry for getMpin,
 * while each amount refills the title. Detaching from the window restores the resize soft-input
 * mode and drops both subscriptions.
 */
package com.jaldatro.veon.sdk.finance.verification.mpin;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Component used for payment verification by entering mPin
 *
 */
public class MpinVerificationAlert extends LinearLayout implements ConfirmDialogEvents {

    /**
     * An entry counts as complete only when its length equals this value; shorter and longer text
     * both disable OK.
     */
    public static final int ALLOWED_PIN_LENGTH = 4;

    @BindView(R.id.finance_verification_mpin_cancel)
    TextView mCancelButtoNextView;
    @BindView(R.id.finance_verification_mpin_ok)
    TextView mOkButtonTextView;
    @BindView(R.id.finance_verification_mpin_title)
    TextView mTitle;
    @BindView(R.id.finance_verification_mpin_error)
    TextView mErrorTextView;
    @BindView(R.id.finance_verification_mpin_subtitle)
    TextView mSubTitle;
    @BindView(R.id.finance_verification_mpin_entry)
    PinEntryEditText mPinEntryEditText;
    @BindColor (R.color.veon_blue)
    int mLinkColor;

    @Inject
    SingleTransactionDataProvider mSingleTransactionDataProvider;

    private Observable<Void> mDismissObservable;
    private Observable<Void> mYesObservable;
    /**
     * Holds the pin and amount subscriptions so that onDetachedFromWindow can drop both together.
     */
    private CompositeSubscription mSubscription;
    /**
     * The most recent four-character entry. It is null until one is typed and stays unchanged when
     * the entry is later shortened; only the OK button's enabled state follows such edits.
     */
    private String mMpin;

    public MpinVerificationAlert(final Context context) {
        super(context);
        buildLayout(context);
    }

    public MpinVerificationAlert(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public MpinVerificationAlert(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    public String getMpin() {
        return mMpin;
    }

    private void buildLayout(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflation must come first, because the click streams and setupLayout read the bound
        // views and the link colour right after it.
        LayoutUtils.inflateInto(R.layout.finance_verification_mpi_layout, this);

        mSubscription = new CompositeSubscription();
        // share lets every subscriber of getNo and getYes use the one listener that each
        // RxView.clicks call installs. Cancel clicks feed getNo and OK clicks feed getYes.
        mDismissObservable = RxView.clicks(mCancelButtoNextView).share();
        mYesObservable = RxView.clicks(mOkButtonTextView).share();

        // setupLayout runs outside the edit-mode check, so the link subtitle is also built in the
        // layout editor preview.
        setupLayout();

        // isInEditMode is true in the layout editor, where injection, the keyboard and live data
        // are skipped.
        if (!isInEditMode()) {
            // Injection must come before the amount subscription below, which calls the injected
            // provider.
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            showKeyboard();

            // textChanges emits the field's current text on subscription, and skip(1) drops that
            // first value so only user edits change the OK button. replay(1) with autoConnect
            // starts the chain on the first subscriber and keeps the latest text for any later
            // one.
            final Observable<String> pinEntries = RxTextView.textChanges(mPinEntryEditText)
                    .map(new Func1<CharSequence, String>() {
                        @Override
                        public String call(final CharSequence charSequence) {
                            return charSequence.toString();
                        }
                    })
                    .skip(1)
                    .replay(1)
                    .autoConnect();

            mSubscription.add(pinEntries.subscribe(new Action1<String>() {
                @Override
                public void call(final String pin) {
                    // For example, typing 1, 12 and 123 keeps OK disabled. Typing 1234 hides the
                    // keyboard, stores the pin and enables OK. Deleting back to 123 disables OK
                    // again, but mMpin still holds 1234.
                    if (pin.length() == ALLOWED_PIN_LENGTH) {
                        ActivityHelper.hideKeyboard(mPinEntryEditText);
                        mMpin = pin;
                        mOkButtonTextView.setEnabled(true);
                    } else {
                        mOkButtonTextView.setEnabled(false);
                    }
                }
            }));

            // Each amount the provider emits rewrites the title. The amount is formatted with its
            // currency in the device locale and inserted into the title resource's format string.
            mSubscription.add(mSingleTransactionDataProvider.getAmount()
                    .subscribe(new Action1<MoneyAmount>() {
                        @Override
                        public void call(final MoneyAmount moneyAmount) {
                            mTitle.setText(String.format(getContext()
                                            .getString(R.string.finance_verification_mpin_payment_title),
                                    UsageTextFormatter.formatAmount(moneyAmount.getValue(),
                                            moneyAmount.getCurrency(),
                                            Locale.getDefault())
                            ));
                        }
                    }));
        }
    }

    private void setupLayout() {
        final String helpText = getContext().getString(R.string.finance_verification_mpin_help);
        final String text = getContext().getString(R.string.finance_verification_mpin_payment_subtitle);
        final SpannableString spannable = new SpannableString(text);
        // The subtitle resource must contain the help resource text; if it does not, indexOf
        // yields -1 and setSpan rejects the negative start.
        final int startIndex = text.indexOf(helpText);

        // Both spans run from the help phrase to the end of the subtitle, so the phrase is
        // expected to close the text. For example, with a 22-character subtitle whose last 10
        // characters are the phrase, start is 12 and the spans cover 12 to 22. A tap opens a new
        // MpinHelpAlert in a confirm dialog.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                MpinHelpAlert helpAlert = new MpinHelpAlert(getContext());
                DialogHelper.showConfirmDialog(getContext(), helpAlert);
            }
        }, startIndex, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(mLinkColor), startIndex, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSubTitle.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Restores SOFT_INPUT_ADJUST_RESIZE for the window and drops the subscriptions. These are
        // made only during construction, so once detached this instance stops reacting to pin
        // entry and amount updates.
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            RxUtils.unsubscribe(mSubscription);
        }
    }

    private void showKeyboard() {
        // Deferred to the pin field's next global layout, so the keyboard is requested after the
        // view is laid out rather than while the constructor runs.
        ViewUtils.runOnGlobalLayout(mPinEntryEditText, new Runnable() {
            @Override
            public void run() {
                ActivityHelper.showKeyboard(mPinEntryEditText);
            }
        });
    }

    /**
     * Shows or hides the error text and passes the same flag to the pin field, so the two always
     * match.
     */
    public void setErrorState(final boolean show) {
        if (show) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mPinEntryEditText.setErrorState(show);
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mPinEntryEditText.setErrorState(show);
        }
    }

    @Override
    public Observable<Void> getDismiss() {
        // Dismiss never fires; cancel is reported through getNo and OK through getYes.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        return mDismissObservable;
    }

    @Override
    public Observable<Void> getYes() {
        return mYesObservable;
    }
}
