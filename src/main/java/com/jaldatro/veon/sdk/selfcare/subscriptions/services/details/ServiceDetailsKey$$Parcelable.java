/*
 * Writes a ServiceDetailsKey into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so that an instance already written to the same parcel is stored only as its
 * identity number. write and read must keep the same order: the identity int, then the service id,
 * then the view-more flag as 0 or 1, then the inherited mShouldAnimate flag. The private fields
 * are read and set by name through InjectionUtil, and mShouldAnimate is reached on LayoutKey,
 * where it is declared.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServiceDetailsKey$$Parcelable implements Parcelable, ParcelWrapper<ServiceDetailsKey> {
  private ServiceDetailsKey serviceDetailsKey;

  public static final Parcelable.Creator<ServiceDetailsKey$$Parcelable> CREATOR = new Parcelable.Creator<ServiceDetailsKey$$Parcelable>() {
    @Override
    public ServiceDetailsKey$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts a fresh IdentityCollection, so identities are only meaningful
      // within one parcel.
      return new ServiceDetailsKey$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ServiceDetailsKey$$Parcelable[] newArray(int size) {
      return new ServiceDetailsKey$$Parcelable[size];
    }
  };

  public ServiceDetailsKey$$Parcelable(ServiceDetailsKey key) {
    serviceDetailsKey = key;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(serviceDetailsKey, parcel, flags, new IdentityCollection());
  }

  public static void write(ServiceDetailsKey key, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey returns -1 for an instance not yet written in this parcel. Otherwise only its
    // identity is written, as a back-reference.
    int identity = identityCollection.getKey(key);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the new identity, which is written before the fields so read can tell a first
      // occurrence from a repeat. Writing the same key K twice gives its identity plus three
      // fields the first time, and the bare identity the second time.
      parcel.writeInt(identityCollection.put(key));
      parcel.writeString(InjectionUtil.getField(java.lang.String.class, ServiceDetailsKey.class, key, "mServiceId"));
      // Booleans are stored as ints, 1 for true and 0 for false, and read back by comparing with
      // 1.
      parcel.writeInt(((InjectionUtil.getField(boolean.class, ServiceDetailsKey.class, key, "mShowViewMoreButton")) ? 1 : 0));
      parcel.writeInt(((InjectionUtil.getField(boolean.class, LayoutKey.class, key, "mShouldAnimate")) ? 1 : 0));
    }
  }

  @Override
  public int describeContents() {
    // Nothing in this key needs special marshalling, so no content flags are reported.
    return 0;
  }

  @Override
  public ServiceDetailsKey getParcel() {
    return serviceDetailsKey;
  }

  public static ServiceDetailsKey read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    ServiceDetailsKey result;
    // An identity seen before resolves to the instance already built, so repeats of K come back as
    // the same object.
    if (identityCollection.containsKey(identity)) {
      // A reserved identity belongs to an instance that is still being built. Reaching it again
      // means a reference cycle that constructor-based building cannot resolve.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      result = (ServiceDetailsKey) identityCollection.get(identity);
    } else {
      // The slot is reserved before construction so that a nested reference to this instance
      // during the build is detected as a loop.
      int reservedId = identityCollection.reserve();
      String serviceId = parcel.readString();
      boolean showViewMoreButton = parcel.readInt() == 1;
      // Built through the constructor, so a blank service id in the parcel fails here exactly as
      // it would on direct creation.
      ServiceDetailsKey key = new ServiceDetailsKey(serviceId, showViewMoreButton);
      identityCollection.put(reservedId, key);
      boolean shouldAnimate = parcel.readInt() == 1;
      // mShouldAnimate is not a constructor argument, so it is set on the finished instance by
      // reflection.
      InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", Boolean.valueOf(shouldAnimate));
      result = key;
      // The instance is stored under the identity read from the parcel, so later back-references
      // to it resolve.
      identityCollection.put(identity, result);
    }
    return result;
  }
}
