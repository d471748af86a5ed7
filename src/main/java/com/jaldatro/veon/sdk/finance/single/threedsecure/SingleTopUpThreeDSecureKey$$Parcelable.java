/*
 * Writes a SingleTopUpThreeDSecureKey into an Android Parcel and rebuilds it from one. CREATOR and
 * writeToParcel each start with a fresh IdentityCollection and call the static write and read
 * methods. Those two methods must handle the fields in the same order: an identity int, the
 * verification through ThreeDSecureParceler, then the save-card flag and the animation flag as 1/0
 * ints. The IdentityCollection lets an instance already handled in the same pass be written as
 * just its identity int and read back as that same object.
 */
package com.jaldatro.veon.sdk.finance.single.threedsecure;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.utils.parcel.ThreeDSecureParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel implementation for type 'class com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureKey'.<br/>
 * <br/>
 * Parcel mapping for given vars:
 * <dl>
 * <dt>mThreeDSecure</dt>
 * <dd>com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification</dd>
 * <dt>mSaveCreditCardAfterPayment</dt>
 * <dd>boolean</dd>
 * <dt>mShouldAnimate</dt>
 * <dd>boolean</dd>
 * </dl>
 */
public class SingleTopUpThreeDSecureKey$$Parcelable
        implements Parcelable, ParcelWrapper<SingleTopUpThreeDSecureKey>
{


    /**
     * The instance serialized by writeToParcel and returned by getParcel; on unparceling it is the
     * object rebuilt by read.
     */
    private SingleTopUpThreeDSecureKey key;

    public static final Creator<SingleTopUpThreeDSecureKey$$Parcelable>CREATOR = new Creator<SingleTopUpThreeDSecureKey$$Parcelable>() {


        public SingleTopUpThreeDSecureKey$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity map, so identities are only matched
            // within one parcel.
            return new SingleTopUpThreeDSecureKey$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public SingleTopUpThreeDSecureKey$$Parcelable[] newArray(int size) {
            return new SingleTopUpThreeDSecureKey$$Parcelable[size] ;
        }        

    }
    ;

    @SuppressWarnings("UnusedDeclaration")
    public SingleTopUpThreeDSecureKey$$Parcelable(SingleTopUpThreeDSecureKey wrappedKey) {

        key = wrappedKey;

    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(key, parcel, flags, new IdentityCollection());
    }


    public static void write(SingleTopUpThreeDSecureKey value, Parcel parcel, int flags, IdentityCollection identityMap) {

        // getKey gives -1 for an object not yet written in this pass; any other value means it was
        // written already, so only its identity goes out and read resolves it back to the same
        // instance.
        int identity = identityMap.getKey(value);
        if (identity != (-1)) {
            parcel.writeInt(identity	);
        } else {
           identity = identityMap.put(value);
            parcel.writeInt(identity	);

            (new ThreeDSecureParceler()).toParcel((ThreeDSecureVerification) InjectionUtil.getField(ThreeDSecureVerification.class, SingleTopUpThreeDSecureKey.class, value, "mThreeDSecure"), parcel );

                // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
                parcel .writeInt(((boolean) InjectionUtil.getField(boolean.class, SingleTopUpThreeDSecureKey.class, value, "mSaveCreditCardAfterPayment"))?1 : 0);

                // mShouldAnimate is looked up on LayoutKey rather than on the key's own class.
                parcel .writeInt(((boolean) InjectionUtil.getField(boolean.class, LayoutKey.class, value, "mShouldAnimate"))?1 : 0);
        }


    }


    public int describeContents() {
        return  0 ;
    }


    public SingleTopUpThreeDSecureKey getParcel() {
        return key;
    }

    public static SingleTopUpThreeDSecureKey read(Parcel parcel, IdentityCollection identityMap) {
        int identity =  parcel.readInt();
        SingleTopUpThreeDSecureKey value;
        // An identity already in the map means this object was read earlier in the same pass.
        if (identityMap.containsKey(identity)) {
            // A reserved identity that is still unfilled means the same object is partway through
            // construction, a cycle that the constructor-based rebuild cannot resolve.
            if (identityMap.isReserved(identity)) {
                throw (( ParcelerRuntimeException ) new  ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ) ;
            }
            value = (SingleTopUpThreeDSecureKey) identityMap.get(identity);
        } else {

            // The slot is reserved before the constructor runs so that a nested read of this
            // object is caught as a loop. The constructor reads the verification and then the
            // save-card int, matching the write order.
            int reservation = identityMap.reserve();
            value = new SingleTopUpThreeDSecureKey((new ThreeDSecureParceler()).fromParcel(parcel ), parcel .readInt()==1 );
            identityMap.put(reservation,  value);

            // mShouldAnimate is not a constructor argument, so it is read last and injected into
            // the LayoutKey field. Registering the object under the parcel's identity afterwards
            // lets later references in the same parcel resolve to this instance.
            InjectionUtil.setField(LayoutKey.class, value, "mShouldAnimate",  parcel .readInt()==1 ) ;
            identityMap.put(identity,  value);
            return value;
        }
        return value;
    }



}
