/*
 * Lets an OffersCheckoutKey travel in an Android Parcel through Parceler's identity scheme. write
 * puts an identity int first, and for an object not yet written it adds the OfferInfo through
 * OfferModelParceler, then mRussiaSkipDetails and the inherited mShouldAnimate as 0/1 ints. read
 * consumes the same values in the same order, rebuilds the key through its constructor and injects
 * mShouldAnimate by reflection. For example, a new key with skip false and animate true writes id,
 * the model data, 0, 1. Any change to the field order must be made in both methods.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;
import com.jaldatro.veon.sdk.utils.parcel.OfferModelParceler;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OffersCheckoutKey$$Parcelable
    implements Parcelable, ParcelWrapper<OffersCheckoutKey> {
  private OffersCheckoutKey offersCheckoutKey;

  public OffersCheckoutKey$$Parcelable(OffersCheckoutKey offersCheckoutKey$$2) {
    offersCheckoutKey = offersCheckoutKey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts a fresh identity map, so repeated references are shared only
    // within this one parcel.
    write(offersCheckoutKey, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(OffersCheckoutKey offersCheckoutKey$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A return of -1 means this instance has not been written yet in this parcel.
    int identity$$2 = identityMap$$0.getKey(offersCheckoutKey$$1);
    if (identity$$2 != -1) {
      // An instance already written is stored as its identity number alone, and read resolves it
      // from the map.
      parcel$$1.writeInt(identity$$2);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(offersCheckoutKey$$1));
      new OfferModelParceler().toParcel(InjectionUtil.getField(OfferInfo.class, OffersCheckoutKey.class, offersCheckoutKey$$1, "mCheckoutModel"), parcel$$1);
      // Private fields are read by their literal names, so renaming mRussiaSkipDetails or
      // LayoutKey.mShouldAnimate breaks serialization.
      parcel$$1.writeInt(InjectionUtil.getField(boolean.class, OffersCheckoutKey.class, offersCheckoutKey$$1, "mRussiaSkipDetails") ? 1 : 0);
      parcel$$1.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, offersCheckoutKey$$1, "mShouldAnimate") ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // The key holds no file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public OffersCheckoutKey getParcel() {
    return offersCheckoutKey;
  }

  public static OffersCheckoutKey read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    OffersCheckoutKey offersCheckoutKey$$3;
    int identity$$3 = parcel$$2.readInt();
    // A known identity means the key was already read in this parcel and the existing instance is
    // reused.
    if (identityMap$$1.containsKey(identity$$3)) {
      // A reserved identity belongs to an object still being built, which indicates a reference
      // cycle.
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      offersCheckoutKey$$3 = (OffersCheckoutKey) identityMap$$1.get(identity$$3);
    } else {
      // A slot is reserved before the nested model is read, so a cycle back to this key is
      // detected instead of recursing.
      int key$$3 = identityMap$$1.reserve();
      OfferInfo checkoutModel = new OfferModelParceler().fromParcel(parcel$$2);
      // Any stored value other than 1 is read as false.
      boolean russiaSkipDetails = parcel$$2.readInt() == 1 ? true : false;
      OffersCheckoutKey offersCheckoutKey$$2 = new OffersCheckoutKey(checkoutModel, russiaSkipDetails);
      identityMap$$1.put(key$$3, offersCheckoutKey$$2);
      boolean shouldAnimate = parcel$$2.readInt() == 1 ? true : false;
      // mShouldAnimate is not a constructor argument, so it is restored by reflection on LayoutKey
      // after construction.
      InjectionUtil.setField(LayoutKey.class, offersCheckoutKey$$2, "mShouldAnimate", shouldAnimate);
      // The key is registered under the parcel's identity so that later references in the same
      // parcel resolve to this instance.
      identityMap$$1.put(identity$$3, offersCheckoutKey$$2);
      offersCheckoutKey$$3 = offersCheckoutKey$$2;
    }
    return offersCheckoutKey$$3;
  }

  public static final Parcelable.Creator<OffersCheckoutKey$$Parcelable> CREATOR = new Creator<OffersCheckoutKey$$Parcelable>() {
    @Override
    public OffersCheckoutKey$$Parcelable[] newArray(int size) {
      return new OffersCheckoutKey$$Parcelable[size];
    }

    @Override
    public OffersCheckoutKey$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each parcel is unpacked with a fresh identity map, matching the map writeToParcel starts
      // with.
      return new OffersCheckoutKey$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  };
}
