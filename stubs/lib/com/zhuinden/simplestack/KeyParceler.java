// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack;

import android.os.Parcelable;

public interface KeyParceler {

    Parcelable toParcelable(Object object);

    Object fromParcelable(Parcelable parcelable);
}
