/*
 * Parcels a PaymentOptionSelectionKey as an Android Parcelable. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and hand off to the static write
 * and read, which other code can call with a shared collection. The first time an instance is
 * written, its identity id goes out, then its transaction type string, then the inherited animate
 * flag as an int. Later copies of the same instance write only the id. read must consume the
 * fields in exactly the order write produces them.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class PaymentOptionSelectionKey$$Parcelable implements Parcelable, ParcelWrapper<PaymentOptionSelectionKey> {

    private PaymentOptionSelectionKey paymentOptionSelectionKey$$0;

    public PaymentOptionSelectionKey$$Parcelable(PaymentOptionSelectionKey paymentOptionSelectionKey$$2) {
        paymentOptionSelectionKey$$0 = paymentOptionSelectionKey$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(paymentOptionSelectionKey$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PaymentOptionSelectionKey paymentOptionSelectionKey$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int id$$0 = identityMap$$0.getKey(paymentOptionSelectionKey$$1);
        // A key already in the map was written earlier in this parcel, so only its id is written,
        // and read turns it back into the same instance.
        if (id$$0 != -1) {
            parcel$$1.writeInt(id$$0);
        } else {
            // put registers the new instance and returns its id; the id goes before the fields so
            // read can look it up.
            parcel$$1.writeInt(identityMap$$0.put(paymentOptionSelectionKey$$1));
            // The fields are read by name through reflection, so renaming mTransactionType or
            // mShouldAnimate breaks parceling at runtime.
            parcel$$1.writeString(InjectionUtil.getField(String.class, PaymentOptionSelectionKey.class, paymentOptionSelectionKey$$1, "mTransactionType"));
            // The flag is stored as 1 or 0, and read treats only 1 as true.
            parcel$$1.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, paymentOptionSelectionKey$$1, "mShouldAnimate") ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PaymentOptionSelectionKey getParcel() {
        return paymentOptionSelectionKey$$0;
    }

    public static final Parcelable.Creator<PaymentOptionSelectionKey$$Parcelable> CREATOR = new Parcelable.Creator<PaymentOptionSelectionKey$$Parcelable>() {
        @Override
        public PaymentOptionSelectionKey$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new PaymentOptionSelectionKey$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public PaymentOptionSelectionKey$$Parcelable[] newArray(int size) {
            return new PaymentOptionSelectionKey$$Parcelable[size];
        }
    };

    public static PaymentOptionSelectionKey read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int id$$1 = parcel$$3.readInt();
        // An id seen before is either finished, and its shared instance is returned, or only
        // reserved, meaning that instance is still being built and a reference back to it cannot
        // be met.
        if (identityMap$$1.containsKey(id$$1)) {
            if (identityMap$$1.isReserved(id$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PaymentOptionSelectionKey) identityMap$$1.get(id$$1);
        } else {
            // Reserving a slot before reading any field marks this instance as under construction
            // for the loop check above.
            int index$$0 = identityMap$$1.reserve();
            String mTransactionType$$0 = parcel$$3.readString();
            // The transaction type goes through the constructor because the field is final; the
            // animate flag, declared on LayoutKey, is injected afterwards.
            PaymentOptionSelectionKey paymentOptionSelectionKey$$3 = new PaymentOptionSelectionKey(mTransactionType$$0);
            identityMap$$1.put(index$$0, paymentOptionSelectionKey$$3);
            InjectionUtil.setField(LayoutKey.class, paymentOptionSelectionKey$$3, "mShouldAnimate", parcel$$3.readInt() == 1);
            // Mapping the id read from the parcel as well lets later references to that id return
            // this instance.
            identityMap$$1.put(id$$1, paymentOptionSelectionKey$$3);
            return paymentOptionSelectionKey$$3;
        }
    }

}
