/*
 * Parceler wrapper that flattens a DiscoveryKey into an Android Parcel and rebuilds it. It reads
 * and writes the key's private fields by reflection through InjectionUtil. Each top-level write or
 * read uses its own IdentityCollection, which gives each instance an integer id. An instance seen
 * before is written as just its id and restored as the same object. Write order is id, state name,
 * then animate flag, and read must consume fields in exactly that order.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DiscoveryKey$$Parcelable implements Parcelable, ParcelWrapper<DiscoveryKey> {
    private DiscoveryKey discoveryKey$$0;

    public static final Parcelable.Creator<DiscoveryKey$$Parcelable> CREATOR = new Parcelable.Creator<DiscoveryKey$$Parcelable>() {
        @Override
        public DiscoveryKey$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new DiscoveryKey$$Parcelable(DiscoveryKey$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DiscoveryKey$$Parcelable[] newArray(int size) {
            return new DiscoveryKey$$Parcelable[size];
        }
    };

    public DiscoveryKey$$Parcelable(DiscoveryKey discoveryKey$$2) {
        discoveryKey$$0 = discoveryKey$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(discoveryKey$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(DiscoveryKey discoveryKey$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identitySet$$0) {
        // getKey returns -1 for an unseen instance. A known instance is written as its id alone,
        // with no fields.
        int identity$$0 = identitySet$$0.getKey(discoveryKey$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identitySet$$0.put(discoveryKey$$1));
            DiscoverState discoverState$$2 = (DiscoverState)InjectionUtil.getField(DiscoverState.class, DiscoveryKey.class, discoveryKey$$1, "mDiscoverState");
            // The enum travels by constant name, and null travels as a null string. Renaming a
            // DiscoverState constant makes valueOf throw when reading a parcel written with the
            // old name.
            parcel$$1.writeString(discoverState$$2 == null ? null : discoverState$$2.name());
            // The boolean is written as 1 or 0, and read treats only 1 as true.
            parcel$$1.writeInt((Boolean)InjectionUtil.getField(boolean.class, LayoutKey.class, discoveryKey$$1, "mShouldAnimate") ? 1 : 0);
        }
    }

    @Override
    public DiscoveryKey getParcel() {
        return discoveryKey$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static DiscoveryKey read(Parcel parcel$$2, IdentityCollection identitySet$$1) {
        DiscoveryKey discoveryKey$$3;
        int identity$$1 = parcel$$2.readInt();
        if (identitySet$$1.containsKey(identity$$1)) {
            // A known id that is still reserved means the instance is mid-construction, so
            // following it would recurse forever.
            if (identitySet$$1.isReserved(identity$$1)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            discoveryKey$$3 = (DiscoveryKey) identitySet$$1.get(identity$$1);
        } else {
            // A slot is reserved and filled with the new instance before any fields are read.
            // Nested references to it can then resolve to this same object.
            int reserved$$0 = identitySet$$1.reserve();
            discoveryKey$$3 = new DiscoveryKey();
            identitySet$$1.put(reserved$$0, discoveryKey$$3);
            String s$$0 = parcel$$2.readString();
            DiscoverState discoverState$$1 = s$$0 == null ? null : (DiscoverState) Enum.valueOf(DiscoverState.class, s$$0);
            InjectionUtil.setField(DiscoveryKey.class, discoveryKey$$3, "mDiscoverState", discoverState$$1);
            boolean mShouldAnimate$$2 = parcel$$2.readInt() == 1;
            InjectionUtil.setField(LayoutKey.class, discoveryKey$$3, "mShouldAnimate", mShouldAnimate$$2);
            // The instance is also registered under the id read from the parcel, so later
            // references carrying that id return it.
            identitySet$$1.put(identity$$1, discoveryKey$$3);
        }
        return discoveryKey$$3;
    }

}
