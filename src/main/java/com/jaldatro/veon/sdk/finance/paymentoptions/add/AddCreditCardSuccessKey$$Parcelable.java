/*
 * Saves and restores an AddCreditCardSuccessKey in an Android Parcel for Parceler, using the same
 * layout as the error key's wrapper: an identity int, then, for a first occurrence, message
 * resource, sub-message resource and animate flag. Each writeToParcel or createFromParcel uses a
 * new IdentityCollection, so duplicates are collapsed only inside one operation.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class AddCreditCardSuccessKey$$Parcelable implements Parcelable, ParcelWrapper<AddCreditCardSuccessKey> {
  private AddCreditCardSuccessKey key;

  public static final Parcelable.Creator<AddCreditCardSuccessKey$$Parcelable> CREATOR = new Parcelable.Creator<AddCreditCardSuccessKey$$Parcelable>() {

    public AddCreditCardSuccessKey$$Parcelable createFromParcel(Parcel parcel) {
      return new AddCreditCardSuccessKey$$Parcelable(AddCreditCardSuccessKey$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AddCreditCardSuccessKey$$Parcelable[] newArray(int size) {
      return new AddCreditCardSuccessKey$$Parcelable[size];
    }
  };

  public AddCreditCardSuccessKey$$Parcelable(AddCreditCardSuccessKey key) {
    this.key = key;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(key, parcel, flags, new IdentityCollection());
  }

  public static void write(AddCreditCardSuccessKey key, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(key);
    // A key already written in this operation is stored as its identity alone, and read resolves
    // it later from the map.
    if (identity != -1) {
      // Already written: only store a reference to it
      parcel.writeInt(identity);
      return;
    } else {
      parcel.writeInt(identityMap.put(key));
      // Fields are fetched by reflection on their declared names, and the boxed results are
      // unboxed for writeInt and the 1 or 0 choice.
      parcel.writeInt(InjectionUtil.getField(Integer.TYPE, AddCreditCardSuccessKey.class, key, "mMessageRes"));
      parcel.writeInt(InjectionUtil.getField(Integer.TYPE, AddCreditCardSuccessKey.class, key, "mSubMessageRes"));
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, key, "mShouldAnimate") ? 1 : 0);
    }
  }

  @Override
  public AddCreditCardSuccessKey getParcel() {
    return key;
  }

  public static AddCreditCardSuccessKey read(Parcel parcel, IdentityCollection identityMap) {
    AddCreditCardSuccessKey output;
    int instance = parcel.readInt();
    // A reserved but unfilled identity means the key is referenced while it is still being built,
    // which cannot be resolved, so reading stops with an exception.
    if (identityMap.containsKey(instance)) {
      // Already read: reuse the earlier instance
      if (identityMap.isReserved(instance)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      output = (AddCreditCardSuccessKey) identityMap.get(instance);
      return output;
    } else {
      int reservation = identityMap.reserve();
      // Java evaluates arguments left to right, so the first readInt is the message resource and
      // the second is the sub-message, matching the write order.
      output = new AddCreditCardSuccessKey(parcel.readInt(), parcel.readInt());
      identityMap.put(reservation, output);
      // The animate flag is read last, after construction, and set on the LayoutKey field because
      // the constructor does not take it.
      InjectionUtil.setField(LayoutKey.class, output, "mShouldAnimate", Boolean.valueOf(parcel.readInt() == 1));
    }
    identityMap.put(instance, output);
    return output;
  }
}
