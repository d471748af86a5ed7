/*
 * Parcelable envelope for a LayoutKey. writeToParcel first writes three strings: the key's class
 * name, the class name of its Parceler wrapper (null when Parceler cannot wrap it) and its
 * animator change handler's class name. The wrapped key follows only when a wrapper exists. The
 * Parcel constructor reads the names back in that order and rebuilds the key. The handler is
 * recreated from its public no-arg constructor, so only its class survives, not its state.
 */
package com.jaldatro.veon.sdk.utils.simplestack;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;

import org.parceler.ParcelerRuntimeException;
import org.parceler.Parcels;

import com.jaldatro.veon.sdk.flow.LayoutKey;

class VeonParcelerWrapper implements Parcelable {

    private LayoutKey state;

    VeonParcelerWrapper(final LayoutKey state) {
        this.state = state;
    }

    protected VeonParcelerWrapper(Parcel in) {
        String keyClass = in.readString();
        String stateParcellClass = in.readString();
        String handlerClass = in.readString();
        try {
            Class<?> keyCls = Class.forName(keyClass);
            Class<?> handlerCls = Class.forName(handlerClass);
            // Keys annotated with Parceler's @Parcel are read back from the payload. Other keys
            // come from their public no-arg constructor, so none of their field values are
            // restored from the parcel.
            if (keyCls.isAnnotationPresent(org.parceler.Parcel.class)) {
                Class<?> stateParcelCls = Class.forName(stateParcellClass);
                // The wrapper class's own class loader reads the nested Parcelable, and
                // Parcels.unwrap turns it back into the key object.
                state = Parcels.unwrap(in.readParcelable(stateParcelCls.getClassLoader()));
            } else {
                state = (LayoutKey) keyCls.getConstructor().newInstance();
            }
            state.setAnimatorViewChangeHandler(
                    (com.zhuinden.simplestack.navigator.changehandlers.AnimatorViewChangeHandler) handlerCls.getConstructor().newInstance());
        } catch (IllegalAccessException e) {
            throw createRestoreError(e);
        } catch (NoSuchMethodException e) {
            throw createRestoreError(e);
        } catch (InstantiationException e) {
            throw createRestoreError(e);
        } catch (InvocationTargetException e) {
            throw createRestoreError(e);
        } catch (ClassNotFoundException e) {
            throw createRestoreError(e);
        }
    }

    public LayoutKey getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state.getClass().getName());
        Parcelable parcel = null;
        String parcelClass = null;
        // Parcels.wrap throws ParcelerRuntimeException for keys it cannot wrap. In that case a
        // null class name is written and no payload follows.
        try {
            parcel = Parcels.wrap(state);
            parcelClass = parcel.getClass().getName();
        } catch (ParcelerRuntimeException ignored) {
        }
        dest.writeString(parcelClass);
        dest.writeString(state.getAnimatorViewChangeHandler().getClass().getName());
        // The payload goes last, after the three strings, which matches the read order in the
        // Parcel constructor.
        if (parcel != null) {
            dest.writeParcelable(parcel, flags);
        }
    }

    public static final Creator<VeonParcelerWrapper> CREATOR = new Creator<VeonParcelerWrapper>() {
        @Override
        public VeonParcelerWrapper createFromParcel(Parcel in) {
            return new VeonParcelerWrapper(in);
        }

        @Override
        public VeonParcelerWrapper[] newArray(int size) {
            return new VeonParcelerWrapper[size];
        }
    };

    private IllegalStateException createRestoreError(Exception e) {
        return new IllegalStateException("Class cannot be restored", e);
    }

}
