/*
 * Parcels an OfferDetailsKey and rebuilds it through Parceler's IdentityCollection, so an instance
 * already handled in the same pass is written or read as just its integer identity. The order in
 * the parcel is identity, then the offer id string, then the animation flag as an int, and read
 * takes them back in that same order. Both fields are reached by reflection using their field
 * names, the flag being declared on LayoutKey.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OfferDetailsKey$$Parcelable
        implements Parcelable, ParcelWrapper<OfferDetailsKey> {
    private OfferDetailsKey offerDetailsKey;

    public OfferDetailsKey$$Parcelable(OfferDetailsKey offerDetailsKey) {
        this.offerDetailsKey = offerDetailsKey;
    }

    @Override
    public OfferDetailsKey getParcel() {
        return offerDetailsKey;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity collection, so identities only have meaning
        // within one parcel operation.
        write(offerDetailsKey, parcel, flags, new IdentityCollection());
    }

    public static void write(OfferDetailsKey offerDetailsKey, Parcel parcel, int flags, IdentityCollection identitySet) {
        // Example: a key already written in this pass has a known identity and only that int is
        // written; otherwise a new identity is registered before the fields are written.
        int identity = identitySet.getKey(offerDetailsKey);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitySet.put(offerDetailsKey));
            parcel.writeString(InjectionUtil.getField(String.class, OfferDetailsKey.class, offerDetailsKey, "mOfferId"));
            // The flag is written as 1 for true and 0 for false, which read turns back into a
            // Boolean.
            parcel.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, offerDetailsKey, "mShouldAnimate").booleanValue() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfferDetailsKey$$Parcelable> CREATOR = new Creator<OfferDetailsKey$$Parcelable>() {
        @Override
        public OfferDetailsKey$$Parcelable createFromParcel(Parcel parcel) {
            return new OfferDetailsKey$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OfferDetailsKey$$Parcelable[] newArray(int size) {
            return new OfferDetailsKey$$Parcelable[size];
        }
    };

    public static OfferDetailsKey read(Parcel parcel, IdentityCollection identitySet) {
        int identity = parcel.readInt();
        OfferDetailsKey offerDetailsKey;
        // A reserved identity means this instance is still being built further up the read, so
        // handing it out would return an incomplete object; the read throws instead.
        if (identitySet.containsKey(identity)) {
            if (identitySet.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            offerDetailsKey = (OfferDetailsKey) identitySet.get(identity);
        } else {
            // The slot is reserved before any field is read, so a nested reference back to this
            // instance is seen as a loop.
            int key = identitySet.reserve();
            String mOfferId = parcel.readString();
            // The constructor rejects a blank id, so a parcel holding one fails here.
            offerDetailsKey = new OfferDetailsKey(
                    mOfferId
            );
            identitySet.put(key, offerDetailsKey);
            // The flag is set after construction by reflection because the constructor does not
            // take it, and it is read after the id to match the order used by write.
            InjectionUtil.setField(LayoutKey.class, offerDetailsKey, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
            identitySet.put(identity, offerDetailsKey);
        }
        return offerDetailsKey;
    }
}
