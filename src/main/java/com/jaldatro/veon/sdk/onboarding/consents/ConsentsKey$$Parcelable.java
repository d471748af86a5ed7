/*
 * Converts a ConsentsKey to and from an Android Parcel for Parceler. A new instance is written as
 * an identity int, the mPassword string, then mShouldAnimate as an int; an instance already in the
 * IdentityCollection is written as its identity int alone. read must consume fields in the order
 * write produces them, and both private fields are reached by reflection through InjectionUtil, so
 * their names are part of the format.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ConsentsKey$$Parcelable
        implements Parcelable, ParcelWrapper<ConsentsKey> {

    private ConsentsKey consentsKey$$0;

    public ConsentsKey$$Parcelable(final ConsentsKey consentsKey) {
        this.consentsKey$$0 = consentsKey;
    }

    public static void write(ConsentsKey consentsKey, Parcel parcel, int i, IdentityCollection identitycollection) {
        int i1 = identitycollection.getKey(consentsKey);
        // A key already in the collection was written earlier in this pass, so only its id goes
        // out.
        if(i1 != -1) {
            parcel.writeInt(i1);
        } else {
            parcel.writeInt(identitycollection.put(consentsKey));
            parcel.writeString(InjectionUtil.getField(String.class, ConsentsKey.class, consentsKey, "mPassword"));
            if(InjectionUtil
                    .getField(Boolean.TYPE, LayoutKey.class, consentsKey, "mShouldAnimate").booleanValue()) {
                // The flags parameter i is reused to hold the boolean as 1 or 0; its incoming
                // value is discarded.
                i = 1;
            } else {
                i = 0;
            }
            parcel.writeInt(i);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ConsentsKey getParcel() {
        return consentsKey$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(consentsKey$$0, parcel, i, new IdentityCollection());
    }

    public static ConsentsKey read(Parcel parcel, IdentityCollection identitycollection) {
        final int identity = parcel.readInt();
        if(identitycollection.containsKey(identity)) {
            // A reserved id belongs to an instance still being built higher up the read chain.
            if(identitycollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (ConsentsKey) identitycollection.get(identity);
            }
        }
        final int generatedId = identitycollection.reserve();
        final String passwordInput = parcel.readString();
        final ConsentsKey consentsKey = new ConsentsKey(passwordInput);
        identitycollection.put(generatedId, consentsKey);

        // Only 1 decodes as true; 0 or any other value gives false.
        final boolean shouldAnimate = parcel.readInt() != 1 ? false : true;
        InjectionUtil.setField(LayoutKey.class, consentsKey, "mShouldAnimate", Boolean.valueOf(shouldAnimate));
        // Stored again under the id read from the parcel, so later back-references to that id
        // return this instance.
        identitycollection.put(identity, consentsKey);

        return consentsKey;
    }

    public static final Creator<ConsentsKey$$Parcelable> CREATOR = new Creator<ConsentsKey$$Parcelable>() {
        @Override
        public ConsentsKey$$Parcelable createFromParcel(Parcel parcel) {
            return new ConsentsKey$$Parcelable(ConsentsKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ConsentsKey$$Parcelable[] newArray(int i) {
            return new ConsentsKey$$Parcelable[i];
        }
    };
}
