/*
 * Lets a RussiaCheckoutKey travel through an Android Parcel. write records an identity number and,
 * the first time a key is seen, its offer id and the inherited animate flag; read reverses this
 * and returns the earlier instance when an identity number repeats. The IdentityCollection passed
 * between calls keeps shared references shared and detects loops. writeToParcel and CREATOR each
 * start with a fresh collection.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RussiaCheckoutKey$$Parcelable
    implements Parcelable, ParcelWrapper<RussiaCheckoutKey> {
  private RussiaCheckoutKey russiaCheckoutKey$$0;

  public RussiaCheckoutKey$$Parcelable(RussiaCheckoutKey russiaCheckoutKey$$2) {
    russiaCheckoutKey$$0 = russiaCheckoutKey$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(russiaCheckoutKey$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(RussiaCheckoutKey russiaCheckoutKey$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A result of -1 sends the key to the else branch, where put assigns a new identity that is
    // written ahead of the fields.
    int identity$$0 = identityMap$$0.getKey(russiaCheckoutKey$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(russiaCheckoutKey$$1));
        parcel$$1.writeString(InjectionUtil.getField(String.class, RussiaCheckoutKey.class, russiaCheckoutKey$$1, "mOfferId"));
        // The boolean is stored as an int, 1 or 0; read treats only 1 as true.
        parcel$$1.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, russiaCheckoutKey$$1, "mShouldAnimate") ? 1 : 0);
    }
  }

  @Override
  public RussiaCheckoutKey getParcel() {
    return russiaCheckoutKey$$0;
  }

  public static RussiaCheckoutKey read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved identity belongs to an object still under construction, so meeting it again
      // means a reference loop and reading stops with an exception.
      if (identityMap$$1.isReserved(identity$$1)) {
      throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RussiaCheckoutKey) identityMap$$1.get(identity$$1);
    }
    RussiaCheckoutKey russiaCheckoutKey$$3;
    // The slot is reserved before construction, so a loop hit while building is caught by the
    // isReserved check above.
    int i$$0 = identityMap$$1.reserve();
    RussiaCheckoutKey russiaCheckoutKey$$1;
    // Reads must match write's order: the offer id string first, then the animate int.
    russiaCheckoutKey$$1 = new RussiaCheckoutKey(
        parcel$$2.readString()
    );
    identityMap$$1.put(i$$0, russiaCheckoutKey$$1);
    boolean shouldAnimate$$0;
    russiaCheckoutKey$$3 = russiaCheckoutKey$$1;
    shouldAnimate$$0 = parcel$$2.readInt() == 1;
    InjectionUtil.setField(LayoutKey.class, russiaCheckoutKey$$3, "mShouldAnimate", shouldAnimate$$0);
    // Also stored under the identity read from the parcel, so later references to that number
    // return this instance.
    identityMap$$1.put(identity$$1, russiaCheckoutKey$$3);
    return russiaCheckoutKey$$3;
  }

  public static final Parcelable.Creator<RussiaCheckoutKey$$Parcelable> CREATOR = new Parcelable.Creator<RussiaCheckoutKey$$Parcelable>() {
    @Override
    public RussiaCheckoutKey$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new RussiaCheckoutKey$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public RussiaCheckoutKey$$Parcelable[] newArray(int size) {
      return new RussiaCheckoutKey$$Parcelable[size];
    }
  };
}
