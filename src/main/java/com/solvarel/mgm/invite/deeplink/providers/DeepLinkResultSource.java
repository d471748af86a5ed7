/*
 * Exposes a PlayServicesResult as an RxJava 2 Single: one value or an error.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import io.reactivex.Single;

public interface DeepLinkResultSource {

    Single<PlayServicesResult> observeResult();

}
