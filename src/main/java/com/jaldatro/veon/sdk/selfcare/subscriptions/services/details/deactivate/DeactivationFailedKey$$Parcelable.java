/*
 * Parceler wrapper that carries a DeactivationFailedKey across a Parcel. Each object is written as
 * an identity number. When an instance is seen for the first time, its message string and its 1/0
 * animate flag follow that number. read consumes the fields in the same order and rebuilds the
 * key. Both private fields are reached by name through InjectionUtil, one declared on the key and
 * one on its LayoutKey superclass.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeactivationFailedKey$$Parcelable
    implements Parcelable, ParcelWrapper<DeactivationFailedKey> {

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<DeactivationFailedKey$$Parcelable> CREATOR =
        new Parcelable.Creator<DeactivationFailedKey$$Parcelable>() {
            @Override
            public DeactivationFailedKey$$Parcelable createFromParcel(Parcel parcel) {
                // A fresh IdentityCollection per top-level read means identities are shared only
                // within this one parcel.
                return new DeactivationFailedKey$$Parcelable(DeactivationFailedKey$$Parcelable.read(parcel, new IdentityCollection()));
            }

            @Override
            public DeactivationFailedKey$$Parcelable[] newArray(int size) {
                return new DeactivationFailedKey$$Parcelable[size];
            }
        };

    private DeactivationFailedKey deactivationFailedKey;

    public DeactivationFailedKey$$Parcelable(DeactivationFailedKey wrappedKey) {
        deactivationFailedKey = wrappedKey;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deactivationFailedKey, parcel, flags, new IdentityCollection());
    }

    public static void write(DeactivationFailedKey failedKey, Parcel parcel, int parcelFlags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written into this parcel yet; any other
        // value is the id it already received.
        int identity = identityMap.getKey(failedKey);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new id is written before the fields, which is the order read expects: identity,
            // then message, then flag.
            parcel.writeInt(identityMap.put(failedKey));
            parcel.writeString(InjectionUtil.getField(String.class, DeactivationFailedKey.class, failedKey, "mMessage"));
            // The boolean is stored as an int, so true becomes 1 and false becomes 0.
            parcel.writeInt(((Boolean) InjectionUtil.getField(boolean.class, LayoutKey.class, failedKey, "mShouldAnimate")).booleanValue() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DeactivationFailedKey getParcel() {
        return deactivationFailedKey;
    }

    @SuppressWarnings("unchecked")
    public static DeactivationFailedKey read(Parcel parcel, IdentityCollection identityMap) {
        DeactivationFailedKey result;
        int identity = parcel.readInt();
        // A known identity returns the instance already built for it. A reserved entry means that
        // instance is still being constructed, which indicates a reference loop.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        } else {
            // The slot is reserved before construction, so a reference back to this object during
            // the read is caught as a loop.
            int key = identityMap.reserve();
            DeactivationFailedKey created = new DeactivationFailedKey(parcel.readString());
            identityMap.put(key, created);
            // The flag is read after the message, matching the write order. Only the value 1
            // restores true; 0 or any other int gives false.
            InjectionUtil.setField(LayoutKey.class, created, "mShouldAnimate", parcel.readInt() == 1);
            result = created;

            // The instance is also filed under the identity read from the parcel, so later
            // references to that id resolve to this same object.
            identityMap.put(identity, result);
            return result;
        }
    }
}
