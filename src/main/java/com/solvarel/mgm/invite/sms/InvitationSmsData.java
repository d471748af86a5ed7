/*
 * A Parcelable holder that pairs the invitation's essential data with the preview message shown
 * for it, so both can be written to a Parcel and rebuilt from it together.
 */
package com.solvarel.mgm.invite.sms;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarel.mgm.invite.InvitationEssentialData;

public class InvitationSmsData implements Parcelable {

    private final InvitationEssentialData essentialData;
    private final String message;

    public InvitationSmsData(final InvitationEssentialData essentialData, final String message) {
        this.essentialData = essentialData;
        this.message = message;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other mixes up the fields.
     */
    protected InvitationSmsData(final Parcel source) {
        // The class loader of InvitationEssentialData is passed so the nested Parcelable can be
        // found while reading.
        essentialData = source.readParcelable(InvitationEssentialData.class.getClassLoader());
        message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(essentialData, flags);
        dest.writeString(message);
    }

    public InvitationEssentialData getEssentialData() {
        return essentialData;
    }

    public String getMessage() {
        return message;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<InvitationSmsData> CREATOR = new Creator<InvitationSmsData>() {
        @Override
        public InvitationSmsData createFromParcel(final Parcel in) {
            return new InvitationSmsData(in);
        }

        @Override
        public InvitationSmsData[] newArray(final int size) {
            return new InvitationSmsData[size];
        }
    };
}
