/*
 * Flattens a ContactsSearchKey into an Android Parcel and restores it. Values are written in this
 * order: an identity number, the selected contact list and the mShouldAnimate flag. The list is
 * written as its size, or -1 for a null list, followed by a presence flag and a long for each
 * element. An IdentityCollection tracks instances already handled within one write or read, so a
 * key met again is encoded only by its identity number. Fields are read and written by reflection
 * through their names, so renaming mSelectedContacts or mShouldAnimate breaks this class.
 */
package com.solvarel.mgm.invite.sms.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContactsSearchKey$$Parcelable implements Parcelable, ParcelWrapper<ContactsSearchKey> {
  /**
   * The key this wrapper carries; it is written by writeToParcel and returned by getParcel.
   */
  private ContactsSearchKey contactsSearchKey$$0;

  /**
   * Each parcel read starts a new IdentityCollection, so identities are shared only within a
   * single read.
   */
  public static final Parcelable.Creator<ContactsSearchKey$$Parcelable> CREATOR = new Creator<ContactsSearchKey$$Parcelable>() {
    @Override
    public ContactsSearchKey$$Parcelable createFromParcel(Parcel parcel) {
      return new ContactsSearchKey$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ContactsSearchKey$$Parcelable[] newArray(int size) {
      return new ContactsSearchKey$$Parcelable[size];
    }
  };

  public ContactsSearchKey$$Parcelable(ContactsSearchKey contactsSearchKey$$2) {
    contactsSearchKey$$0 = contactsSearchKey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each write also starts an empty identity collection.
    write(contactsSearchKey$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(ContactsSearchKey contactsSearchKey$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // -1 means this key has not been written in this pass yet; any other value is its identity
    // from an earlier write.
    int identity = identityCollection.getKey(contactsSearchKey$$1);
    if (identity != -1) {
      // A repeat is written only as its identity number, and read turns it back into the already
      // built instance.
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(contactsSearchKey$$1));
      // A null list is written as -1 alone, with no elements following.
      if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Long>>(), ContactsSearchKey.class, contactsSearchKey$$1, "mSelectedContacts") == null) {
        parcel.writeInt(-1);
      } else {
        // Example: list [5, null] with mShouldAnimate true writes 2, then 1 and 5L, then -1, then
        // 1 for the flag.
        parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Long>>(), ContactsSearchKey.class, contactsSearchKey$$1, "mSelectedContacts").size());
        for (Long long$$0 : InjectionUtil.getField(new InjectionUtil.GenericType<List<Long>>(), ContactsSearchKey.class, contactsSearchKey$$1, "mSelectedContacts")) {
          // Each element gets its own marker, -1 for null and 1 for a value, so null ids survive
          // the round trip.
          if (long$$0 == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            parcel.writeLong(long$$0);
          }
        }
      }
      // The flag lives on LayoutKey, so it is read from that class's field, not from
      // ContactsSearchKey.
      parcel.writeInt(InjectionUtil.getField(boolean.class, LayoutKey.class, contactsSearchKey$$1, "mShouldAnimate").booleanValue() ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public ContactsSearchKey getParcel() {
    return contactsSearchKey$$0;
  }

  public static ContactsSearchKey read(Parcel parcel, IdentityCollection identityCollection) {
    // The first int is always the identity written by write.
    int id$$1 = parcel.readInt();
    int id$$2 = id$$1;
    if (identityCollection.containsKey(id$$2)) {
        // A reserved identity means the key is still being built, so returning it would give a
        // half-made object; reading stops with an exception instead.
        if (identityCollection.isReserved(id$$2)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (ContactsSearchKey) identityCollection.get(id$$2);
    } else {
        // The slot is reserved before any fields are read, so a nested reference to this key is
        // caught by the check above.
        int id$$3 = identityCollection.reserve();

        ArrayList<Long> arrayList$$0;
        int int$$2 = parcel.readInt();
        // A negative size restores a null list, mirroring the -1 written for null.
        if (int$$2 < 0) {
            arrayList$$0 = null;
        } else {
            arrayList$$0 = new ArrayList<Long>(int$$2);
            for (int int$$1 = 0 ;int$$1 < int$$2; int$$1++) {
                Long long$$1;
                int int$$0 = parcel.readInt();
                // A negative marker stands for a null element; otherwise the next long is read.
                if (int$$0 < 0) {
                    long$$1 = null;
                } else {
                    long$$1 = parcel.readLong();
                }
                arrayList$$0.add(long$$1);
            }
        }
        // The list goes in through the constructor, since mSelectedContacts is final on the key.
        ContactsSearchKey contactsSearchKey$$4 = new ContactsSearchKey(arrayList$$0);
        identityCollection.put(id$$3, contactsSearchKey$$4);
        // The flag is set after construction by reflection, reading the last int of this key:
        // exactly 1 gives true, anything else false.
        InjectionUtil.setField(LayoutKey.class, contactsSearchKey$$4, "mShouldAnimate", parcel.readInt() == 1);
        // Stored under the identity read from the parcel, so later references to that number
        // resolve to this instance.
        identityCollection.put(id$$2, contactsSearchKey$$4);
        return contactsSearchKey$$4;
    }
  }
}
