/*
 * Runs a screen where the user sets a new code (typed twice to confirm) or verifies an existing
 * one, and returns the outcome to the caller as an activity result. Callers build the start intent
 * with getLaunchIntent and read the result back with getPinFromIntent, which unwraps a
 * PinEntryResult parcel. onCreate reads the extras, styles the toolbar and card row, then creates
 * PinEntryPresenterImp, which drives the screen through the PinEntryView methods. Codes typed into
 * the custom entry widget reach onPinEntered and go on to the presenter, which calls
 * onCompletePinEntry to finish. Back and up both go to the presenter first, so it can step back a
 * stage instead of leaving.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.model.CreditCard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class PinEntryActivity extends BaseActivity<PinEntryPresenter> implements PinEntryView, com.jaldatro.ep.wallet.ui.customviews.pinentry.PinEntryView.OnPinEnteredListener
{
    /**
     * Intent extra keys written by getLaunchIntent and read back in onCreate, so the two must stay
     * in step.
     */
    private static final String EXTRA_KEY_PIN_ENTRY_TYPE = "pin-entry-type";
    private static final String EXTRA_TOOLBAR_COLOR = "com.jaldatro.ep.wallet.toolbarColor";
    private static final String EXTRA_TOOLBAR_TITLE = "com.jaldatro.ep.wallet.toolbarTitle";
    private static final String EXTRA_CC_TAIL = "com.jaldatro.ep.wallet.ccTail";
    private static final String EXTRA_CC_TYPE = "com.jaldatro.ep.wallet.ccType";
    private static final String EXTRA_DID_FORGET_PIN = "com.jaldatro.ep.wallet.didForgetPin";
    /**
     * One key carries both the entered code and the forgot flag, so a result intent holds at most
     * one PinEntryResult and a later putExtra replaces an earlier one.
     */
    public static final String KEY_RESULT_PIN_RESULT_DATA = "returning-pin";

    /**
     * Public aliases of the presenter's constants let callers outside the package pick a start
     * mode; the presenter's confirm stage has no alias because it is reached only after a first
     * entry.
     */
    public static final int START_PIN_ENTRY_TYPE_SET = PinEntryPresenter.PIN_ENTRY_TYPE_SET;
    public static final int START_PIN_ENTRY_TYPE_VERIFY = PinEntryPresenter.PIN_ENTRY_TYPE_VERIFY;

    /**
     * Lint restricts the int parameter to the two start modes; SOURCE retention means nothing is
     * checked at run time.
     */
    @IntDef({START_PIN_ENTRY_TYPE_SET, START_PIN_ENTRY_TYPE_VERIFY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartPinEntryType
    {

    }

    /**
     * Null color and title are left out of the intent, so the hasExtra checks in onCreate skip
     * them and the toolbar keeps its default look; card tail and type are always put, and onCreate
     * treats a null string as absent.
     */
    public static Intent getLaunchIntent(Context context, @StartPinEntryType int startPinEntryType,
                                         @ColorRes @Nullable Integer toolbarColor, @Nullable @StringRes Integer toolbarTitle, String ccTail, String ccType, boolean didForgetPin)
    {

        Intent launchIntent = new Intent(context, PinEntryActivity.class);
        launchIntent.putExtra(EXTRA_KEY_PIN_ENTRY_TYPE, startPinEntryType);

        if(toolbarColor != null)
        {
            launchIntent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        }

        if(toolbarTitle != null)
        {
            launchIntent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle);
        }

        launchIntent.putExtra(EXTRA_CC_TAIL, ccTail);
        launchIntent.putExtra(EXTRA_CC_TYPE, ccType);
        launchIntent.putExtra(EXTRA_DID_FORGET_PIN, didForgetPin);

        return launchIntent;
    }

    /**
     * Returns null when the intent is null, the extra is missing, or the extra is some other
     * Parcelable, so callers must check for null before reading isPinSet or isForgotPasscode.
     */
    @Nullable
    public static PinEntryResult getPinFromIntent(Intent intent)
    {
        PinEntryResult intentResult = null;

        if(intent != null)
        {
            Parcelable extra = intent.getParcelableExtra(KEY_RESULT_PIN_RESULT_DATA);
            if(extra instanceof PinEntryResult)
            {
                intentResult = ((PinEntryResult) extra);
            }
        }

        return intentResult;
    }

    /**
     * Filled in by ButterKnife.bind in onCreate; using them before that call finds null.
     */
    @BindView(R.id.walletToolbar)
    Toolbar mToolbar;
    @BindView(R.id.pinTitle)
    TextView mPinTitle;
    @BindView(R.id.pinSubtitle)
    TextView mPinSubtitle;
    @BindView(R.id.pinEntryView)
    com.jaldatro.ep.wallet.ui.customviews.pinentry.PinEntryView mPinEntryView;
    @BindView(R.id.pinErrorIconImageView)
    ImageView mPinErrorIconImageView;
    @BindView(R.id.pinErrorTextView)
    TextView mPinErrorTextView;
    @BindView(R.id.pinErrorWrapper)
    LinearLayout mPinErrorWrapper;
    @BindView(R.id.pinForgotTextView)
    TextView mPinForgotTextView;
    @BindView(R.id.pinForgotWrapper)
    LinearLayout mPinForgotWrapper;
    @BindView(R.id.ccNumberWrapperLayout)
    LinearLayout mCcNumberWrapperLayout;
    @BindView(R.id.pinCCImageView)
    ImageView mPinCCImageView;
    @BindView(R.id.ccNumberTailTextView)
    TextView mCcNumberTailTextView;

    /**
     * Kept from the launch intent so onResume can log its analytics event only for the set flow.
     */
    private int mStartPinEntryType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pin_entry);
        ButterKnife.bind(this);

        // A missing extra falls back to the set flow.
        mStartPinEntryType = getIntent().getIntExtra(EXTRA_KEY_PIN_ENTRY_TYPE, START_PIN_ENTRY_TYPE_SET);

        @StartPinEntryType
        int startPinEntryType = mStartPinEntryType;

        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extra is a color resource id, turned into a color by ContextCompat; the transparent
        // default never applies because this branch runs only when the extra exists.
        if(getIntent().hasExtra(EXTRA_TOOLBAR_COLOR))
        {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, android.R.color.transparent))));
        }
        if(getIntent().hasExtra(EXTRA_TOOLBAR_TITLE))
        {
            // The extra is a string resource id; as with the color, the fallback title applies
            // only if the key is present but not an int.
            getSupportActionBar().setTitle(getString(getIntent().getIntExtra(EXTRA_TOOLBAR_TITLE, R.string.on_boarding_pin_entry_title)));
        }

        if(getIntent().getStringExtra(EXTRA_CC_TYPE) != null)
        {
            // CreditCard maps the card type string to a drawable, for example the type passed by
            // the caller picks the brand icon shown beside the tail.
            mPinCCImageView.setImageResource(CreditCard.getCreditCardDrawableResId(getIntent().getStringExtra(EXTRA_CC_TYPE)));
        }

        if(getIntent().getStringExtra(EXTRA_CC_TAIL) != null)
        {
            // The tail is placed into the pin_entry_cc_tail format string rather than shown raw.
            mCcNumberTailTextView.setText(getString(R.string.pin_entry_cc_tail, getIntent().getStringExtra(EXTRA_CC_TAIL)));
        }

        // The presenter's constructor configures the view at once, so it must come after bind;
        // passing didForgetPin as true shows the incorrect-code error as soon as the screen opens.
        mPresenter = new PinEntryPresenterImp(this, startPinEntryType, getIntent().getBooleanExtra(EXTRA_DID_FORGET_PIN, false));

        mPinEntryView.setOnPinEnteredListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to the set screen logs the view again.
        if(mStartPinEntryType == START_PIN_ENTRY_TYPE_SET)
            AnalyticsHelper.logViewItem(this, "screen209", "top-up", "top-up-add-card-set-passcode");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean didSelectItem;
        switch(item.getItemId())
        {
            // The up button goes through onBackPressed so the presenter decides whether to step
            // back a stage or leave.
            case android.R.id.home:
                onBackPressed();
                didSelectItem = true;
                break;
            default:
                didSelectItem = super.onOptionsItemSelected(item);
        }

        return didSelectItem;
    }

    @Override
    public void setPinTitleVisibility(boolean isVisible)
    {
        mPinTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPinTitle(@StringRes int title)
    {
        mPinTitle.setText(title);
    }

    @Override
    public void setPinSubtitleVisibility(boolean isVisible)
    {
        mPinSubtitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPinSubtitle(@StringRes int subtitle)
    {
        mPinSubtitle.setText(subtitle);
    }

    @Override
    public void resetPinCode()
    {
        Timber.d("resetPinCode() called");
        mPinEntryView.clearText();
    }

    @Override
    public void requestPinCodeEntryFocus()
    {
        Timber.d("requestPinCodeEntryFocus() called");
        mPinEntryView.requestPinEntryFocus();
    }

    /**
     * didSetPin alone picks OK or CANCELED, but a code or forgot flag replaces that with RESULT_OK
     * plus data; for example didSetPin false with didForgetPin true still ends with RESULT_OK and
     * a forgot result.
     */
    @Override
    public void onCompletePinEntry(boolean didSetPin, @Nullable String pin, boolean didForgetPin)
    {
        if(didSetPin)
        {
            setResult(RESULT_OK);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }

        if(pin != null || didForgetPin)
        {
            Intent returningIntent = new Intent();

            if(pin != null)
            {
                PinEntryResult pinEntryResult = new PinEntryResult(pin);
                returningIntent.putExtra(KEY_RESULT_PIN_RESULT_DATA, pinEntryResult);
            }

            // When both a code and the forgot flag are given, the forgot result overwrites the
            // code under the shared key.
            if(didForgetPin)
            {
                PinEntryResult pinEntryResult = new PinEntryResult(true);
                returningIntent.putExtra(KEY_RESULT_PIN_RESULT_DATA, pinEntryResult);
            }

            setResult(RESULT_OK, returningIntent);
        }

        finish();
        // Called after finish so the closing slide animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }

    @Override
    public void resetError()
    {
        mPinErrorWrapper.setVisibility(View.GONE);
    }

    @Override
    public void setPinForgetTextViewVisibility(boolean isVisible)
    {
        if(isVisible)
        {
            // The string resource is parsed as HTML so its markup is rendered as styled text.
            mPinForgotTextView.setText(Html.fromHtml(getString(R.string.pin_verify_passcode_forget)));
            mPinForgotWrapper.setVisibility(View.VISIBLE);
        }
        else
        {
            mPinForgotWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCCLastFourDigitsVisibility(boolean isVisible)
    {
        mCcNumberWrapperLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls the base back handling directly, because this class's onBackPressed would send control
     * back to the presenter and loop.
     */
    @Override
    public void goBack()
    {
        super.onBackPressed();
    }

    /**
     * Back goes to the presenter, which either returns from the confirm stage to the first entry
     * or calls goBack to leave.
     */
    @Override
    public void onBackPressed()
    {
        mPresenter.goBack();
    }

    /**
     * Shows the inline message under the entry widget as well as the base error handling; the
     * analytics event fires for every error, in any mode.
     */
    @Override
    public void showError(@StringRes int errorMessage)
    {
        super.showError(errorMessage);
        mPinErrorTextView.setText(errorMessage);
        mPinErrorWrapper.setVisibility(View.VISIBLE);
        AnalyticsHelper.logViewItem(this, "screen210", "top-up", "top-up-add-card-set-passcode-fail");
    }

    /**
     * Called by the custom entry widget once a full code is typed; the presenter decides what the
     * code means in the current stage.
     */
    @Override
    public void onPinEntered(String pin)
    {
        mPresenter.pinEntered(pin);
    }

    /**
     * Tapping the forgot row ends the screen straight away with RESULT_OK and a forgot result,
     * without asking the presenter.
     */
    @OnClick(R.id.pinForgotWrapper)
    protected void onClick()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_RESULT_PIN_RESULT_DATA, new PinEntryResult(true));
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_bottom_long, R.anim.slide_out_to_top_long);
    }
}
