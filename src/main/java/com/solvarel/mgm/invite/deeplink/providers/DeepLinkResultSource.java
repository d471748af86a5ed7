package com.solvarel.mgm.invite.deeplink.providers;

import io.reactivex.u;

/**
 * Source of the PlayServicesResult used by deep link handling.
 */
public interface DeepLinkResultSource {

    u<PlayServicesResult> observeResult();

}
