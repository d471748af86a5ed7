/*
 * Lets a CreateAutoTopUpSuccessKey travel in an Android Parcel by writing and reading its one
 * stored value, the mShouldAnimate flag inherited from LayoutKey, through reflection with
 * InjectionUtil. The write and read paths each share one IdentityCollection for the whole pass. An
 * instance already seen in that pass is written as just its identity number, and on reading that
 * number resolves to the same object.
 */
package com.jaldatro.veon.sdk.finance.auto.create.success;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class CreateAutoTopUpSuccessKey$$Parcelable implements Parcelable, ParcelWrapper<CreateAutoTopUpSuccessKey> {
  private CreateAutoTopUpSuccessKey createAutoTopUpSuccessKey;

  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<CreateAutoTopUpSuccessKey$$Parcelable> CREATOR = new Parcelable.Creator<CreateAutoTopUpSuccessKey$$Parcelable>() {
    @Override
    public CreateAutoTopUpSuccessKey$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts with an empty IdentityCollection, so identity numbers only have
      // meaning inside one parcel.
      return new CreateAutoTopUpSuccessKey$$Parcelable(CreateAutoTopUpSuccessKey$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public CreateAutoTopUpSuccessKey$$Parcelable[] newArray(int size) {
      return new CreateAutoTopUpSuccessKey$$Parcelable[size];
    }
  };

  public CreateAutoTopUpSuccessKey$$Parcelable(CreateAutoTopUpSuccessKey key) {
    createAutoTopUpSuccessKey = key;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    CreateAutoTopUpSuccessKey$$Parcelable.write(createAutoTopUpSuccessKey, parcel, flags, new IdentityCollection());
  }

  public static void write(CreateAutoTopUpSuccessKey key, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet seen in this pass; the number from put is then
    // written, followed by the flag as 1 or 0. If the same key is written twice in one pass, the
    // first write gives its id and the flag, and the second gives only the id.
    int identity = identityMap.getKey(key);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(key));
      parcel.writeInt((InjectionUtil.getField(boolean.class, LayoutKey.class, key, "mShouldAnimate")) ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public CreateAutoTopUpSuccessKey getParcel() {
    return createAutoTopUpSuccessKey;
  }

  public static CreateAutoTopUpSuccessKey read(Parcel parcel, IdentityCollection identityMap) {
    int id = parcel.readInt();
    CreateAutoTopUpSuccessKey key;
    if (identityMap.containsKey(id)) {
      // An id that is reserved but not yet filled means the read has looped back into an instance
      // that is still being built.
      if (identityMap.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      key = (CreateAutoTopUpSuccessKey) identityMap.get(id);
    } else {
      // The slot is reserved before any field is read, so a nested read that reaches this id hits
      // the reserved check instead of recursing.
      int reservation = identityMap.reserve();
      key = new CreateAutoTopUpSuccessKey();
      identityMap.put(reservation, key);
      // The read order must match write: the identity int first, then the flag int, where 1 means
      // true.
      InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", parcel.readInt() == 1);
      identityMap.put(id, key);
    }
    return key;
  }
}
