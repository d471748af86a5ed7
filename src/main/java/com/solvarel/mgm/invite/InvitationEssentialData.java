package com.solvarel.mgm.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a created invitation is made of: the server's invitation id, the reward id it was created
 * for, and the share link built from it. Parcelable, as the SMS invitation screen keeps it in its
 * saved state.
 */
public class InvitationEssentialData implements Parcelable {

    public static final Creator<InvitationEssentialData> CREATOR = new Creator<InvitationEssentialData>() {
        @Override
        public InvitationEssentialData createFromParcel(Parcel source) {
            return new InvitationEssentialData(source.readString(), source.readString(), source.readString());
        }

        @Override
        public InvitationEssentialData[] newArray(int size) {
            return new InvitationEssentialData[size];
        }
    };

    private final String invitationId;
    private final String rewardId;
    private final String link;

    public InvitationEssentialData(String invitationId, String rewardId, String link) {
        this.invitationId = invitationId;
        this.rewardId = rewardId;
        this.link = link;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invitationId);
        dest.writeString(rewardId);
        dest.writeString(link);
    }

    @Override
    public String toString() {
        return "InvitationEssentialData{invitationId=" + invitationId + ", rewardId=" + rewardId + ", link=" + link + "}";
    }
}
