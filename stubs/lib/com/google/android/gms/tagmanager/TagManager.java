// Stand-in for Google Play services (this artifact is not served by any registry here): only the members the app calls.
// There is no Tag Manager server: loading a container answers at once with a network error, as the real one does
// when it cannot reach the server, so the app goes on without a container.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLoggingEnabled;

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLoggingEnabled = enabled;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        final Status status = new Status(CommonStatusCodes.NETWORK_ERROR);
        return PendingResults.<ContainerHolder>immediatePendingResult(new ContainerHolder() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public void refresh() {
            }
        });
    }
}
