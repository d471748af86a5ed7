/*
 * Parceler wrapper that lets an AssociationKey travel in an Android Parcel, using the same layout
 * as the error-key wrapper. That layout is an identity int and, on first occurrence only, the
 * offer id, association state ordinal and animate flag. Each top-level write or read gets its own
 * IdentityCollection, so a key that appears twice within one pass is written once and restored as
 * the same object.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Generated code from Parceler
public class AssociationKey$$Parcelable
        implements Parcelable, ParcelWrapper<AssociationKey> {
    private AssociationKey associationKey$$0;
    public static final Parcelable.Creator<AssociationKey$$Parcelable> CREATOR = new Parcelable.Creator<AssociationKey$$Parcelable>() {
        @Override
        public AssociationKey$$Parcelable createFromParcel(Parcel parcel) {
            return new AssociationKey$$Parcelable(AssociationKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AssociationKey$$Parcelable[] newArray(int size) {
            return new AssociationKey$$Parcelable[size];
        }
    };

    public AssociationKey$$Parcelable(AssociationKey associationKey$$2) {
        associationKey$$0 = associationKey$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(associationKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(AssociationKey associationKey$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(associationKey$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new identity is written ahead of the fields so read can register the object
            // under it.
            parcel.writeInt(identityMap.put(associationKey$$1));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, AssociationKey.class, associationKey$$1, "mOfferId"));
            // The raw ordinal is stored, and getAssociationState indexes AssociationState.values()
            // with it, so reordering the enum changes what stored keys mean and an out-of-range
            // value throws on lookup.
            parcel.writeInt((((Integer) InjectionUtil.getField(int.class, AssociationKey.class, associationKey$$1, "mAssociationState")).intValue()));
            parcel.writeInt((((Boolean) InjectionUtil.getField(boolean.class, LayoutKey.class, associationKey$$1, "mShouldAnimate")).booleanValue()) ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AssociationKey getParcel() {
        return associationKey$$0;
    }

    public static AssociationKey read(Parcel parcel, IdentityCollection identityMap) {
        AssociationKey associationKey$$4;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            associationKey$$4 = (AssociationKey) identityMap.get(identity);
        } else {
            // The reserved slot marks this key as under construction until the put below, which is
            // how a nested reference back to it is detected.
            int assId = identityMap.reserve();
            AssociationKey associationKey$$3 = new AssociationKey(parcel.readString(), parcel.readInt());
            identityMap.put(assId, associationKey$$3);
            InjectionUtil.setField(LayoutKey.class, associationKey$$3, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
            // Registering under the parcel's identity lets later references to that identity
            // resolve to this object.
            identityMap.put(identity, associationKey$$3);
            associationKey$$4 = associationKey$$3;
        }
        return associationKey$$4;
    }
}
