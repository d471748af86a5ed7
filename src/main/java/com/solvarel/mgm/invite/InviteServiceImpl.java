/*
 * Wraps Firebase Dynamic Links in RxJava 1 observables for two directions: parsing an invitation
 * id out of a received dynamic link, and building a short invite link after first checking Google
 * Play services. Neither Firebase call starts until the returned observable is subscribed. Their
 * task listeners turn success into one value followed by completion, and failure into an error.
 * The availability check also pushes user-resolvable error codes into a shared subject that
 * callers read through observePlayServicesErrors.
 */
package com.solvarel.mgm.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.solvarel.common.Preconditions;
import com.solvarel.mgm.invite.social.SocialShareParams;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.functions.IsFalse;
import com.jaldatro.common.rx.functions.IsTrue;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InviteServiceImpl implements InviteService {

    /**
     * Hot subject with no replay: a code emitted while no one is subscribed is lost, so a caller
     * must subscribe to observePlayServicesErrors before subscribing to createInviteLink to see
     * it.
     */
    private final PublishSubject<Integer> playServicesErrors = PublishSubject.create();

    @Override
    public Observable<String> getInvitationIdFromIntent(Intent intent) {
        Preconditions.checkNotBlank(intent, "intent");

        // Nothing runs until subscription, and each new subscriber triggers a fresh getDynamicLink
        // lookup on the same intent.
        return Observable.create(emitter -> {
            OnCompleteListener<PendingDynamicLinkData> listener = task -> {
                if (task.isSuccessful()) {
                    String invitationId = null;
                    PendingDynamicLinkData payload = task.getResult();
                    if (payload != null && payload.getLink() != null) {
                        Uri uri = payload.getLink();
                        String deepLink = uri.toString();
                        Logger.debug("Invitation link received %s", deepLink);

                        // takes the value of the last invitationCode / invitationId query parameter
                        for (String queryPart : deepLink.split("\\?|&")) {
                            if (queryPart.contains("invitationCode") || queryPart.contains("invitationId")) {
                                String[] split = queryPart.split("=");
                                // A part such as invitationId= splits to a single element because
                                // split drops trailing empty strings, and invitationId=a=b splits
                                // to three, so both are skipped and leave the earlier value.
                                if (split.length == 2) {
                                    invitationId = split[1];
                                }
                            }
                        }
                    }

                    if (invitationId != null) {
                        Logger.debug("Invitation id received %s", invitationId);
                    }

                    // A link without a usable id still succeeds and emits null, so subscribers
                    // must handle a null id rather than expect an error or an empty stream.
                    emitter.onNext(invitationId);
                    emitter.onCompleted();
                } else {
                    // A failed lookup is forwarded as an error carrying the task's exception.
                    emitter.onError(task.getException());
                }
            };

            // Registered inside the subscribe callback so each subscription gets its own lookup; a
            // Task listener added without an executor runs on the main thread.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnCompleteListener(listener);
        });
    }

    @Override
    public Observable<Integer> observePlayServicesErrors() {
        // Exposed as a plain Observable so callers can read codes but not push them into the
        // subject.
        return playServicesErrors.asObservable();
    }

    @Override
    public Observable<String> createInviteLink(Activity activity, SocialShareParams params, String invitationId) {
        Preconditions.checkNotBlank(params, "params");
        Preconditions.checkNotBlank(activity, "activity");
        Preconditions.checkNotBlank((Object) invitationId, "invitationId");

        String deepLink = String.format("%s?invitationId=%s", params.getInviteMessage(), invitationId);

        // Deferred, so the link is only built once the Play services check emits true; flatMap
        // subscribes to it once for that value.
        Observable<String> tokenObservable = Observable.create(emitter -> {
            // Each builder setting reads a SocialShareParams getter: link domain from
            // getInviteTitle, Android package and minimum version from getPackageName and
            // getIconResId, iOS bundle and App Store id from getInviteImageUrl and
            // getShareUrlPrefix, and analytics campaign, medium and source from
            // getInviteLinkDomain, getUtmMedium and getUtmSource.
            Task<ShortDynamicLink> builder = FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse(deepLink))
                    .setDynamicLinkDomain(params.getInviteTitle())
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder(params.getPackageName())
                                    .setMinimumVersion(params.getIconResId())
                                    .build()
                    )
                    .setIosParameters(
                            new DynamicLink.IosParameters.Builder(params.getInviteImageUrl())
                                    .setAppStoreId(params.getShareUrlPrefix())
                                    .build()
                    )
                    .setGoogleAnalyticsParameters(
                            new DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setCampaign(params.getInviteLinkDomain())
                                    .setMedium(params.getUtmMedium())
                                    .setSource(params.getUtmSource())
                                    .build()
                    )
                    .buildShortDynamicLink();

            // Activity-scoped listener: the Tasks API removes it when the activity stops, so a
            // result arriving after that emits nothing.
            builder
                    .addOnCompleteListener(activity, task -> {
                        if (task.isSuccessful()) {
                            ShortDynamicLink payload = task.getResult();
                            Uri uri = payload.getShortLink();
                            String token = uri.toString();
                            Logger.debug("Invitation link created %s", token);
                            emitter.onNext(token);
                            emitter.onCompleted();
                        } else {
                            emitter.onError(task.getException());
                        }
                    });

            // A second listener on the same task forwards failures to the subscriber through
            // PlayTaskErrorListener, also scoped to the activity.
            builder
                    .addOnFailureListener(activity, PlayTaskErrorListener.forSubscriber(emitter));
        });

        // Cold check; with publish below it runs once per subscription to the returned observable.
        Observable<Boolean> checkPlayServices = checkPlayServices(activity);

        // Emits its error only when subscribed, which happens only in the branch for a false
        // availability result.
        Observable<String> errorObservable = Observable.error(new RuntimeException("Play services not available"));
        // publish shares one run of the check between both branches; without it each filtered
        // branch would subscribe separately, calling isGooglePlayServicesAvailable twice and
        // possibly pushing the same code twice. Exactly one filter passes the single boolean, so
        // the merged result is either the short link or the error.
        return checkPlayServices.publish(shared -> {
            Observable<String> availableObservable = shared
                    .filter(IsTrue.INSTANCE)
                    .flatMap(available -> tokenObservable);

            Observable<String> unavailableObservable = shared
                    .filter(IsFalse.INSTANCE)
                    .flatMap(available -> errorObservable);

            return Observable
                    .merge(unavailableObservable, availableObservable);
        });
    }

    /**
     * Runs the availability check on the Android main thread, mapping ConnectionResult.SUCCESS to
     * true and every other code to false.
     */
    private Observable<Boolean> checkPlayServices(Activity activity) {
        return Observable.fromCallable((Callable<Boolean>) () -> {
            com.google.android.gms.common.GoogleApiAvailability apiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                // Only codes the user can resolve are published to the subject; other failure
                // codes just yield false.
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    playServicesErrors.onNext(resultCode);
                }
                return false;
            }
            return true;
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
