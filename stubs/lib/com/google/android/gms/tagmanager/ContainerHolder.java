// Stand-in for Google Play services (this artifact is not served by any registry here): only the members the app calls.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    void refresh();
}
