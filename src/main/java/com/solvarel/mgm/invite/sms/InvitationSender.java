/*
 * Turns send triggers into SMS invite requests. On each trigger it reads the contacts, builds an
 * InviteRequest from the stored invitation data and calls sendSmsInvite. The outcome of each call
 * becomes a Loading state followed by Success or Failure. One shared stream of these states is
 * split by type into the host's loading, error and result actions.
 */
package com.solvarel.mgm.invite.sms;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.invite.InvitationEssentialData;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

final class InvitationSender {

    private final MgmPresenter mgmService;
    private final InvitationSmsData invitationData;

    InvitationSender(final MgmPresenter mgmService, final InvitationSmsData invitationData) {

        this.mgmService = Preconditions.checkNotNull(mgmService);
        this.invitationData = Preconditions.checkNotNull(invitationData);
    }

    public Subscription send(final InvitationContactsActions actions) {
        Preconditions.checkNotNull(actions);

        final CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(buildSendFlow(actions));
        return subscriptions;
    }

    private Subscription buildSendFlow(final InvitationContactsActions actions) {
        final CompositeSubscription subscriptions = new CompositeSubscription();

        final Observable<State2> request =
                actions.getContacts().map(contacts -> {
                    final InvitationEssentialData essentialData = invitationData.getEssentialData();
                    final String invitationText = invitationData.getMessage();
                    final InviteRequest.Builder builder =
                            new InviteRequest.Builder(essentialData.getRewardId())
                                    .withInvitationText(invitationText);
                    for (final String s : contacts) {
                        builder.addInvitee(s);
                    }

                    return new Pair2<>(essentialData.getInvitationId(), builder);
                })
                .flatMap(pair -> Observable.defer(() -> mgmService
                        .sendSmsInvite(pair.first, pair.second.build()))
                        .compose(loaderStateMapper())
                );

        // Shared by the three state subscriptions below
        final Observable<State2> result = actions.getSendTrigger().flatMap(aVoid -> request)
                .publish().autoConnect(3);

        // autoConnect(3) starts the shared stream only after all three of these subscriptions
        // exist, so each one sees every state from the first trigger onward.
        subscriptions.addAll(
                RxTransformers.applyTransform(result.ofType(Loading.class), actions.getLoadingAction()),
                RxTransformers.applyTransform(result.ofType(Failure.class), actions.getErrorAction()),
                RxTransformers.applyTransform(result.ofType(Success.class)
                        .map(success -> (InviteRequest) Nullables.cast(success.getValue())),
                        actions.getResultAction())
        );
        return subscriptions;
    }

    /**
     * Example: a call that emits one value and completes yields Loading, then Success(value). A
     * call that errors yields Loading, then Failure(error), and then completes normally.
     */
    private static <T> Observable.Transformer<T, State2> loaderStateMapper() {
        return observable -> observable.<State2>map(Success::new)
                .startWith(new Loading())
                .onErrorReturn(Failure::new);
    }
}
