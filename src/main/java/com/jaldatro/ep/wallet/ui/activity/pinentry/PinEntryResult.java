/*
 * Parcelable result that carries either an entered code or a forgot flag; the activity puts it in
 * its result intent and getPinFromIntent reads it back.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import android.os.Parcel;
import android.os.Parcelable;

public class PinEntryResult implements Parcelable
{
    private String mPin;
    private boolean mForgotPasscode = false;

    PinEntryResult(String pin)
    {
        mPin = pin;
    }

    PinEntryResult(boolean forgotPasscode)
    {
        mForgotPasscode = forgotPasscode;
    }

    public boolean isForgotPasscode()
    {
        return mForgotPasscode;
    }

    /**
     * Reads in the same order writeToParcel writes, string then byte; changing one side alone
     * corrupts the result.
     */
    private PinEntryResult(Parcel in)
    {
        mPin = in.readString();
        mForgotPasscode = in.readByte() != 0;
    }

    /**
     * True only for a result built with a code; a forgot result leaves the code null, so this
     * returns false.
     */
    public boolean isPinSet()
    {
        return mPin != null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mPin);
        dest.writeByte(mForgotPasscode ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PinEntryResult> CREATOR = new Parcelable.Creator<PinEntryResult>()
    {
        @Override
        public PinEntryResult createFromParcel(Parcel in)
        {
            return new PinEntryResult(in);
        }

        @Override
        public PinEntryResult[] newArray(int size)
        {
            return new PinEntryResult[size];
        }
    };

    public String getPin()
    {
        return mPin;
    }
}
