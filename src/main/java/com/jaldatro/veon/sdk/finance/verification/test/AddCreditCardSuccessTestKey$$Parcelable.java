/*
 * Writes an AddCreditCardSuccessTestKey into an Android Parcel and rebuilds it, tracking instances
 * in an IdentityCollection so that an object seen twice is stored once and read back as the same
 * object. Each new instance is written as three ints: its identity, the verification amount, and
 * the animate flag as 1 or 0. A repeated instance is written as its identity alone. Private
 * fields, including mShouldAnimate declared on LayoutKey, are read and set by reflection through
 * InjectionUtil.
 */
package com.jaldatro.veon.sdk.finance.verification.test;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class AddCreditCardSuccessTestKey$$Parcelable
        implements Parcelable, ParcelWrapper<AddCreditCardSuccessTestKey> {

    private AddCreditCardSuccessTestKey key;

    /**
     * Android uses CREATOR to rebuild the wrapper. Each call starts a fresh identity map, so
     * identities are only meaningful within one parcel read.
     */
    public static final Parcelable.Creator<AddCreditCardSuccessTestKey$$Parcelable> CREATOR = new Parcelable.Creator<AddCreditCardSuccessTestKey$$Parcelable>() {
        @Override
        public AddCreditCardSuccessTestKey$$Parcelable createFromParcel(Parcel in) {
            return new AddCreditCardSuccessTestKey$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public AddCreditCardSuccessTestKey$$Parcelable[] newArray(int size) {
            return new AddCreditCardSuccessTestKey$$Parcelable[size];
        }
    };

    public AddCreditCardSuccessTestKey$$Parcelable(AddCreditCardSuccessTestKey key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(key, parcel, flags, new IdentityCollection());
    }

    public static void write(AddCreditCardSuccessTestKey key, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written. Any other value means the object was
        // written earlier in this parcel, so only its identity is repeated.
        int identity = identityMap.getKey(key);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(key));
            // The order here must match read: the amount comes first because read passes it to the
            // constructor, then the animate flag. For example, amount 5 with animation on writes
            // the new identity, then 5, then 1.
            parcel.writeInt(
                    InjectionUtil.getField(Integer.TYPE, AddCreditCardSuccessTestKey.class, key,
                            "mVerificationAmount")
                            .intValue());
            parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, key, "mShouldAnimate")
                    .booleanValue() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AddCreditCardSuccessTestKey getParcel() {
        return key;
    }

    public static AddCreditCardSuccessTestKey read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means that object is still being built, so returning it would
            // give a half-made instance; this case is treated as a loop and aborts.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {

                return (AddCreditCardSuccessTestKey) identityMap.get(identity);

            }
        } else {
            // The slot is reserved before construction so that any nested read of the same
            // identity hits the loop check above. The instance then takes the slot, gets its
            // animate flag, and is also filed under the identity read from the parcel so later
            // references resolve to it.
            int reservation = identityMap.reserve();
            AddCreditCardSuccessTestKey addCreditCardSuccessTestKey = new AddCreditCardSuccessTestKey(parcel.readInt());
            identityMap.put(reservation, addCreditCardSuccessTestKey);

            // Any value other than 1 reads as false.
            boolean booleanVal = parcel.readInt() == 1;
            InjectionUtil.setField(LayoutKey.class, addCreditCardSuccessTestKey, "mShouldAnimate",
                    Boolean.valueOf(booleanVal));

            identityMap.put(identity, addCreditCardSuccessTestKey);

            return addCreditCardSuccessTestKey;
        }
    }

}
