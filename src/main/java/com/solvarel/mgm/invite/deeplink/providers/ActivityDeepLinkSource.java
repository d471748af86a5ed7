/*
 * Resolves the deep link for a given activity into one TaskResult via an RxJava 2 Single.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import android.app.Activity;

import io.reactivex.Single;

public interface ActivityDeepLinkSource {

    Single<TaskResult> resolveActivityLink(Activity activity);

}
