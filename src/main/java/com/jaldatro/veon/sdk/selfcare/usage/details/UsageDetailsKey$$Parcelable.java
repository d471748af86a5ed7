/*
 * Lets a UsageDetailsKey travel through an Android Parcel by writing its two strings and the
 * animate flag inherited from LayoutKey, reading and setting those fields by name through
 * InjectionUtil. Writing and reading each use an IdentityCollection, so an instance already
 * handled in the same pass is written only as its integer id and read back as the same object. The
 * read order must mirror the write order exactly: id, usage type, summary id, then the flag as an
 * int.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UsageDetailsKey$$Parcelable implements Parcelable, ParcelWrapper<UsageDetailsKey> {
    private UsageDetailsKey usageDetailsKey$$0;
    /**
     * Each parcel read starts with a fresh IdentityCollection, so ids are only meaningful within
     * one parcel.
     */
    public static final Parcelable.Creator<UsageDetailsKey$$Parcelable> CREATOR = new Creator<UsageDetailsKey$$Parcelable>() {
        public UsageDetailsKey$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new UsageDetailsKey$$Parcelable(UsageDetailsKey$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public UsageDetailsKey$$Parcelable[] newArray(int size) {
            return new UsageDetailsKey$$Parcelable[size];
        }
    };

    public UsageDetailsKey$$Parcelable(UsageDetailsKey usageDetailsKey$$2) {
        this.usageDetailsKey$$0 = usageDetailsKey$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(this.usageDetailsKey$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(UsageDetailsKey usageDetailsKey$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        // A result of -1 means this instance has not been written in this pass yet; any other
        // value is its earlier id, and only that id is written.
        int identity$$0 = identityMap$$0.getKey(usageDetailsKey$$3);
        if (identity$$0 != -1) {
            parcel$$2.writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new id, which goes before the fields so
            // the reader can tell a fresh object from a back-reference.
            parcel$$2.writeInt(identityMap$$0.put(usageDetailsKey$$3));
            parcel$$2.writeString(InjectionUtil.getField(String.class, UsageDetailsKey.class, usageDetailsKey$$3, "mUsageDetailsType"));
            parcel$$2.writeString(InjectionUtil.getField(String.class, UsageDetailsKey.class, usageDetailsKey$$3, "mUsageSummaryId"));
            // The flag lives on LayoutKey, so it is read with LayoutKey as the owning class and
            // stored as 1 or 0.
            parcel$$2.writeInt(((Boolean)InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, usageDetailsKey$$3, "mShouldAnimate")).booleanValue()?1:0);
        }
    }

    public UsageDetailsKey getParcel() {
        return this.usageDetailsKey$$0;
    }

    public static UsageDetailsKey read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        UsageDetailsKey usageDetailsKey$$1;
        int identity$$1 = parcel$$3.readInt();
        if(identityMap$$1.containsKey(identity$$1)) {
            // A reserved id belongs to an instance still being built, so meeting it again means
            // the object graph refers back to itself.
            if(identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                usageDetailsKey$$1 = (UsageDetailsKey)identityMap$$1.get(identity$$1);
            }
        } else {
            // The slot is reserved before the fields are read so a nested reference to this same
            // object can be detected as a loop.
            int key = identityMap$$1.reserve();
            String mUsageDetailsType = parcel$$3.readString();
            String mUsageSummaryId = parcel$$3.readString();
            // The constructor takes only the two strings, so the animate flag has to be set
            // afterwards by field name.
            usageDetailsKey$$1 = new UsageDetailsKey(mUsageDetailsType, mUsageSummaryId);
            identityMap$$1.put(key, usageDetailsKey$$1);
            boolean mShouldAnimate;
            // Only the int 1 reads as true; 0 or any other value reads as false.
            mShouldAnimate = parcel$$3.readInt() == 1?true:false;

            InjectionUtil.setField(LayoutKey.class, usageDetailsKey$$1, "mShouldAnimate",Boolean.valueOf(mShouldAnimate));
            // Stored under the id read from the parcel so later back-references to that id resolve
            // to this object.
            identityMap$$1.put(identity$$1, usageDetailsKey$$1);
        }

        return usageDetailsKey$$1;
    }
}
