/*
 * Parcelable wrapper that carries a HoldVerificationKey across a Parcel, using an
 * IdentityCollection so a key met twice in one graph is written once and rebuilt once. Writing and
 * reading must agree on the order identity, maximum, current, animation flag.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HoldVerificationKey$$Parcelable implements Parcelable, ParcelWrapper<HoldVerificationKey> {
  private HoldVerificationKey holdVerificationKey$$0;

  public HoldVerificationKey$$Parcelable(HoldVerificationKey holdVerificationKey$$2) {
    holdVerificationKey$$0 = holdVerificationKey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    HoldVerificationKey$$Parcelable.write(holdVerificationKey$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(
      HoldVerificationKey holdVerificationKey$$1, Parcel parcel$$3, int flags,
      IdentityCollection identityMap$$1) {
    // -1 means the key is new to this collection; otherwise only its existing identity is written
    // as a reference.
    int identity$$1 = identityMap$$1.getKey(holdVerificationKey$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(holdVerificationKey$$1));
      // Reflective lookups by field name: renaming either count field, or mShouldAnimate in
      // LayoutKey, breaks these calls at runtime.
      parcel$$3.writeInt(InjectionUtil.getField(int.class, HoldVerificationKey.class, holdVerificationKey$$1, "mMaxAttemptsCount"));
      parcel$$3.writeInt(InjectionUtil.getField(int.class, HoldVerificationKey.class, holdVerificationKey$$1, "mCurrentAttemptCount"));
      parcel$$3.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, holdVerificationKey$$1, "mShouldAnimate") ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public HoldVerificationKey getParcel() {
    return holdVerificationKey$$0;
  }

  public static HoldVerificationKey read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // Hitting a reserved slot means the identity points back at an instance still under
      // construction, which cannot be resolved.
      if (identityMap$$2.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (HoldVerificationKey) identityMap$$2.get(identity$$2);
    } else {
      int key$$113 = identityMap$$2.reserve();
      // The two readInt calls run left to right, giving (max, current) in the order they were
      // written; for example, the ints 4, 1 restore a key with 4 allowed attempts and 1 remaining.
      HoldVerificationKey holdVerificationKey$$3 = new HoldVerificationKey(parcel$$4.readInt(), parcel$$4.readInt());
      identityMap$$2.put(key$$113, holdVerificationKey$$3);
      // The slot is filled before the flag is set, so references met later resolve to this
      // instance.
      InjectionUtil.setField(LayoutKey.class, holdVerificationKey$$3, "mShouldAnimate", parcel$$4.readInt() == 1);
      identityMap$$2.put(identity$$2, holdVerificationKey$$3);
      return holdVerificationKey$$3;
    }
  }

  /**
   * A fresh IdentityCollection per top-level read keeps identities from one parcel from matching
   * objects in another.
   */
  public static final Creator<HoldVerificationKey$$Parcelable> CREATOR = new Creator<HoldVerificationKey$$Parcelable>() {
    @Override
    public HoldVerificationKey$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new HoldVerificationKey$$Parcelable(HoldVerificationKey$$Parcelable.read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public HoldVerificationKey$$Parcelable[] newArray(int size) {
      return new HoldVerificationKey$$Parcelable[size];
    }
  };
}
