/*
 * Lets a JoinOpcoKey travel through an Android Parcel as a Parcelable for the Parceler library.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods. Those two methods must use the same int order: identity, then the url value,
 * then the animate flag as 1 or 0. Both fields are reached by reflection through InjectionUtil,
 * with each field name given as a string.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.joinopco;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class JoinOpcoKey$$Parcelable
        implements Parcelable, ParcelWrapper<JoinOpcoKey> {
    private JoinOpcoKey joinOpcoKey$$0;

    public JoinOpcoKey$$Parcelable(JoinOpcoKey key) {
        joinOpcoKey$$0 = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JoinOpcoKey getParcel() {
        return joinOpcoKey$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(joinOpcoKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(JoinOpcoKey key, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for a key not yet in this collection. An instance seen earlier is
        // written as its identity alone, so the reader can hand back that same object.
        int identity = identityMap.getKey(key);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(key));
        // Field names are looked up as strings, so renaming mJoinOpCoUrl in JoinOpcoKey or
        // mShouldAnimate in LayoutKey fails when the app runs, not when it compiles.
        parcel.writeInt((InjectionUtil.getField(Integer.TYPE, JoinOpcoKey.class, key, "mJoinOpCoUrl")).intValue());
        parcel.writeInt((InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, key, "mShouldAnimate")).booleanValue() ? 1 : 0);
    }

    public static JoinOpcoKey read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (JoinOpcoKey) identityMap.get(identity);
        }
        // Reserve the slot before construction so that instance loops are detected
        int reservation = identityMap.reserve();
        // The constructor reads the url int straight from the parcel, so this must stay the first
        // read after the identity, matching the order in write.
        JoinOpcoKey key = new JoinOpcoKey((parcel.readInt()));
        identityMap.put(reservation, key);
        InjectionUtil.setField(LayoutKey.class, key, "mShouldAnimate", parcel.readInt() == 1);
        identityMap.put(identity, key);
        return key;
    }

    public static final Parcelable.Creator<JoinOpcoKey$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }

        public JoinOpcoKey$$Parcelable fromParcel(Parcel parcel) {
            return new JoinOpcoKey$$Parcelable(JoinOpcoKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public JoinOpcoKey$$Parcelable[] newTypedArray(int size) {
            return new JoinOpcoKey$$Parcelable[size];
        }
    };
}
