/*
 * Parceler wrapper that carries an AssociationErrorKey across an Android Parcel. writeToParcel and
 * the CREATOR each start a fresh IdentityCollection and call the static write and read, which must
 * agree on layout. The layout is an identity int, then, only for a first occurrence, the offer id
 * string, the association state ordinal and the animate flag as 0 or 1. Private fields are read
 * and set reflectively through InjectionUtil, with mShouldAnimate looked up on LayoutKey.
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
public class AssociationErrorKey$$Parcelable
        implements Parcelable, ParcelWrapper<AssociationErrorKey> {
    private AssociationErrorKey associationErrorKey$$0;
    public static final Parcelable.Creator<AssociationErrorKey$$Parcelable> CREATOR = new Parcelable.Creator<AssociationErrorKey$$Parcelable>() {
        @Override
        public AssociationErrorKey$$Parcelable createFromParcel(Parcel parcel) {
            return new AssociationErrorKey$$Parcelable(AssociationErrorKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AssociationErrorKey$$Parcelable[] newArray(int size) {
            return new AssociationErrorKey$$Parcelable[size];
        }
    };

    public AssociationErrorKey$$Parcelable(AssociationErrorKey associationErrorKey$$2) {
        associationErrorKey$$0 = associationErrorKey$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(associationErrorKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(AssociationErrorKey associationErrorKey$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for a key not yet written in this pass; a repeat writes only its earlier
        // identity, letting read return the same object.
        int identity = identityMap.getKey(associationErrorKey$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(associationErrorKey$$1));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, AssociationErrorKey.class, associationErrorKey$$1, "mOfferId"));
            parcel.writeInt((((Integer) InjectionUtil.getField(int.class, AssociationErrorKey.class, associationErrorKey$$1, "mAssociationState")).intValue()));
            // The flag is stored as an int, 1 for true and 0 for false, and read treats only 1 as
            // true.
            parcel.writeInt((((Boolean) InjectionUtil.getField(boolean.class, LayoutKey.class, associationErrorKey$$1, "mShouldAnimate")).booleanValue()) ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AssociationErrorKey getParcel() {
        return associationErrorKey$$0;
    }

    public static AssociationErrorKey read(Parcel parcel, IdentityCollection identityMap) {
        AssociationErrorKey associationErrorKey$$4;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object still being built in this same read, so it
            // cannot be returned and reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            associationErrorKey$$4 = (AssociationErrorKey) identityMap.get(identity);
        } else {
            int assId = identityMap.reserve();
            // Arguments are evaluated left to right, so the string is read before the int,
            // matching the order write used.
            AssociationErrorKey associationErrorKey$$3 = new AssociationErrorKey(parcel.readString(), parcel.readInt());
            identityMap.put(assId, associationErrorKey$$3);
            // mShouldAnimate is not a constructor argument, so it is set reflectively from the
            // third value after construction.
            InjectionUtil.setField(LayoutKey.class, associationErrorKey$$3, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
            identityMap.put(identity, associationErrorKey$$3);
            associationErrorKey$$4 = associationErrorKey$$3;
        }
        return associationErrorKey$$4;
    }
}
