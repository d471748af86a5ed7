/*
 * Lets Android carry an OfferConfirmErrorKey inside a Parcel, using org.parceler's identity
 * scheme. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read. Those two methods can also take a shared map when the key sits inside a
 * larger object graph. For an instance not seen before, write emits an identity int, then the
 * mMessage string, then the mShouldAnimate flag as 1 or 0. read must consume them in exactly that
 * order.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.error;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OfferConfirmErrorKey$$Parcelable implements Parcelable, ParcelWrapper<OfferConfirmErrorKey>
{
    private OfferConfirmErrorKey offerConfirmErrorKey$$0;

    public static final Creator<OfferConfirmErrorKey$$Parcelable> CREATOR = new Creator<OfferConfirmErrorKey$$Parcelable>()
    {
        public OfferConfirmErrorKey$$Parcelable createFromParcel(Parcel parcel)
        {
            return new OfferConfirmErrorKey$$Parcelable(OfferConfirmErrorKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OfferConfirmErrorKey$$Parcelable[] newArray(int size)
        {
            return new OfferConfirmErrorKey$$Parcelable[size];
        }
    };

    public OfferConfirmErrorKey$$Parcelable(OfferConfirmErrorKey offerConfirmErrorKey$$3)
    {
        offerConfirmErrorKey$$0 = offerConfirmErrorKey$$3;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(offerConfirmErrorKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(OfferConfirmErrorKey offerConfirmErrorKey$$3, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey returns -1 if this instance has not yet been written with this map. Otherwise
        // only its identity int is written, so a repeated reference becomes a back-reference
        // instead of a second copy.
        int identity = identityMap.getKey(offerConfirmErrorKey$$3);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        }
        else
        {
            parcel.writeInt(identityMap.put(offerConfirmErrorKey$$3));
            // Both fields are fetched by reflection using their names. Renaming mMessage in
            // OfferConfirmErrorKey or mShouldAnimate in LayoutKey breaks this at runtime, not at
            // compile time.
            parcel.writeString((String)InjectionUtil.getField(String.class,OfferConfirmErrorKey.class,
                            offerConfirmErrorKey$$3 , "mMessage"));
            parcel.writeInt((((Boolean)InjectionUtil.getField(boolean.class, com.jaldatro.veon.sdk.flow.LayoutKey.class,
                                    offerConfirmErrorKey$$3, "mShouldAnimate")).booleanValue()) ? 1 : 0);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public OfferConfirmErrorKey getParcel()
    {
        return offerConfirmErrorKey$$0;
    }

    public static OfferConfirmErrorKey read(Parcel parcel, IdentityCollection identityMap)
    {
        OfferConfirmErrorKey offerConfirmErrorKey$$1;
        int identity = parcel.readInt();
        // A known identity that is still reserved means the object refers to itself while it is
        // being built, so reading stops with an exception. A finished entry is returned as the
        // shared instance.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            offerConfirmErrorKey$$1 = (OfferConfirmErrorKey) identityMap.get(identity);
        }
        else
        {
            // The slot is reserved before any field is read, so a nested reference back to this
            // object is caught as a loop. The message is passed through the constructor, and
            // mShouldAnimate is set by reflection afterwards.
            int key = identityMap.reserve();
            String s$$1 = parcel.readString();

            OfferConfirmErrorKey offerConfirmErrorKey$$2 = new OfferConfirmErrorKey(s$$1);

            identityMap.put(key, offerConfirmErrorKey$$2);

            // Only the int 1 reads as true; 0 or any other value leaves mShouldAnimate false.
            InjectionUtil.setField(com.jaldatro.veon.sdk.flow.LayoutKey.class,
                    offerConfirmErrorKey$$2, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
            offerConfirmErrorKey$$1 = offerConfirmErrorKey$$2;
            identityMap.put(identity, offerConfirmErrorKey$$1);
        }

        return offerConfirmErrorKey$$1;
    }

}
