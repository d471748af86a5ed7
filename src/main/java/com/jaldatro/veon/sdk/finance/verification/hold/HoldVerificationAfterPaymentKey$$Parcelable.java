/*
 * Wraps a HoldVerificationAfterPaymentKey as a Parcelable, writing it to a Parcel and rebuilding
 * it from one. The parcel holds an identity int. Only the first time the key is seen in the
 * IdentityCollection, that int is followed by the maximum attempts, current attempts and animation
 * flag. Later occurrences write just the identity as a back-reference. read takes the same ints in
 * the same order and uses the collection to return the instance it already rebuilt when an
 * identity repeats.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HoldVerificationAfterPaymentKey$$Parcelable
    implements Parcelable, ParcelWrapper<HoldVerificationAfterPaymentKey> {
  private HoldVerificationAfterPaymentKey holdVerificationAfterPaymentKey$$0;

  public HoldVerificationAfterPaymentKey$$Parcelable(
    HoldVerificationAfterPaymentKey holdVerificationAfterPaymentKey$$2) {
    holdVerificationAfterPaymentKey$$0 = holdVerificationAfterPaymentKey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    HoldVerificationAfterPaymentKey$$Parcelable.write(holdVerificationAfterPaymentKey$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(
      HoldVerificationAfterPaymentKey holdVerificationAfterPaymentKey$$1, Parcel parcel$$3, int flags,
      IdentityCollection identityMap$$1) {
    // getKey returns -1 for a key not yet written to this collection; a key already written sends
    // only its identity.
    int identity$$1 = identityMap$$1.getKey(holdVerificationAfterPaymentKey$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(holdVerificationAfterPaymentKey$$1));
      // The fields are read by name through reflection, so renaming them in the key class breaks
      // this with no compile error. Example: max 3, current 2 and animate true give the ints
      // identity, 3, 2, 1.
      parcel$$3.writeInt(InjectionUtil.getField(int.class, HoldVerificationAfterPaymentKey.class, holdVerificationAfterPaymentKey$$1, "mMaxAttemptsCount"));
      parcel$$3.writeInt(InjectionUtil.getField(int.class, HoldVerificationAfterPaymentKey.class, holdVerificationAfterPaymentKey$$1, "mCurrentAttemptCount"));
      parcel$$3.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, holdVerificationAfterPaymentKey$$1, "mShouldAnimate") ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public HoldVerificationAfterPaymentKey getParcel() {
    return holdVerificationAfterPaymentKey$$0;
  }

  public static HoldVerificationAfterPaymentKey read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A slot that is reserved but not yet filled belongs to an instance still being built, so a
      // reference to it is a loop and reading stops with an exception.
      if (identityMap$$2.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (HoldVerificationAfterPaymentKey) identityMap$$2.get(identity$$2);
    } else {
      int key$$113 = identityMap$$2.reserve();
      // Java evaluates arguments left to right, so the first readInt is the maximum and the second
      // is the current count, matching the write order.
      HoldVerificationAfterPaymentKey holdVerificationAfterPaymentKey$$3 = new HoldVerificationAfterPaymentKey(parcel$$4.readInt(), parcel$$4.readInt());
      identityMap$$2.put(key$$113, holdVerificationAfterPaymentKey$$3);
      // The flag is stored as 1 or 0, and any other value reads back as false.
      InjectionUtil.setField(LayoutKey.class, holdVerificationAfterPaymentKey$$3, "mShouldAnimate", parcel$$4.readInt() == 1);
      identityMap$$2.put(identity$$2, holdVerificationAfterPaymentKey$$3);
      return holdVerificationAfterPaymentKey$$3;
    }
  }

  /**
   * Each top-level createFromParcel uses a fresh IdentityCollection, so back-references resolve
   * only within one parcelled object graph.
   */
  public static final Creator<HoldVerificationAfterPaymentKey$$Parcelable> CREATOR = new Creator<HoldVerificationAfterPaymentKey$$Parcelable>() {
    @Override
    public HoldVerificationAfterPaymentKey$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new HoldVerificationAfterPaymentKey$$Parcelable(HoldVerificationAfterPaymentKey$$Parcelable.read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public HoldVerificationAfterPaymentKey$$Parcelable[] newArray(int size) {
      return new HoldVerificationAfterPaymentKey$$Parcelable[size];
    }
  };
}
