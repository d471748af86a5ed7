/*
 * Wraps a RewardsRequestService that ServiceGenerator builds from the caller's context, msisdn and
 * access token. Each getInstance call builds a fresh holder, and nothing is cached, so callers
 * keep the instance they receive.
 */
package com.jaldatro.ep.offers.rewards.network.service;

import android.content.Context;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;

/**
 * Holds a rewards request service created for the given parameters
 */
public final class RewardsServiceInstance {

    private static final Object LOCK = new Object();

    private final RewardsRequestService service;

    private RewardsServiceInstance(Context context, String msisdn, String accessToken) throws IdmException {
        service = ServiceGenerator.createService(context, RewardsRequestService.class, msisdn, accessToken);
    }

    /**
     * Returns a new instance of {@code RewardsServiceInstance}
     */
    public static RewardsServiceInstance getInstance(Context context, String msisdn, String accessToken) throws IdmException {
        // The lock only serializes construction across threads. Each call still creates and
        // returns a new object, and an IdmException from ServiceGenerator reaches the caller.
        synchronized (LOCK) {
            return new RewardsServiceInstance(context, msisdn, accessToken);
        }
    }

    public RewardsRequestService getRewardsService() {
        return service;
    }

}
