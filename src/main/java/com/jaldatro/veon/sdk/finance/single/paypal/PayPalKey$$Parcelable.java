/*
 * Wraps a PayPalKey so it can travel in an Android Parcel. The static write and read methods share
 * an IdentityCollection, so an instance already seen in the same pass is written as just its cache
 * index and read back as the same object. Read must consume values in exactly the order write
 * emits them: the index, the transaction type string, the processing data through
 * PaypalProcessingParceler, then the animate flag as 1 or 0.
 */
package com.jaldatro.veon.sdk.finance.single.paypal;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.utils.parcel.PaypalProcessingParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalKey$$Parcelable
    implements Parcelable, ParcelWrapper<PayPalKey>
{

    private PayPalKey payPalKey$$0;
    public static final android.os.Parcelable.Creator<PayPalKey$$Parcelable> CREATOR = new Creator<PayPalKey$$Parcelable>() {


        public PayPalKey$$Parcelable createFromParcel(Parcel parcel)
        {
            return new PayPalKey$$Parcelable(PayPalKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PayPalKey$$Parcelable[] newArray(int i)
        {
            return new PayPalKey$$Parcelable[i];
        }

    }
;

    public PayPalKey$$Parcelable(PayPalKey paypalkey)
    {
        payPalKey$$0 = paypalkey;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(payPalKey$$0, parcel, i, new IdentityCollection());
    }

    public static void write(PayPalKey paypalkey, Parcel parcel, int i, IdentityCollection identitycache)
    {
        // getKey gives -1 for an object not yet written; any other value means only that index is
        // written and the fields are not repeated.
        int j = identitycache.getKey(paypalkey);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        }
        parcel.writeInt(identitycache.put(paypalkey));
        // Fields are fetched by their name strings, so renaming mTransactionType,
        // mPaypalProcessing or mShouldAnimate breaks this with no compile error.
        parcel.writeString((String)InjectionUtil.getField(String.class, PayPalKey.class, paypalkey, "mTransactionType"));
        (new PaypalProcessingParceler()).toParcel((PaypalProcessing)InjectionUtil.getField(PaypalProcessing.class, PayPalKey.class, paypalkey, "mPaypalProcessing"), parcel);
        parcel.writeInt(((Boolean)InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, paypalkey, "mShouldAnimate")).booleanValue() ? 1 : 0);
    }

    public int describeContents()
    {
        return 0;
    }

    public PayPalKey getParcel()
    {
        return payPalKey$$0;
    }

    public static PayPalKey read(Parcel parcel, IdentityCollection identitycache)
    {
        boolean flag = true;
        int i = parcel.readInt();
        if (identitycache.containsKey(i))
        {
            // A reserved index belongs to an object still being built higher up this same read, so
            // it refers back to itself through its constructor and cannot be resolved.
            if (identitycache.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (PayPalKey)identitycache.get(i);
            }
        }
        // The slot is reserved before the constructor runs, so a nested reference back to this key
        // is caught as a loop rather than recursing.
        int reservation = identitycache.reserve();
        // Constructor arguments are read in the same order write stored them: the type string
        // first, then the processing data.
        PayPalKey paypalkey = new PayPalKey(parcel.readString(), (new PaypalProcessingParceler()).fromParcel(parcel));
        identitycache.put(reservation, paypalkey);
        // Any value other than 1 restores mShouldAnimate as false.
        if (parcel.readInt() != 1)
        {
            flag = false;
        }
        InjectionUtil.setField(LayoutKey.class, paypalkey, "mShouldAnimate", Boolean.valueOf(flag));
        identitycache.put(i, paypalkey);
        return paypalkey;
    }

}
