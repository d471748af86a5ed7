/*
 * Base fragment for entering a six-digit PIN through one EditText, pinEdit, while six
 * single-character boxes mirror the digits. Subclasses supply the layout, extra view setup and the
 * presenter. onViewCreated runs setupViews, fills pinViews, then creates the presenter and an
 * InputTextWatcher that reports back through setDigit. The watcher only affects pinEdit between
 * addPinWatcher and removePinWatcher, and showSuccess is one caller of addPinWatcher. The
 * remaining show and set methods are view callbacks that a presenter drives.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.stories.common.InputTextWatcher;
import com.solrevik.button.stories.onboarding.presenters.DigitListener;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractPinFragment extends BaseFragment implements DigitListener {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.continue_button)
    Button continueButton;

    @BindView(R.id.pin_edittext)
    public EditText pinEdit;

    @BindView(R.id.pin_first_edittext)
    EditText pinFirst;

    @BindView(R.id.pin_second_edittext)
    EditText pinSecond;

    @BindView(R.id.pin_third_edittext)
    EditText pinThird;

    @BindView(R.id.pin_fourth_edittext)
    EditText pinFourth;

    @BindView(R.id.pin_fifth_edittext)
    EditText pinFifth;

    @BindView(R.id.pin_sixth_edittext)
    EditText pinSixth;

    /**
     * Slot order matches the index used by setDigit and showDigits, where index 0 is the first box
     * and index 5 is the sixth.
     */
    private EditText[] pinViews = new EditText[6];

    protected DigitListener presenter;

    protected InputTextWatcher pinWatcher;

    protected abstract int getLayoutResId();

    protected abstract void setupViews();

    protected abstract DigitListener createPresenter();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews runs before presenter and pinWatcher exist, so an override must not use
        // either one.
        setupViews();

        pinViews[0] = pinFirst;
        pinViews[1] = pinSecond;
        pinViews[2] = pinThird;
        pinViews[3] = pinFourth;
        pinViews[4] = pinFifth;
        pinViews[5] = pinSixth;

        presenter = createPresenter();
        pinWatcher = new InputTextWatcher(this);

    }

    @OnClick(R.id.pin_edittext)
    public void onClickPinEdit() {
        ViewUtils.setKeyboardVisible(pinEdit, true);
        // Moves the cursor to the end so that the next typed digit is appended after the existing
        // ones.
        pinEdit.setSelection(pinEdit.getText().length());
    }

    @Override
    public void onResume() {
        super.onResume();
        pinEdit.requestFocus();
        // Focus is requested first, and the keyboard is then shown after a 100 ms delay.
        ViewUtils.setKeyboardVisibleDelayed(pinEdit, true, 100);
    }

    protected void addPinWatcher() {
        pinEdit.addTextChangedListener(pinWatcher);
    }

    protected void removePinWatcher() {
        pinEdit.removeTextChangedListener(pinWatcher);
    }

    public void showWrongPin() {
        ViewUtils.setKeyboardVisible(pinEdit, false);
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    /**
     * chars must hold at least six entries, or the loop throws. A 0 char marks an empty slot, so
     * {'1','2',0,0,0,0} gives the boxes "1", "2" and four blanks, and sets pinEdit to "12" with
     * the cursor at 2.
     */
    public void showDigits(char[] chars) {
        String digit;
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            digit = (chars[i] == 0) ? "" : String.valueOf(chars[i]);
            pinViews[i].setText(digit);
            all.append(digit);
        }
        // If pinWatcher is attached, this setText reaches it like any other text change.
        pinEdit.setText(all.toString());
        pinEdit.setSelection(all.length());
    }

    public void setKeypadEnabled(boolean enabled) {
        pinEdit.setEnabled(enabled);
    }

    public void showSuccess() {
        addPinWatcher();
    }

    /**
     * The null checks here and below let these callbacks run safely after the bindings have been
     * cleared.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (continueButton != null) {
            continueButton.setEnabled(enabled);
        }
    }

    public void showInvalidCode() {
        if (root != null) {
            Snackbar.make(root, R.string.onb_invalid_code_please_try_again, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showConnectionError() {
        if (root != null) {
            Snackbar.make(root, R.string.connection_error, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showRetryMessage() {
        ViewUtils.setVisibilityIfAttached(progressBar, View.VISIBLE);
    }

    public void showLoading() {
        ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
    }

    /**
     * The presenter is told first and the box updated after. index must be 0 to 5 to match
     * pinViews.
     */
    @Override
    public void setDigit(int index, String digit) {
        presenter.setDigit(index, digit);
        pinViews[index].setText(digit);
    }

}
