/*
 * Builds a DashboardApi through ServiceGenerator from a context, access token and device id. Each
 * getInstance call creates a new instance rather than reusing one, and an IdmException from
 * ServiceGenerator propagates to the caller.
 */
package com.jaldatro.ep.partner.opco.dashboard.network;

import android.content.Context;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;

public final class DashboardApiInstance {

    private final DashboardApi dashboardApi;

    private DashboardApiInstance(Context context, String accessToken, String deviceId) throws IdmException{
        dashboardApi = ServiceGenerator.createService(context, DashboardApi.class, accessToken, deviceId);
    }

    public static DashboardApiInstance getInstance(Context context, String accessToken, String deviceId) throws IdmException{
        return new DashboardApiInstance(context, accessToken, deviceId);
    }

    public DashboardApi getDashboardApi() {
        return dashboardApi;
    }
}
