/*
 * Wraps EmailReportErrorKey as an Android Parcelable. For each instance it writes an int identity,
 * then the error text and the mShouldAnimate flag as 1 or 0, but only the first time that instance
 * appears in the parcel. An IdentityCollection tracks instances within one write or one read, so a
 * repeated reference is stored as just its identity and read back as the same object. Both fields
 * are reached by reflection through InjectionUtil by field name, with mShouldAnimate declared on
 * LayoutKey.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmailReportErrorKey$$Parcelable implements Parcelable, ParcelWrapper<EmailReportErrorKey> {
    private EmailReportErrorKey emailReportErrorKey$$0;

    public EmailReportErrorKey$$Parcelable(EmailReportErrorKey emailReportErrorKey$$2) {
        emailReportErrorKey$$0 = emailReportErrorKey$$2;
    }

    @SuppressWarnings("unchecked")
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(emailReportErrorKey$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(EmailReportErrorKey emailReportErrorKey$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identitySet$$0) {
        // -1 means this instance has not yet been written in the current parcel.
        int identity = identitySet$$0.getKey(emailReportErrorKey$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            // The new identity is written ahead of the fields so read can register the instance
            // under the same number.
            parcel$$1.writeInt(identitySet$$0.put(emailReportErrorKey$$1));
            parcel$$1.writeString(InjectionUtil.getField(String.class, EmailReportErrorKey.class, emailReportErrorKey$$1, "mErrorText"));
            parcel$$1.writeInt(InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, emailReportErrorKey$$1, "mShouldAnimate").booleanValue() ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public EmailReportErrorKey getParcel() {
        return emailReportErrorKey$$0;
    }

    public static final android.os.Parcelable.Creator<EmailReportErrorKey$$Parcelable> CREATOR = new android.os.Parcelable.Creator<EmailReportErrorKey$$Parcelable>() {
        @SuppressWarnings("unchecked")
        public EmailReportErrorKey$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Each top-level read starts with an empty IdentityCollection, as each writeToParcel
            // does.
            return new EmailReportErrorKey$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public EmailReportErrorKey$$Parcelable[] newArray(int size) {
            return new EmailReportErrorKey$$Parcelable[size];
        }
    };

    @SuppressWarnings("unchecked")
    public static EmailReportErrorKey read(android.os.Parcel parcel$$3, IdentityCollection identityCollection$$0) {
        int identity = parcel$$3.readInt();
        // A known identity that is still reserved means the instance is still being built, which
        // is a reference loop; otherwise the existing instance is returned.
        if (identityCollection$$0.containsKey(identity)) {
            if (identityCollection$$0.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EmailReportErrorKey) identityCollection$$0.get(identity);
        }
        // Reserving a slot before reading the fields is what lets a nested reference to this
        // instance be detected as a loop.
        int key = identityCollection$$0.reserve();
        // Read order must match write order: the error text string first, then the flag int.
        String errorText = parcel$$3.readString();
        EmailReportErrorKey emailReportErrorKey = new EmailReportErrorKey(errorText);
        identityCollection$$0.put(key, emailReportErrorKey);
        // Any stored value other than 1 reads as false.
        boolean shouldAnimate = parcel$$3.readInt() == 1;
        InjectionUtil.setField(LayoutKey.class, emailReportErrorKey, "mShouldAnimate", Boolean.valueOf(shouldAnimate));
        identityCollection$$0.put(identity, emailReportErrorKey);
        return emailReportErrorKey;
    }
}
