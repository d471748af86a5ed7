/*
 * Turns banner clicks into invitation requests. Each click reads the current params and reward id
 * from the view, asks the MgmPresenter to create an invitation, and wraps the outcome as Loading
 * followed by Success or Failure. That single shared stream is split by type into the view's
 * loading, error and invite actions, and the invite action receives the invitation's link. bind
 * returns one CompositeSubscription that stops all of these.
 */
package com.solvarel.mgm.invite.social;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.jaldatro.common.rx.tuple.ValuePair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.solvarel.common.rx.util.RxTransformers;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

final class InviteSocialPresenter {
    private MgmPresenter invitationService;

    InviteSocialPresenter(final MgmPresenter invitationService) {
        this.invitationService = Preconditions.checkNotBlank(invitationService, "invitationService");
    }

    Subscription bind(final InviteSocialView view) {
        Preconditions.checkNotBlank(view, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // combineLatest emits only after both view streams have emitted; with the banner's
        // single-value streams, one click yields one pair, for example params P and reward id null
        // give ValuePair(P, null).
        final Observable<ValuePair<SocialShareParams, String>> paramsAndRewardId =
                Observable.combineLatest(view.getParams(), view.getRewardId(),
                        new Func2<SocialShareParams, String, ValuePair<SocialShareParams, String>>() {
            @Override
            public ValuePair<SocialShareParams, String> call(final SocialShareParams params, final String rewardId) {
                return new ValuePair<>(params, rewardId);
            }
        });

        // Emits a Loading, then a Success or a Failure for every click
        final Observable<Object> results =
            view.getClicks()
                .flatMap(new Func1<Object, Observable<ValuePair<SocialShareParams, String>>>() {
                    // The click value itself is ignored; paramsAndRewardId is subscribed again on
                    // each click, so the view's values are read at click time.
                    @Override
                    public Observable<ValuePair<SocialShareParams, String>> call(final Object o) {
                        return paramsAndRewardId;
                    }
                })
                .flatMap(new Func1<ValuePair<SocialShareParams, String>, Observable<Object>>() {
            @Override
            public Observable<Object> call(final ValuePair<SocialShareParams, String> paramsAndRewardId) {
                // onErrorReturn sits after startWith, so a failing createInvitation still emits
                // Loading first and then ends this click's inner stream with one Failure without
                // ending the click stream.
                return invitationService.createInvitation(view.getActivity(), paramsAndRewardId.first, paramsAndRewardId.second)
                        .map(new Func1<InvitationEssentialData, Object>() {
                            @Override
                            public Object call(final InvitationEssentialData data) {
                                return new Success<>(data);
                            }
                        })
                        .startWith(new Loading())
                        .onErrorReturn(new Func1<Throwable, Object>() {
                            @Override
                            public Object call(final Throwable throwable) {
                                return new Failure(throwable);
                            }
                        });
            }
        }).share();

        // results is shared, so these three typed streams reuse one click subscription and each
        // click calls createInvitation once.
        final Observable<Loading> loading = results.ofType(Loading.class);
        final Observable<Failure> errors = results.ofType(Failure.class);
        final Observable<Success> success = results.ofType(Success.class);

        subscriptions.addAll(
                RxTransformers.applyTransform(loading, view.loadingAction()),
                RxTransformers.applyTransform(errors, view.errorAction()),
                RxTransformers.applyTransform(success
                        .map(new Func1<Success, String>() {
                            @Override
                            public String call(final Success s) {
                                // The Success value is cast to InvitationEssentialData, and its
                                // link is what the view shares.
                                return ((InvitationEssentialData) Nullables.cast(s.getValue())).getLink();
                            }
                        }), view.inviteAction()),
                RxTransformers.applyTransform(invitationService.getInviteCount(), view.playServicesErrorAction()));

        return subscriptions;
    }
}
