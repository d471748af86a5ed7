/*
 * Lets a SingleTopUpSuccessKey travel through an Android Parcel by writing its two boolean fields,
 * mIsSavingCreditCard and then the inherited mShouldAnimate, as 1 or 0 ints. Both write and read
 * go through an IdentityCollection. A repeated instance is written as just its id, and on reading
 * that id maps back to the same object. The field order in write must match the order in read, or
 * the flags are swapped on restore. createFromParcel and writeToParcel each start a fresh
 * IdentityCollection, so ids only have meaning within one parcel.
 */
package com.jaldatro.veon.sdk.finance.single.success;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import com.jaldatro.veon.sdk.flow.LayoutKey;

public class SingleTopUpSuccessKey$$Parcelable
    implements Parcelable, ParcelWrapper<com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey>
{

  private SingleTopUpSuccessKey singleTopUpSuccessKey$$0;
  @SuppressWarnings("unused")
  public static final Parcelable.Creator<SingleTopUpSuccessKey$$Parcelable> CREATOR
      = new Parcelable.Creator<SingleTopUpSuccessKey$$Parcelable>() {
    @Override
    public SingleTopUpSuccessKey$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new SingleTopUpSuccessKey$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public SingleTopUpSuccessKey$$Parcelable[] newArray(int size) {
      return new SingleTopUpSuccessKey$$Parcelable[size];
    }
  };

  public SingleTopUpSuccessKey$$Parcelable(SingleTopUpSuccessKey singleTopUpSuccessKey$$4) {
    singleTopUpSuccessKey$$0 = singleTopUpSuccessKey$$4;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    write(singleTopUpSuccessKey$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(SingleTopUpSuccessKey singleTopUpSuccessKey$$5, Parcel parcel$$6, int flags, IdentityCollection identityCache$$1) {
    // getKey returns -1 for an instance not yet seen. Otherwise only its existing id is written
    // and the fields are skipped, because the reader already has that object.
    int identity$$1 = identityCache$$1.getKey(singleTopUpSuccessKey$$5);
    if (identity$$1 != -1) {
      parcel$$6.writeInt(identity$$1);
    } else {
      // The id returned by put is written before the fields, so read can tell a first occurrence
      // from a back-reference.
      parcel$$6.writeInt(identityCache$$1.put(singleTopUpSuccessKey$$5));
      // The private fields are read reflectively by name, so renaming mIsSavingCreditCard or
      // LayoutKey's mShouldAnimate breaks parceling. true becomes 1 and false becomes 0.
      parcel$$6.writeInt(((Boolean) InjectionUtil.getField(java.lang.Boolean.TYPE, com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey.class, singleTopUpSuccessKey$$5, "mIsSavingCreditCard")).booleanValue()?1:0);
      parcel$$6.writeInt(((Boolean) InjectionUtil.getField(java.lang.Boolean.TYPE, LayoutKey.class, singleTopUpSuccessKey$$5, "mShouldAnimate")).booleanValue()?1:0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public SingleTopUpSuccessKey getParcel() {
    return singleTopUpSuccessKey$$0;
  }

  public static SingleTopUpSuccessKey read(Parcel parcel$$7, IdentityCollection identityCache$$3) {
    int id$$4 = parcel$$7.readInt();
    SingleTopUpSuccessKey singleTopUpSuccessKey$$8;
    // A known id means this instance was read earlier in the same parcel. A reserved but unfilled
    // id means it is still being built, which is a loop.
    if (identityCache$$3.containsKey(id$$4)) {
      if (identityCache$$3.isReserved(id$$4)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      singleTopUpSuccessKey$$8 = (com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey) identityCache$$3.get(id$$4);
    } else {
      // Reserve an id while the instance is being built so that loops are detected
      int id$$5 = identityCache$$3.reserve();
      // The first int is the saving flag, passed to the only constructor. The key is rebuilt as
      // true only when that int is exactly 1.
      singleTopUpSuccessKey$$8 = new com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey((parcel$$7.readInt() == 1));
      identityCache$$3.put(id$$5, singleTopUpSuccessKey$$8);
      // mShouldAnimate has no constructor argument, so it is set reflectively after the object
      // exists, from the second int.
      InjectionUtil.setField(LayoutKey.class, singleTopUpSuccessKey$$8, "mShouldAnimate", Boolean.valueOf(parcel$$7.readInt() == 1));
      // The object is also stored under the id read from the parcel, so later back-references to
      // that id return this instance.
      identityCache$$3.put(id$$4, singleTopUpSuccessKey$$8);
    }
    return singleTopUpSuccessKey$$8;
  }
}
