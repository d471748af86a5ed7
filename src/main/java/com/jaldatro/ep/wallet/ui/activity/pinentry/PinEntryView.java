/*
 * Screen operations the presenter calls: setting title and subtitle texts and visibility, clearing
 * and focusing the input, showing or hiding the error, forgot option and card row, finishing with
 * a result, and leaving.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.base.BaseView;

interface PinEntryView extends BaseView
{
    void setPinTitleVisibility(boolean isVisible);

    void setPinTitle(@StringRes int title);

    void setPinSubtitleVisibility(boolean isVisible);

    void setPinSubtitle(@StringRes int subtitle);

    void resetPinCode();

    void requestPinCodeEntryFocus();

    void onCompletePinEntry(boolean didSetPin, @Nullable String pin, boolean didForgetPin);

    void resetError();

    void setPinForgetTextViewVisibility(boolean isVisible);

    void setCCLastFourDigitsVisibility(boolean isVisible);

    void goBack();
}
