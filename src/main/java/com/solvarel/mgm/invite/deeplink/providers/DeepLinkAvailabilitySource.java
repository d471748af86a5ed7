package com.solvarel.mgm.invite.deeplink.providers;

import io.reactivex.u;

/**
 * Source of a Boolean telling whether deep links can be handled.
 */
public interface DeepLinkAvailabilitySource {

    u<Boolean> observeAvailability();

}
