/*
 * Wraps a ThreeDSecureAfterPaymentKey so Android can parcel it. write stores the key's 3-D Secure
 * verification through ThreeDSecureParceler, then the inherited mShouldAnimate flag as an int, and
 * read restores them in the same order. Both directions go through an IdentityCollection, so an
 * instance already handled in the same pass is replaced by its integer id and shared references
 * stay shared. CREATOR rebuilds the wrapper through read with a fresh collection, and getParcel
 * hands back the wrapped key.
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

public class ThreeDSecureAfterPaymentKey$$Parcelable
    implements Parcelable, ParcelWrapper<com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey>
{

  private com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey threeDSecureAfterPaymentKey$$0;

  public ThreeDSecureAfterPaymentKey$$Parcelable(com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey threeDSecureAfterPaymentKey$$2) {
    this.threeDSecureAfterPaymentKey$$0 = threeDSecureAfterPaymentKey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(threeDSecureAfterPaymentKey$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey threeDSecureAfterPaymentKey$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
    // getKey returns -1 when this key has not yet been written in the current pass. Otherwise only
    // the earlier id is written and the fields are skipped.
    int identity$$1 = parcelContext$$1.getKey(threeDSecureAfterPaymentKey$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // put assigns a new id, and that id is written first so that read can look the instance up
      // before reading its fields.
      parcel$$1.writeInt(parcelContext$$1.put(threeDSecureAfterPaymentKey$$1));
      // Field order here must match read: the verification first, then the animate flag as 1 or 0.
      // Both fields are reached by reflection using their names, so renaming mThreeDSecure or
      // mShouldAnimate breaks parceling.
      new ThreeDSecureParceler().toParcel(InjectionUtil.getField(ThreeDSecureVerification.class, ThreeDSecureAfterPaymentKey.class, threeDSecureAfterPaymentKey$$1, "mThreeDSecure"), parcel$$1);
      parcel$$1.writeInt((InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, threeDSecureAfterPaymentKey$$1, "mShouldAnimate").booleanValue()) ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey getParcel() {
    return threeDSecureAfterPaymentKey$$0;
  }

  public static com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
    // The first int is the identity that write stored. An id already in the context means the same
    // instance appeared earlier in this parcel.
    int id$$1 = parcel$$2.readInt();
    if (parcelContext$$2.containsKey(id$$1)) {
      // A reserved id belongs to an object that is still being built. A reference back to it here
      // would be a cycle that cannot be resolved.
      if (parcelContext$$2.isReserved(id$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ThreeDSecureAfterPaymentKey) parcelContext$$2.get(id$$1);
    }
    // The slot is reserved before the constructor runs, so a nested reference to this key during
    // construction is detected as a loop.
    int identity$$5 = parcelContext$$2.reserve();
    ThreeDSecureVerification threeDSecureVerification$$1;
    threeDSecureVerification$$1 = new ThreeDSecureParceler().fromParcel(parcel$$2);
    com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey threeDSecureAfterPaymentKey$$1 = new com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentKey(threeDSecureVerification$$1);
    // The new key is registered under the reserved slot as soon as it exists, before the flag is
    // read.
    parcelContext$$2.put(identity$$5, threeDSecureAfterPaymentKey$$1);
    // Only the value 1 gives true. Any other int, such as 0 or 2, gives false.
    InjectionUtil.setField(LayoutKey.class, threeDSecureAfterPaymentKey$$1, "mShouldAnimate", Boolean.valueOf(parcel$$2.readInt() == 1));
    // The key is also registered under the id taken from the parcel, so later back-references that
    // use that id resolve to this object.
    parcelContext$$2.put(id$$1, threeDSecureAfterPaymentKey$$1);
    return threeDSecureAfterPaymentKey$$1;
  }

  public static final Parcelable.Creator<ThreeDSecureAfterPaymentKey$$Parcelable> CREATOR = new Parcelable.Creator<ThreeDSecureAfterPaymentKey$$Parcelable>()
  {

    @Override
    public ThreeDSecureAfterPaymentKey$$Parcelable createFromParcel(Parcel parcel$$4) {
      // Each top-level unparcel starts a new IdentityCollection, so ids from different parcels
      // never mix.
      return new ThreeDSecureAfterPaymentKey$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public ThreeDSecureAfterPaymentKey$$Parcelable[] newArray(int size) {
      return new ThreeDSecureAfterPaymentKey$$Parcelable[size];
    }
  }
;
}
