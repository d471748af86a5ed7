/*
 * Wraps an InnerWebBrowserKey so it can travel in an Android Parcel. write first stores an
 * identity number. For a key not yet seen in the same IdentityCollection, it then stores the web
 * URL, the legal flag, the scope group and the inherited animate flag, in that fixed order. read
 * consumes the same order, rebuilds the key through its constructor and restores the animate flag
 * by reflection. The identity collection lets a key that appears twice in one parcel be written
 * once and read back as the same instance.
 */
package com.jaldatro.veon.sdk.html;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InnerWebBrowserKey$$Parcelable implements Parcelable, ParcelWrapper<InnerWebBrowserKey> {
    public static final Parcelable.Creator<InnerWebBrowserKey$$Parcelable> CREATOR = new Parcelable.Creator<InnerWebBrowserKey$$Parcelable>() {
        @Override
        public InnerWebBrowserKey$$Parcelable createFromParcel(Parcel parcel) {
            return new InnerWebBrowserKey$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public InnerWebBrowserKey$$Parcelable[] newArray(int size) {
            return new InnerWebBrowserKey$$Parcelable[size];
        }
    };

    private InnerWebBrowserKey innerWebBrowserKey$$0;

    public InnerWebBrowserKey$$Parcelable(InnerWebBrowserKey innerWebBrowserKey) {
        this.innerWebBrowserKey$$0 = innerWebBrowserKey;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.innerWebBrowserKey$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(InnerWebBrowserKey innerWebBrowserKey, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // An identity other than -1 means this key was already written in this pass, so only its
        // number is written and the fields are skipped.
        int identity = identityCollection.getKey(innerWebBrowserKey);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(innerWebBrowserKey));
        parcel.writeString((String) InjectionUtil.getField(String.class, InnerWebBrowserKey.class, innerWebBrowserKey, "mWebUrl"));
        // Booleans are stored as ints, 1 for true and 0 for false, which matches the == 1 checks
        // in read.
        parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, InnerWebBrowserKey.class, innerWebBrowserKey, "mIsLegalDocument")).booleanValue() ? 1 : 0);
        parcel.writeString((String) InjectionUtil.getField(String.class, InnerWebBrowserKey.class, innerWebBrowserKey, "mScopeGroup"));
        parcel.writeInt(((Boolean) InjectionUtil.getField(Boolean.TYPE, LayoutKey.class, innerWebBrowserKey, "mShouldAnimate")).booleanValue() ? 1 : 0);
    }

    public int describeContents() {
        return 0;
    }

    public InnerWebBrowserKey getParcel() {
        return this.innerWebBrowserKey$$0;
    }

    public static InnerWebBrowserKey read(Parcel parcel, IdentityCollection identityCollection) {
        boolean shouldAnimate = true;
        int identity = parcel.readInt();
        // A known identity returns the instance already built. A reserved identity means that key
        // is still being built, which is an instance loop, so deserialisation stops.
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (InnerWebBrowserKey) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int reservedIdentity = identityCollection.reserve();
        // Argument order follows write: the first readString is the URL, readInt is the legal flag
        // and the second readString is the scope group; the constructor rejects a blank URL.
        InnerWebBrowserKey innerWebBrowserKey = new InnerWebBrowserKey(parcel.readString(), parcel.readInt() == 1, parcel.readString());
        identityCollection.put(reservedIdentity, (Object) innerWebBrowserKey);
        // Any value other than 1 is read as false.
        if (parcel.readInt() != 1) {
            shouldAnimate = false;
        }
        InjectionUtil.setField(LayoutKey.class, innerWebBrowserKey, "mShouldAnimate", Boolean.valueOf(shouldAnimate));
        identityCollection.put(identity, (Object) innerWebBrowserKey);
        return innerWebBrowserKey;
    }
}
