/*
 * Exposes deep link availability as one boolean via an RxJava 2 Single.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import io.reactivex.Single;

public interface DeepLinkAvailabilitySource {

    Single<Boolean> observeAvailability();

}
