package com.solvarel.mgm.invite.deeplink.providers;

import android.content.Intent;

import io.reactivex.u;

/**
 * Resolves the deep link carried by an intent into an InvitationResult.
 */
public interface IntentDeepLinkSource {

    u<InvitationResult> resolveIntentLink(Intent intent);

}
