/*
 * Hosts a password field with a show/hide switch, a title, a strength label, an error line and a
 * hint line, and lets a presenter drive the label and hint. Construction inflates the child views,
 * injects the presenter and copies any android:text attribute into the title. Attaching to a
 * window subscribes the presenter, which reads textChanges() and passes its computed streams back
 * through strengthBinder() and hintBinder(); detaching releases that subscription. The label,
 * error and hint share one status area: setError hides the label and hint, and showLabel hides the
 * error.
 */
package com.jaldatro.veon.sdk.widget.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Compound layout representing field for input and validating a password together with a validation status.
 */
public class PasswordEntryLayout extends LinearLayout implements PasswordEntryView {

    /**
     * The view binding class fills these five fields by looking each one up by id in the inflated
     * layout.
     */
    @BindView(R.id.widget_password_input) EditText mPasswordInput;
    @BindView(R.id.widget_password_switch) TextView mPasswordSwitch;
    @BindView(R.id.widget_password_label) TextView mPasswordLabel;
    @BindView(R.id.widget_password_error) TextView mPasswordError;
    @BindView(R.id.widget_password_hint) TextView mPasswordHint;
    /**
     * Set during init and read only in onAttachedToWindow, so injection must happen before the
     * view is attached; in edit mode it stays null and is never read.
     */
    @Inject PasswordEntryPresenter presenter;
    /**
     * Holds what presenter.subscribe returned on the latest attach; it is released on detach and
     * stays null in edit mode.
     */
    private Subscription subscription;

    /**
     * All three constructors go through init; this one passes no attributes, so the title keeps
     * whatever text the inflated layout gives it.
     */
    public PasswordEntryLayout(Context context) {
        super(context);
        init(null, context);
    }

    public PasswordEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public PasswordEntryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    /**
     * The layout is inflated first so the title lookup below can find its view. isInEditMode is
     * true in the layout editor preview, where injection is skipped.
     */
    private void init(AttributeSet attrs, Context context) {
        LayoutUtils.inflateInto(R.layout.widget_password_layout, this);
        setOrientation(VERTICAL);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(PasswordEntryLayoutInjector.class).injectLayout(this);
        }

        if (attrs != null) {
            // The array has one entry, so the value of android:text sits at index 0 of the
            // TypedArray.
            int[] textAttrs = {android.R.attr.text};
            TypedArray a = getContext().obtainStyledAttributes(attrs, textAttrs);
            // If the tag sets no text, getText returns null and the title ends up empty.
            CharSequence text = a.getText(0);
            ((TextView) ButterKnife.findById(this, R.id.widget_password_title)).setText(text);
            // A TypedArray must be recycled once its values have been read.
            a.recycle();
        }
    }

    public void focusInput() {
        ActivityHelper.showKeyboard(mPasswordInput);
    }

    public EditText getEditText() {
        return mPasswordInput;
    }

    @OnClick(R.id.widget_password_switch)
    public void onWidgetPasswordSwitchClick() {
        // Changing the input type can move the caret, so its position is saved here and restored
        // at the end.
        int cursor = mPasswordInput.getSelectionStart();
        // Hidden when the variation bits are the plain password variation
        boolean hidding = (mPasswordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                == InputType.TYPE_TEXT_VARIATION_PASSWORD;

        // With the framework constants, a hidden field has CLASS_TEXT|PASSWORD = 0x81, and 0x81 &
        // 0x90 = 0x80, so hidding is true. A visible field has 0x91 & 0x90 = 0x90, so it is false,
        // and so does a plain text type such as 0x01. A field that is not hidden becomes hidden
        // and the switch offers the show text; a hidden field is revealed and the switch offers
        // the hide text.
        if (!hidding) {
            mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPasswordSwitch.setText(R.string.widget_password_switch_show);
        } else {
            mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mPasswordSwitch.setText(R.string.widget_password_switch_hide);
        }
        // setInputType leaves the text unchanged, so the saved position is still within range.
        mPasswordInput.setSelection(cursor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on every attach means a view that is detached and attached again gets a
        // fresh set of streams from the presenter.
        if (!isInEditMode()) {
            subscription = presenter.subscribe(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the subscription taken on attach, so no more label or hint updates reach this
        // view once it leaves the window.
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // ViewGroup.setEnabled does not pass the state down to children, so the input is set by
        // hand; the switch and text views keep their own state.
        mPasswordInput.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public Observable<CharSequence> textChanges() {
        // Each call returns a separate observable over the same field, and the presenter
        // subscribes more than once. The empty text emitted on subscribe is skipped: the strength
        // check refuses a blank password.
        return RxTextView.textChanges(mPasswordInput).skip(1);
    }

    /**
     * Returns the function the presenter applies to the strength stream. Each indicator sets the
     * label text and color, and the main-thread scheduler is passed because views may only be
     * touched on the UI thread. Only LENGTH_INVALID also calls showLabel, so after setError the
     * label becomes visible again only when a LENGTH_INVALID indicator arrives.
     */
    @Override
    public Func1<Observable<PasswordIndicator>, Subscription> strengthBinder() {
        return RxTransformers.subscribeWith(new Action1<PasswordIndicator>() {
            @Override
            public void call(PasswordIndicator i) {
                showIndicator(i);
            }

            protected void showIndicator(PasswordIndicator indicator) {
                // Indicator values not listed here leave the label unchanged.
                switch (indicator) {
                    case STRENGTH_WEAK:
                        mPasswordLabel.setText(R.string.widget_password_label_strength_weak);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_light_grey));
                        break;
                    case STRENGTH_MEDIUM:
                        mPasswordLabel.setText(R.string.widget_password_label_strength_medium);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_primary));
                        break;
                    case STRENGTH_STRONG:
                        mPasswordLabel.setText(R.string.widget_password_label_strength_strong);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_password_strength_strong));
                        break;
                    case LENGTH_INVALID:
                        mPasswordLabel.setText(R.string.widget_password_label_length);
                        mPasswordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_light_grey));
                        showLabel();
                        break;
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Works like strengthBinder: each hint sets its text and shows the hint line. NO_HINT falls to
     * default and hides the line with INVISIBLE, which keeps its space in the layout so nothing
     * below it moves.
     */
    @Override
    public Func1<Observable<PasswordIndicatorHint>, Subscription> hintBinder() {
        return RxTransformers.subscribeWith(new Action1<PasswordIndicatorHint>() {
            @Override
            public void call(PasswordIndicatorHint hint) {
                showHint(hint);
            }

            protected void showHint(PasswordIndicatorHint hint) {
                switch (hint) {
                    case NO_UPPERCASE:
                        mPasswordHint.setText(R.string.widget_password_hint_no_uppercase);
                        mPasswordHint.setVisibility(VISIBLE);
                        break;
                    case NO_LOWERCASE:
                        mPasswordHint.setText(R.string.widget_password_hint_no_lowercase);
                        mPasswordHint.setVisibility(VISIBLE);
                        break;
                    case NO_DIGIT:
                        mPasswordHint.setText(R.string.widget_password_hint_no_digit);
                        mPasswordHint.setVisibility(VISIBLE);
                        break;
                    case NO_SPECIAL:
                        mPasswordHint.setText(R.string.widget_password_hint_no_special);
                        mPasswordHint.setVisibility(VISIBLE);
                        break;
                    case REPEATED_CHARS_IN_ROW:
                        mPasswordHint.setText(R.string.widget_password_hint_repeated_chars);
                        mPasswordHint.setVisibility(VISIBLE);
                        break;
                    default:
                        mPasswordHint.setVisibility(INVISIBLE);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Shows the error in the shared status area. The hint line is hidden here, but a later hint
     * other than NO_HINT shows it again, because showHint never touches the error line.
     */
    public void setError(final String error) {
        mPasswordError.setText(error);
        mPasswordError.setVisibility(VISIBLE);
        mPasswordLabel.setVisibility(INVISIBLE);
        mPasswordHint.setVisibility(INVISIBLE);
    }

    /**
     * Hides the error and restores the strength label; the hint line keeps whatever visibility it
     * had.
     */
    public void showLabel() {
        mPasswordError.setVisibility(INVISIBLE);
        mPasswordLabel.setVisibility(VISIBLE);
    }
}
