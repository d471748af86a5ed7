/*
 * Prepares an SMS invitation. The host's activity is paired with the offer link, createInvitation
 * runs for that pair, and its outcome reaches the host as Loading, Failure or Success states. On
 * success, the invitation's link is turned into a preview message, and the essential data and
 * message are stored together in invitationData and passed to the data action. Separately, each
 * activity is paired with the invite count and handed to the error-dialog action.
 */
package com.solvarel.mgm.invite.sms;

import android.app.Activity;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.solvarel.mgm.invite.social.SocialShareParams;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

final class InvitationSmsFlow {

    private final MgmPresenter mgmService;
    private final InvitationTextProvider textProvider;
    private final SocialShareParams socialApi;
    /**
     * Written by the data stream and read by requireInvitationData; it starts null in every new
     * flow.
     */
    private InvitationSmsData invitationData;

    InvitationSmsFlow(final MgmPresenter mgmService,
                      final InvitationTextProvider textProvider,
                      final SocialShareParams socialApi) {
        this.mgmService = Preconditions.checkNotNull(mgmService);
        this.textProvider = Preconditions.checkNotNull(textProvider);
        this.socialApi = Preconditions.checkNotNull(socialApi);
    }

    public Subscription start(final InvitationSmsActions model) {
        Preconditions.checkNotNull(model);

        final CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(buildFlow(model));
        return subscriptions;
    }

    private Subscription buildFlow(final InvitationSmsActions model) {
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // share lets the zip below and the error-dialog pairing use a single subscription to the
        // host's activity stream.
        final Observable<Activity> activity = model.getActivity().share();
        final Observable<String> offerLink = textProvider.getOfferLink().toObservable();
        // offerLink emits only once, so zip emits at most one pair, and createInvitation runs for
        // the first activity only.
        final Observable<Pair2<Activity, String>> invitationParams =
                Observable.zip(activity, offerLink, Pair2::new);

        // Shared by the three state subscriptions below
        final Observable<State2> invitationResult = invitationParams
                .concatMap(p -> mgmService
                        .createInvitation(p.first, socialApi, p.second)
                        .compose(loaderStateMapper())
                )
                .publish()
                .autoConnect(3);

        final Observable<Loading> pending = invitationResult.ofType(Loading.class);
        final Observable<Failure> error = invitationResult.ofType(Failure.class);
        final Observable<InvitationSmsData> data = invitationResult.ofType(Success.class)
                .flatMap(success -> {
                    final InvitationEssentialData essentialData =
                            Nullables.cast(success.getValue());
                    final InvitationTextProvider provider = textProvider;
                    return provider.getPreviewMessage(essentialData.getLink())
                            .map(message -> {
                                invitationData = new InvitationSmsData(essentialData, message);
                                return invitationData;
                            });
                });

        // The integer handed to the error-dialog action is the invite count, zipped one-to-one
        // with activities.
        final Observable<Pair2<Activity, Integer>> inviteError =
                activity.zipWith(mgmService.getInviteCount(),
                        (Func2<Activity, Integer, Pair2<Activity, Integer>>) Pair2::new);

        final Subscription pendingFlow =
                RxTransformers.applyTransform(pending, model.getLoadingAction());
        final Subscription errorFlow =
                RxTransformers.applyTransform(error, model.getErrorAction());
        final Subscription errorDialogFlow =
                RxTransformers.applyTransform(inviteError, model.getErrorDialogAction());

        subscriptions.add(pendingFlow);
        subscriptions.add(errorFlow);
        subscriptions.add(errorDialogFlow);
        subscriptions.add(RxTransformers.applyTransform(
                requireInvitationData().onErrorResumeNext(data), model.getDataAction()));
        return subscriptions;
    }

    // Emits the data prepared so far, failing when there is none yet
    private Observable<InvitationSmsData> requireInvitationData() {
        // fromCallable runs the null check at subscription time, not when this method is called.
        return Observable.fromCallable((Callable<InvitationSmsData>) () -> {
            if (invitationData == null)
                throw new IllegalStateException("Invitation data cannot be null");
            return invitationData;
        });
    }

    private static <T> Observable.Transformer<T, State2> loaderStateMapper() {
        // Each createInvitation outcome becomes Loading then Success, or Loading then Failure, and
        // an error does not end the outer concatMap stream.
        return observable -> observable.<State2>map(Success::new)
                .startWith(new Loading())
                .onErrorReturn(Failure::new);
    }
}
