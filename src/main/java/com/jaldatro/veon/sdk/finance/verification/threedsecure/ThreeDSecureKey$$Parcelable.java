/*
 * Wraps a ThreeDSecureKey so it can travel through an Android Parcel, writing and reading its two
 * fields in one fixed order. write first registers the key in an IdentityCollection, so a key that
 * was already written is emitted only as its integer identity. A new key is written as its
 * identity, then the verification through ThreeDSecureParceler, then mShouldAnimate as 1 or 0.
 * read consumes the same sequence, so any change on one side must be matched on the other.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.utils.parcel.ThreeDSecureParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ThreeDSecureKey$$Parcelable
    implements Parcelable, ParcelWrapper<ThreeDSecureKey>
{
    private ThreeDSecureKey threeDSecureKey;

    public ThreeDSecureKey$$Parcelable(ThreeDSecureKey key) {
        threeDSecureKey = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts with an empty IdentityCollection, so identities are only
        // shared within one parcel.
        write(threeDSecureKey, parcel, flags, new IdentityCollection());
    }

    public static void write(ThreeDSecureKey key, Parcel parcel, int flags, IdentityCollection identitySet) {
        // getKey returns -1 for a key not yet in the set, which selects the full write below.
        int identity = identitySet.getKey(key);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitySet.put(key));
            // Both fields are read reflectively by name, so renaming mThreeDSecure in
            // ThreeDSecureKey or mShouldAnimate in LayoutKey breaks parceling.
            ThreeDSecureVerification threeDSecure = ((ThreeDSecureVerification) InjectionUtil.getField(ThreeDSecureVerification.class, ThreeDSecureKey.class, key, "mThreeDSecure"));
            new ThreeDSecureParceler().toParcel(threeDSecure, parcel);
            // true is written as 1 and false as 0; read treats only the value 1 as true.
            parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, key, "mShouldAnimate")).booleanValue() ? 1 : 0);
        }
    }

    @Override
    public ThreeDSecureKey getParcel() {
        return threeDSecureKey;
    }

    public static final android.os.Parcelable.Creator<ThreeDSecureKey$$Parcelable> CREATOR = new Creator<ThreeDSecureKey$$Parcelable>() {


        @Override
        public ThreeDSecureKey$$Parcelable createFromParcel(Parcel parcel) {
            return new ThreeDSecureKey$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ThreeDSecureKey$$Parcelable[] newArray(int size) {
            return new ThreeDSecureKey$$Parcelable[size];
        }
    };

    public static ThreeDSecureKey read(Parcel parcel, IdentityCollection identitySet) {
        ThreeDSecureKey key;
        int identity = parcel.readInt();
        // An identity seen earlier in this parcel means the instance was already rebuilt, so it is
        // reused rather than read again.
        if (identitySet.containsKey(identity)) {
            // A reserved identity that is not yet filled means this key is still being built and
            // refers back to itself, so reading cannot finish.
            if (identitySet.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            key = (ThreeDSecureKey) identitySet.get(identity);
        } else {
            // The slot is reserved before the nested data is read, so a back-reference met while
            // reading it is caught by the check above.
            int reservation = identitySet.reserve();
            ThreeDSecureVerification threeDSecure = new ThreeDSecureParceler().fromParcel(parcel);
            key = new ThreeDSecureKey(threeDSecure);
            identitySet.put(reservation, key);
            // mShouldAnimate is set after construction because the constructor only takes the
            // verification.
            boolean mShouldAnimate = parcel.readInt() == 1;
            InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", Boolean.valueOf(mShouldAnimate));
            identitySet.put(identity, key);
        }
        return key;
    }

}
