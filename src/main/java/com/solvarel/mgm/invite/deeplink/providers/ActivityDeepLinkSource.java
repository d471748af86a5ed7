package com.solvarel.mgm.invite.deeplink.providers;

import android.app.Activity;

import io.reactivex.u;

/**
 * Resolves a deep link for the given activity into a TaskResult.
 */
public interface ActivityDeepLinkSource {

    u<TaskResult> resolveActivityLink(Activity activity);

}
