/*
 * Implements the invitation flows by chaining the API service, the InviteService and the state
 * holder into RxJava 1 streams. An incoming Intent yields an invitation id that is saved locally;
 * a later check reads the saved code, completes it on the server and clears it. Creating an
 * invitation asks the server for an id, then builds a share link from it. Most streams subscribe
 * on the injected scheduler.
 */
package com.solvarel.mgm;

import android.app.Activity;
import android.content.Intent;

import com.solvarel.common.Preconditions;
import com.solvarel.mgm.contacts.ContactCountRequest;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.solvarel.mgm.invite.InviteService;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.social.InvitationStateHolder;
import com.solvarel.mgm.invite.social.SocialShareParams;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;

final class MgmPresenterImpl implements MgmPresenter {

    private final Scheduler scheduler;
    private final InvitationStateHolder stateHolder;
    private final InviteService linkCreator;
    private final MgmApiService apiService;

    MgmPresenterImpl(MgmApiService apiService, InvitationStateHolder stateHolder, InviteService linkCreator, Scheduler scheduler) {
        // Null dependencies fail at construction with the given label, not later inside a stream.
        this.scheduler = Preconditions.checkNotNull(scheduler, "mScheduler");
        this.apiService = Preconditions.checkNotNull(apiService, "apiService");
        this.stateHolder = Preconditions.checkNotNull(stateHolder, "stateHolder");
        this.linkCreator = Preconditions.checkNotNull(linkCreator, "mLinkCreator");
    }

    @Override
    public Completable handleIntent(final Intent intent) {
        Preconditions.checkNotNull(intent, "intent");

        // Nothing is saved until the returned Completable is subscribed, and subscribeOn moves
        // that work onto the scheduler.
        Completable result = linkCreator.getInvitationIdFromIntent(intent)
            .flatMap(invitationId -> {
                Logger.debug("RESULT %s", invitationId);
                // A null id skips the save but retrieval is still enabled, so it is enabled
                // whether or not the intent carried a code.
                return (invitationId != null
                    ? stateHolder.saveInvitationCode(invitationId)
                    : Completable.complete())
                    .andThen(stateHolder.enableRetrieval())
                    .toObservable();
            })
            .toCompletable()
            .subscribeOn(scheduler);

        return result;
    }

    @Override
    public Completable checkInviteCode() {
        // The server completion runs before the stored code is cleared, so a failed request leaves
        // the code saved for a later check.
        Completable result = stateHolder.getInvitationCode()
            .flatMap(invitationCode -> {
                // Both filtered branches below subscribe to this one-item stream, so each filter
                // sees the stored code.
                Observable<String> codeObservable = Observable.just(invitationCode).share();

                // codes passing the first filter complete the invitation, the others are dropped
                return Observable.merge(
                    codeObservable.filter(ObservableFilters.INSTANCE)
                        .flatMap(validCode -> apiService.completeInvitation(validCode)
                            .andThen(stateHolder.clearInvitationCode())
                            .toObservable()
                        ),
                    codeObservable.filter(InvalidPasswordFilter.INSTANCE)
                        .flatMap(ignored -> Observable.empty())
                );
            })
            .toCompletable()
            .subscribeOn(scheduler);

        return result;
    }

    @Override
    public Observable<InvitationEssentialData> createInvitation(final Activity activity, final SocialShareParams paramsWrapper, String body) {
        // These checks run at call time, before any request is built.
        Preconditions.checkNotNull(activity, "activity");
        Preconditions.checkNotNull(paramsWrapper, "paramsWrapper");

        // sendSocialInvite must succeed first; its id is then passed to createInviteLink, and each
        // emitted link is paired with that id and the original body.
        Observable<InvitationEssentialData> result = apiService.sendSocialInvite(body)
            .toObservable()
            .flatMap(invitationId -> {
                Logger.debug("Invitation code received %s", invitationId);

                return linkCreator.createInviteLink(activity, paramsWrapper, invitationId)
                    .map(link -> new InvitationEssentialData(invitationId, body, link));
            })
            .subscribeOn(scheduler);

        return result;
    }

    @Override
    public Observable<Integer> getInviteCount() {
        // Returned as is, without the scheduler the other methods use, so it runs wherever the
        // InviteService stream runs.
        return linkCreator.observePlayServicesErrors();
    }

    @Override
    public Observable<InviteRequest> sendSmsInvite(String invitationId, InviteRequest body) {
        Preconditions.checkNotNull(invitationId);
        Preconditions.checkNotNull(body);

        // After the SMS request completes, the same InviteRequest is emitted once so callers know
        // which request succeeded.
        return apiService.sendSmsInvites(invitationId, body)
            .andThen(Observable.just(body))
            .subscribeOn(scheduler);
    }

    @Override
    public Single<List<ContactCountRequest>> getFavoriteNumbers(String lineId) {
        return apiService.getFavoriteNumbers(lineId)
            .subscribeOn(scheduler);
    }
}
