/*
 * Connects the SMS invitation flow to a view. start creates an InvitationSmsFlow, which reads the
 * activity stream from here and reports back through the action functions. Those functions run
 * their handlers on the Android main thread scheduler and feed PublishSubjects for loading state,
 * errors and prepared invitation data, which the view observes. The error-dialog action shows a
 * Google Play services error dialog instead. stop unsubscribes the flow and drops it.
 */
package com.solvarel.mgm.invite.sms;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.invite.social.SocialShareParams;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class InvitationSmsPresenter implements InvitationSmsActions, InvitationSmsView {


    private final Observable<Activity> activity;
    private final InvitationTextProvider textProvider;
    private final SocialShareParams socialApi;
    private final MgmPresenter mgmService;
    /**
     * Loading turns true on each Loading state and false on each failure or data item. Being
     * PublishSubjects, these replay nothing to late subscribers.
     */
    private PublishSubject<Boolean> loadingSubject = PublishSubject.create();
    private PublishSubject<InvitationSmsData> dataSubject = PublishSubject.create();
    private PublishSubject<Throwable> errorSubject = PublishSubject.create();

    public InvitationSmsPresenter(Observable<Activity> activity,
                                  InvitationTextProvider textProvider,
                                  SocialShareParams socialApi,
                                  MgmPresenter mgmService) {

        this.activity = Preconditions.checkNotNull(activity);
        this.textProvider = Preconditions.checkNotNull(textProvider);
        this.socialApi = Preconditions.checkNotNull(socialApi);
        // mgmService only reaches Preconditions.checkNotNull when start builds the
        // InvitationSmsFlow.
        this.mgmService = mgmService;
    }

    private InvitationSmsFlow flow;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void start() {
        flow = new InvitationSmsFlow(mgmService, textProvider, socialApi);
        // Each start builds a fresh flow, whose stored invitation data starts empty, and adds its
        // subscription; stop clears all of them.
        final Subscription flowSubscription = flow.start(this);
        subscriptions.add(flowSubscription);
    }

    @Override
    public void stop() {
        // Unlike unsubscribe, clear keeps the composite usable for a later start.
        subscriptions.clear();
        flow = null;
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
    public Observable<Activity> getActivity() {
        return activity;
    }

    @Override
    public Func1<Observable<InvitationSmsData>, Subscription> getDataAction() {
        return RxTransformers.subscribeWith(
                data -> {
                    loadingSubject.onNext(false);
                    dataSubject.onNext(data);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Pair2<Activity, Integer>>, Subscription> getErrorDialogAction() {
        return RxTransformers.subscribeWith(
                pair -> GoogleApiAvailability.getInstance()
                        .getErrorDialog(pair.first, pair.second, 0)
                        .show(), AndroidSchedulers.mainThread()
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
    public Observable<InvitationSmsData> getInvitationData() {
        return dataSubject;
    }
}
