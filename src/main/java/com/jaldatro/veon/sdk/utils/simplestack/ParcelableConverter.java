/*
 * Converts simple-stack keys to and from Parcelable form by wrapping each LayoutKey in a
 * VeonParcelerWrapper, then unwrapping that wrapper on restore.
 */
package com.jaldatro.veon.sdk.utils.simplestack;

import android.os.Parcelable;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.zhuinden.simplestack.KeyParceler;

public final class ParcelableConverter implements KeyParceler {

    @Override
    public Parcelable toParcelable(Object state) {
        return new VeonParcelerWrapper((LayoutKey) state);
    }

    @Override
    public Object fromParcelable(Parcelable parcelable) {
        // Nullables.cast narrows the parcelable to the wrapper type.
        return ((VeonParcelerWrapper) Nullables.cast(parcelable)).getState();
    }

}
