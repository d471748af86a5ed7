/*
 * Lets Android carry an OfferConfirmOrderSuccessKey inside a Parcel, using the same identity
 * scheme as the error key. The difference is that the OrderConfirmationModel is written and read
 * by a fresh OrderConfirmParceler, and the restored model goes through the key's constructor. For
 * each new instance the stream holds the identity int, then the model as OrderConfirmParceler lays
 * it out, then mShouldAnimate as 1 or 0. Because the model sits between the identity and the flag,
 * read stays aligned only if fromParcel consumes exactly what toParcel wrote.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.utils.parcel.OrderConfirmParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OfferConfirmOrderSuccessKey$$Parcelable implements Parcelable, ParcelWrapper<OfferConfirmOrderSuccessKey>
{
    private OfferConfirmOrderSuccessKey offerConfirmOrderSuccessKey$$0;

    public static final Parcelable.Creator<OfferConfirmOrderSuccessKey$$Parcelable> CREATOR = new Creator<OfferConfirmOrderSuccessKey$$Parcelable>()
    {
        public OfferConfirmOrderSuccessKey$$Parcelable createFromParcel(Parcel parcel)
        {
            return new OfferConfirmOrderSuccessKey$$Parcelable(OfferConfirmOrderSuccessKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OfferConfirmOrderSuccessKey$$Parcelable[] newArray(int size)
        {
            return new OfferConfirmOrderSuccessKey$$Parcelable[size];
        }
    };

    public OfferConfirmOrderSuccessKey$$Parcelable(OfferConfirmOrderSuccessKey offerConfirmOrderSuccessKey$$3)
    {
        offerConfirmOrderSuccessKey$$0 = offerConfirmOrderSuccessKey$$3;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write gets its own IdentityCollection, so identity numbers have meaning
        // only within this one Parcel.
        write(offerConfirmOrderSuccessKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(OfferConfirmOrderSuccessKey offerConfirmOrderSuccessKey$$3, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means this instance is new to the map. A repeated instance is written as its identity
        // int alone.
        int identity = identityMap.getKey(offerConfirmOrderSuccessKey$$3);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        }
        else
        {
            parcel.writeInt(identityMap.put(offerConfirmOrderSuccessKey$$3));
            // The model is fetched by reflection under the name mOrderConfirmationModel, the same
            // string as CHECKOUT_MODEL in the key. Renaming the field breaks this at runtime.
            OrderConfirmParceler orderConfirmParceler$$1 = new OrderConfirmParceler();

            orderConfirmParceler$$1.toParcel(InjectionUtil.getField(OrderConfirmationModel.class, OfferConfirmOrderSuccessKey.class,
                            offerConfirmOrderSuccessKey$$3, "mOrderConfirmationModel"), parcel);

            parcel.writeInt((((Boolean)InjectionUtil.getField(boolean.class, com.jaldatro.veon.sdk.flow.LayoutKey.class,
                                    offerConfirmOrderSuccessKey$$3, "mShouldAnimate")).booleanValue()) ? 1 : 0);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public OfferConfirmOrderSuccessKey getParcel()
    {
        return offerConfirmOrderSuccessKey$$0;
    }

    public static OfferConfirmOrderSuccessKey read(Parcel parcel, IdentityCollection identityMap)
    {
        OfferConfirmOrderSuccessKey offerConfirmOrderSuccessKey$$1;
        int identity = parcel.readInt();
        // A reserved identity means an instance loop, which this reader cannot resolve, so it
        // throws. A completed entry is reused as is.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            offerConfirmOrderSuccessKey$$1 = (OfferConfirmOrderSuccessKey) identityMap.get(identity);
        }
        else
        {
            // Reserving first lets a self-reference be detected. The model has to be read before
            // the key exists, because the key only takes it through its constructor.
            int key = identityMap.reserve();
            OrderConfirmationModel s$$1 = (new OrderConfirmParceler()).fromParcel(parcel);

            OfferConfirmOrderSuccessKey offerConfirmOrderSuccessKey$$2 = new OfferConfirmOrderSuccessKey(s$$1);

            identityMap.put(key, offerConfirmOrderSuccessKey$$2);

            // The flag comes after the model's bytes in the stream; only the int 1 reads as true.
            InjectionUtil.setField(com.jaldatro.veon.sdk.flow.LayoutKey.class, 
                    offerConfirmOrderSuccessKey$$2, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
            offerConfirmOrderSuccessKey$$1 = offerConfirmOrderSuccessKey$$2;
            // The instance is first stored under the reserved key, replacing the reservation, and
            // then under the identity read from the Parcel. This lets later back-references in the
            // same read resolve to this object.
            identityMap.put(identity, offerConfirmOrderSuccessKey$$1);
        }

        return offerConfirmOrderSuccessKey$$1;
    }

}
