/*
 * Saves and restores an AddCreditCardErrorKey in an Android Parcel through Parceler's
 * ParcelWrapper contract. writeToParcel and CREATOR each start with a new IdentityCollection and
 * call the static write or read, so repeated references to one key are collapsed only within a
 * single parcel operation. A first occurrence is stored as four ints in fixed order: identity,
 * message resource, sub-message resource and animate flag as 1 or 0. read must consume them in
 * exactly that order.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class AddCreditCardErrorKey$$Parcelable implements Parcelable, ParcelWrapper<AddCreditCardErrorKey> {
    private AddCreditCardErrorKey key;
    /**
     * Used by Android to rebuild the wrapper; each call reads one key with its own empty identity
     * map.
     */
    public static final Creator<AddCreditCardErrorKey$$Parcelable> CREATOR = new Creator<AddCreditCardErrorKey$$Parcelable>() {
        public AddCreditCardErrorKey$$Parcelable createFromParcel(Parcel parcel) {
            return new AddCreditCardErrorKey$$Parcelable(AddCreditCardErrorKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AddCreditCardErrorKey$$Parcelable[] newArray(int size) {
            return new AddCreditCardErrorKey$$Parcelable[size];
        }
    };

    public AddCreditCardErrorKey$$Parcelable(AddCreditCardErrorKey key) {
        this.key = key;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.key, parcel, flags, new IdentityCollection());
    }

    public static void write(AddCreditCardErrorKey key, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for a key not yet written in this operation; any other value means it
        // appeared earlier.
        int identity = identityMap.getKey(key);
        if (identity != -1) {
            // Already written: only store a reference to it
            parcel.writeInt(identity);
        } else {
            // For a new key with message 10, sub-message 20 and animation on, the parcel receives
            // the assigned identity, then 10, 20 and 1.
            parcel.writeInt(identityMap.put(key));
            // Private fields are read by name through reflection, so renaming mMessageRes,
            // mSubMessageRes or LayoutKey's mShouldAnimate breaks this at run time rather than at
            // compile time.
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, AddCreditCardErrorKey.class, key, "mMessageRes").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, AddCreditCardErrorKey.class, key, "mSubMessageRes").intValue());
            parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, key, "mShouldAnimate").booleanValue()?1:0);
        }

    }

    public AddCreditCardErrorKey getParcel() {
        return this.key;
    }

    public static AddCreditCardErrorKey read(Parcel parcel, IdentityCollection identityMap) {
        boolean trueValue = true;
        int identity = parcel.readInt();
        AddCreditCardErrorKey key;
        if(identityMap.containsKey(identity)) {
            // Already read: reuse the earlier instance
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            key = (AddCreditCardErrorKey)identityMap.get(identity);
        } else {
            // The slot is reserved before construction so that a reference back to this identity
            // while building is caught by the isReserved check above.
            int reservation = identityMap.reserve();
            int value = parcel.readInt();
            int subMessageRes = parcel.readInt();
            key = new AddCreditCardErrorKey(value, subMessageRes);
            identityMap.put(reservation, key);
            value = parcel.readInt();
            boolean shouldAnimate;
            // Only a stored 1 restores true; any other int gives false.
            if(value == 1) {
                shouldAnimate = trueValue;
            } else {
                shouldAnimate = false;
            }

            InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", Boolean.valueOf(shouldAnimate));
            identityMap.put(identity, key);
        }

        return key;
    }
}
