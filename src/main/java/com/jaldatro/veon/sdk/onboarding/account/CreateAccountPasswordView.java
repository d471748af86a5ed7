/*
 * Compound password field for account creation. It inflates its own layout, lets the user toggle
 * password visibility, exposes the typed text as a stream, and renders the strength labels, rule
 * hints and errors pushed to it. Callers feed PasswordIndicator and PasswordIndicatorHint streams
 * through the Func1 objects returned by passwordStrengthAction and passwordHintAction, and each
 * call returns the Subscription that drives the views. The visibility toggle is subscribed on
 * attach and handed back on detach, so it only responds while the view is in a window.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.password.PasswordIndicatorHint;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CreateAccountPasswordView extends LinearLayout {

    @BindView(R.id.onboarding_password_text_input) TextInputLayoutIme mPasswordView;
    @BindView(R.id.onboarding_password_edit_text) EditText mPasswordInput;
    @BindView(R.id.onboarding_password_switch) TextView mPasswordSwitch;
    @BindView(R.id.onboarding_password_label) TextView mPasswordLabel;
    @BindView(R.id.onboarding_password_hint) TextView mPasswordHint;

    /**
     * Created anew on each attach and holds only the visibility toggle subscription.
     */
    private CompositeSubscription subscriptions;

    /**
     * All three constructors inflate the same layout into this view, so the child views exist
     * right after construction.
     */
    public CreateAccountPasswordView(Context context) {
        super(context);
        inflateLayout();
    }

    public CreateAccountPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public CreateAccountPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where no click stream is needed.
        if (!isInEditMode()) {
            bindPasswordSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The toggle subscription created on attach is passed to RxUtils.unsubscribe here, pairing
        // each attach with a release.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner EditText is disabled along with the container, because disabling a
        // LinearLayout does not disable its children.
        mPasswordInput.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.onboarding_create_account_widget_password, this);
    }

    // Toggles between hidden and visible password input, keeping the cursor position.
    private void bindPasswordSwitch() {
        subscriptions = new CompositeSubscription();
        subscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mPasswordSwitch)
                .subscribe(v -> {
                    // setInputType can move the cursor, so the selection start is saved here and
                    // restored after the switch.
                    int selection = mPasswordInput.getSelectionStart();
                    // Masking with the visible-password bits separates the variations. A hidden
                    // field, TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (0x81), masks to 0x80
                    // and counts as hidden. A visible one (0x91) masks to 0x90, and plain text
                    // masks to 0, so both count as not hidden.
                    boolean isPasswordHidden = (mPasswordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                            == InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    // A field that is not hidden becomes hidden and the switch offers to show it;
                    // a hidden field becomes visible and the switch offers to hide it.
                    if (!isPasswordHidden) {
                        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mPasswordSwitch.setText(R.string.widget_password_switch_show);
                    } else {
                        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mPasswordSwitch.setText(R.string.widget_password_switch_hide);
                    }
                    mPasswordInput.setSelection(selection);
                }));
    }

    public Observable<CharSequence> passwordChanges() {
        // RxTextView.textChanges emits the current text on subscription. skip(2) drops that value
        // and the first edit, so subscribers see changes only from the second edit onward.
        return RxTextView.textChanges(mPasswordInput).skip(2);
    }

    public Func1<Observable<PasswordIndicator>, Subscription> passwordStrengthAction() {
        return RxTransformers.subscribeWith(new Action1<PasswordIndicator>() {
            @Override
            public void call(PasswordIndicator state) {
                // Every case calls showNormalState first, so an error set by setError is cleared
                // and the label reappears. Weak and length-invalid share the light grey colour.
                switch (state) {
                    case STRENGTH_WEAK:
                        showNormalState();
                        mPasswordLabel.setText(R.string.widget_password_label_strength_weak);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_light_grey));
                        break;
                    case STRENGTH_MEDIUM:
                        showNormalState();
                        mPasswordLabel.setText(R.string.widget_password_label_strength_medium);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_primary));
                        break;
                    case STRENGTH_STRONG:
                        showNormalState();
                        mPasswordLabel.setText(R.string.widget_password_label_strength_strong);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_password_strength_strong));
                        break;
                    case LENGTH_INVALID:
                        showNormalState();
                        mPasswordLabel.setText(R.string.widget_password_label_length);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_light_grey));
                        break;
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    public Func1<Observable<PasswordIndicatorHint>, Subscription> passwordHintAction() {
        return RxTransformers.subscribeWith(new Action1<PasswordIndicatorHint>() {
            @Override
            public void call(PasswordIndicatorHint hint) {
                // Any hint value without its own case hides the hint line.
                switch (hint) {
                    case NO_UPPERCASE:
                        mPasswordHint.setText(R.string.widget_password_hint_no_uppercase);
                        mPasswordHint.setVisibility(View.VISIBLE);
                        break;
                    case NO_LOWERCASE:
                        mPasswordHint.setText(R.string.widget_password_hint_no_lowercase);
                        mPasswordHint.setVisibility(View.VISIBLE);
                        break;
                    case NO_DIGIT:
                        mPasswordHint.setText(R.string.widget_password_hint_no_digit);
                        mPasswordHint.setVisibility(View.VISIBLE);
                        break;
                    case NO_SPECIAL:
                        mPasswordHint.setText(R.string.widget_password_hint_no_special);
                        mPasswordHint.setVisibility(View.VISIBLE);
                        break;
                    case REPEATED_CHARS_IN_ROW:
                        mPasswordHint.setText(R.string.widget_password_hint_repeated_chars);
                        mPasswordHint.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mPasswordHint.setVisibility(View.GONE);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    public void setError(String message) {
        // The error shows the alert icon before the message. Label and hint are hidden, so only
        // the error shows until the next strength update.
        mPasswordView.setError(buildErrorText(message, R.drawable.ic_alert));
        mPasswordLabel.setVisibility(GONE);
        mPasswordHint.setVisibility(GONE);
    }

    public void showNormalState() {
        // Turns off the error area instead of just clearing its text; the hint keeps whatever
        // visibility it had.
        mPasswordView.setErrorEnabled(false);
        mPasswordLabel.setVisibility(VISIBLE);
    }

    public TextInputLayoutIme getPasswordInput() {
        return mPasswordView;
    }

    private SpannableStringBuilder buildErrorText(String errorMessage, int icon) {
        Drawable indicatorIcon = ContextCompat.getDrawable(getContext().getApplicationContext(), icon);
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size;
        // with empty bounds the icon would not appear.
        indicatorIcon.setBounds(0, 0, indicatorIcon.getIntrinsicWidth(), indicatorIcon.getIntrinsicHeight());
        ImageSpan indicatorIconSpan = new ImageSpan(indicatorIcon, ImageSpan.ALIGN_BOTTOM);
        // The leading space is a placeholder that the span over index 0 to 1 replaces with the
        // icon, so "Too short" becomes " Too short" drawn as the icon followed by the text.
        SpannableString message = new SpannableString(" " + errorMessage);
        message.setSpan(indicatorIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder error = new SpannableStringBuilder();
        error.append(message);
        return error;
    }

    public void setSwitchVisible(boolean visible) {
        // With an empty label, LENGTH_INVALID is pushed through the strength handler so the length
        // requirement shows before the user types.
        if (StringUtils.isBlank(mPasswordLabel.getText())) {
            passwordStrengthAction().call(Observable.just(PasswordIndicator.LENGTH_INVALID));
        }
        mPasswordSwitch.setVisibility(visible ? VISIBLE : GONE);
    }
}
