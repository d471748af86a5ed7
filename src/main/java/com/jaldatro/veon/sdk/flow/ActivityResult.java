/*
 * Parcelable pair of a result Intent and a result code, so an activity result can be kept in saved
 * instance state.
 */
package com.jaldatro.veon.sdk.flow;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    private final Intent intent;
    private final int resultCode;

    public ActivityResult(Intent intent, int resultCode) {
        this.intent = intent;
        this.resultCode = resultCode;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "ActivityResult{" +
                "mData=" + intent +
                ", mResultCode=" + resultCode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here, intent then code, must match the order the Parcel constructor
        // reads them back.
        dest.writeParcelable(intent, flags);
        dest.writeInt(resultCode);
    }

    /**
     * Reads in the same order writeToParcel wrote. The Intent class loader lets the nested
     * Parcelable be unmarshalled.
     */
    protected ActivityResult(Parcel in) {
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.resultCode = in.readInt();
    }

    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
}
