/*
 * Lets a TopUpKey travel through an Android Parcel, using Parceler's IdentityCollection so that
 * each instance is written once and referred to by id after that. For a new instance, write emits
 * its id, then the transaction type through TransactionTypeParceler, then the inherited animate
 * flag as 1 or 0. read consumes the same fields in the same order, so any change to one method
 * must be matched in the other.
 */
package com.jaldatro.veon.sdk.finance;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.utils.parcel.TransactionTypeParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TopUpKey$$Parcelable
        implements Parcelable, ParcelWrapper<TopUpKey> {
    private TopUpKey topUpKey;

    public TopUpKey$$Parcelable(TopUpKey topUpKey) {
        this.topUpKey = topUpKey;
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopUpKey$$Parcelable> CREATOR = new Parcelable.Creator<TopUpKey$$Parcelable>() {

        @Override
        public TopUpKey$$Parcelable createFromParcel(Parcel parcel) {
            return new TopUpKey$$Parcelable(TopUpKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TopUpKey$$Parcelable[] newArray(int i) {
            return new TopUpKey$$Parcelable[i];
        }
    };

    /**
     * The int id comes first. If the collection already holds that id, the earlier instance is
     * returned, so a shared reference comes back as one object. A reserved id with no object yet
     * means that object is still being built, which is reported as a loop.
     */
    public static TopUpKey read(Parcel parcel, IdentityCollection identity) {
        TopUpKey key;
        boolean shouldAnimate;
        int id = parcel.readInt();

        if (identity.containsKey(id)) {
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                key = (TopUpKey) identity.get(id);
            }
        } else {
            // The empty key is stored under a reservation before its fields are read, so a
            // reference back to it during reading resolves instead of recursing.
            int reservation = identity.reserve();
            key = new TopUpKey();
            identity.put(reservation, key);
            // The fields are private, so they are set by reflection through InjectionUtil.
            // mShouldAnimate is declared on LayoutKey, which is why a different owner class is
            // used below.
            InjectionUtil.setField(TopUpKey.class, key, "mTransactionType", new TransactionTypeParceler().fromParcel(parcel));

            // Booleans travel as ints: 1 reads as true and any other value as false.
            if (parcel.readInt() == 1) {
                shouldAnimate = true;
            } else {
                shouldAnimate = false;
            }
            InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", Boolean.valueOf(shouldAnimate));

            identity.put(id, key);
        }
        return key;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(topUpKey, parcel, flags, new IdentityCollection());
    }

    public static void write(TopUpKey topUpKey, Parcel parcel, int flags, IdentityCollection identity) {
        // getKey returns -1 for an instance not yet written. Otherwise only the id is written,
        // which matches the cached branch in read.
        int id = identity.getKey(topUpKey);

        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // put assigns the new id that read will consume first, before the fields.
            parcel.writeInt(identity.put(topUpKey));
            TransactionTypeParceler transactionTypeParceler = new TransactionTypeParceler();
            transactionTypeParceler.toParcel(
                    InjectionUtil.getField(TransactionType.class, TopUpKey.class, topUpKey, "mTransactionType"), parcel);
            parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, topUpKey, "mShouldAnimate").booleanValue() ? 1 : 0);
        }
    }

    @Override
    public TopUpKey getParcel() {
        return topUpKey;
    }
}
