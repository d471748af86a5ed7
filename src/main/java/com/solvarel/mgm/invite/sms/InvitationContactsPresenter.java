/*
 * Connects the contact-invite sender to a view. start creates an InvitationSender, which reads
 * this object's contacts and trigger streams and hands its loading, failure and result streams
 * back through the action functions. Those functions run their handlers on the Android main thread
 * scheduler and push into three PublishSubjects, which the view observes through getLoadingState,
 * getErrors and getInvitationResults. stop unsubscribes everything and drops the sender, so
 * nothing reaches the subjects until start is called.
 */
package com.solvarel.mgm.invite.sms;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.mgm.MgmPresenter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;

import java.util.Collection;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class InvitationContactsPresenter implements InvitationContactsActions, InvitationContactsView {

    private final Observable<Void> trigger;
    private final Observable<Collection<String>> contacts;
    private final InvitationSmsData invitationData;
    private final MgmPresenter mgmService;
    /**
     * Loading is set true on each Loading state and false on each failure or result.
     * PublishSubjects replay nothing, so a view that subscribes after an event misses it.
     */
    private PublishSubject<Boolean> loadingSubject = PublishSubject.create();
    private PublishSubject<InviteRequest> resultSubject = PublishSubject.create();
    private PublishSubject<Throwable> errorSubject = PublishSubject.create();

    public InvitationContactsPresenter(Observable<Void> trigger,
                                       Observable<Collection<String>> contacts,
                                       InvitationSmsData invitationData,
                                       MgmPresenter mgmService) {
        this.trigger = Preconditions.checkNotNull(trigger);
        this.contacts = Preconditions.checkNotNull(contacts);
        this.invitationData = Preconditions.checkNotNull(invitationData);
        // mgmService only reaches Preconditions.checkNotNull when start builds the
        // InvitationSender.
        this.mgmService = mgmService;
    }

    private InvitationSender sender;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void start() {
        sender = new InvitationSender(mgmService, invitationData);
        // send subscribes all three state streams at once. Each start adds another subscription to
        // the composite, and stop clears them all.
        final Subscription senderSubscription = sender.send(this);
        subscriptions.add(senderSubscription);
    }

    @Override
    public void stop() {
        // clear unsubscribes the children but leaves the composite usable, so a later start can
        // add to it again.
        subscriptions.clear();
        sender = null;
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoadingAction() {
        return RxTransformers.subscribeWith(
                l -> loadingSubject.onNext(true),
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getErrorAction() {
        return RxTransformers.subscribeWith(failure -> {
            loadingSubject.onNext(false);
            errorSubject.onNext(failure.getError());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Collection<String>> getContacts() {
        return contacts;
    }

    @Override
    public Observable<Void> getSendTrigger() {
        return trigger;
    }

    @Override
    public Func1<Observable<InviteRequest>, Subscription> getResultAction() {
        return RxTransformers.subscribeWith(
                result -> {
                    loadingSubject.onNext(false);
                    resultSubject.onNext(result);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Observable<Boolean> getLoadingState() {
        return loadingSubject;
    }

    @Override
    public Observable<Throwable> getErrors() {
        return errorSubject;
    }

    @Override
    public Observable<InviteRequest> getInvitationResults() {
        return resultSubject;
    }
}
