/*
 * Tracks which stage the entry flow is in and tells the view what to show. In the set flow the
 * first code is stored and the stage moves to a confirm step; the second code is compared with it,
 * and a match completes while a mismatch clears the input, shows an error and stays in the confirm
 * step. The verify flow completes on the first code without checking it here. Back from the
 * confirm step returns to the first entry; in any other stage it leaves the screen.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;

import timber.log.Timber;

class PinEntryPresenterImp extends BasePresenterImp<PinEntryView> implements PinEntryPresenter
{
    /**
     * Current stage, one of the three constants; pinEntered and goBack both branch on it.
     */
    private int mInternalPinEntryState;
    /**
     * First code of the set flow, read only in the confirm stage, which is entered only right
     * after this is stored.
     */
    private String mEnteredPinStep1;

    PinEntryPresenterImp(PinEntryView view, int startPinEntryType, boolean didForgetPin)
    {
        super(view);
        // Set here as well because configure ignores values other than the two start modes, so the
        // stage is still recorded when no setup runs.
        mInternalPinEntryState = startPinEntryType;
        configure(startPinEntryType);
        if(didForgetPin)
        {
            getView().showError(R.string.pin_verify_passcode_incorrect);
        }
    }

    /**
     * Every stage change resets the error and input first, so no message or digits carry over
     * between stages; focus is requested last.
     */
    private void configureInternal(int pinEntryType)
    {

        Timber.d("configureInternal() called with: pinEntryType = [%s]", pinEntryType);

        mInternalPinEntryState = pinEntryType;

        getView().resetError();
        getView().resetPinCode();

        switch(pinEntryType)
        {
            case PIN_ENTRY_TYPE_SET:
                getView().setPinTitleVisibility(true);
                getView().setPinTitle(R.string.pin_set_passcode_title);

                getView().setPinSubtitleVisibility(true);
                getView().setPinSubtitle(R.string.pin_set_passcode_subtitle);

                getView().setPinForgetTextViewVisibility(false);
                getView().setCCLastFourDigitsVisibility(true);

                break;
            case PIN_ENTRY_TYPE_VERIFY_SET:
                getView().setPinTitleVisibility(true);
                getView().setPinTitle(R.string.pin_verify_set_passcode_title);

                getView().setPinSubtitleVisibility(true);
                getView().setPinSubtitle(R.string.pin_verify_set_passcode_subtitle);

                getView().setPinForgetTextViewVisibility(false);
                getView().setCCLastFourDigitsVisibility(false);

                break;
            case PIN_ENTRY_TYPE_VERIFY:
                getView().setPinTitleVisibility(true);
                getView().setPinTitle(R.string.pin_set_passcode_title);

                getView().setPinSubtitleVisibility(true);
                getView().setPinSubtitle(R.string.pin_verify_passcode_subtitle);

                getView().setPinForgetTextViewVisibility(true);
                getView().setCCLastFourDigitsVisibility(true);

                break;
        }

        getView().requestPinCodeEntryFocus();

    }

    /**
     * Only the two start modes are accepted; the confirm stage cannot be entered from outside, so
     * it always has a stored first code.
     */
    @Override
    public void configure(int pinEntryType)
    {
        switch(pinEntryType)
        {
            case PIN_ENTRY_TYPE_SET:
            case PIN_ENTRY_TYPE_VERIFY:
                configureInternal(pinEntryType);
                break;
        }
    }

    @Override
    public void pinEntered(String pin)
    {
        Timber.d("pinEntered() called");

        switch(mInternalPinEntryState)
        {
            case PIN_ENTRY_TYPE_SET:
                mEnteredPinStep1 = pin;
                configureInternal(PIN_ENTRY_TYPE_VERIFY_SET);
                break;
            case PIN_ENTRY_TYPE_VERIFY_SET:
                // For example, first "1234" then "1243": the input clears, an error shows, the
                // stage stays at confirm and the first code is kept, so the user retries only the
                // confirmation.
                if(mEnteredPinStep1.equals(pin))
                {
                    getView().onCompletePinEntry(true, pin, false);
                }
                else
                {
                    getView().resetPinCode();
                    getView().showError(R.string.pin_verify_passcode_error);
                }
                break;
            case PIN_ENTRY_TYPE_VERIFY:
                getView().onCompletePinEntry(true, pin, false);
                break;
        }
    }

    @Override
    public void goBack()
    {
        // From confirm, back returns to the first entry, which resets the screen; the stored first
        // code is overwritten on the next entry.
        if(mInternalPinEntryState == PIN_ENTRY_TYPE_VERIFY_SET)
        {
            configureInternal(PIN_ENTRY_TYPE_SET);
        }
        else
        {
            getView().goBack();
        }
    }
}
