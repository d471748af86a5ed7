/*
 * Resolves an incoming intent into one InvitationResult via an RxJava 2 Single.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import android.content.Intent;

import io.reactivex.Single;

public interface IntentDeepLinkSource {

    Single<InvitationResult> resolveIntentLink(Intent intent);

}
