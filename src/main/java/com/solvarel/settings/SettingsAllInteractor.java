/*
 * Turns settings actions into results on one scheduler: initialization loads the user record, the
 * verified email and operator info together, a last-state request and navigation produce marker
 * results, and the two change watchers push fresh user or operator data whenever they emit. Each
 * branch is an RxJava transformer kept in a field, and actionTransformer shares the incoming
 * action stream once and merges every branch into one result stream. The transformers read
 * settingsAllRepository only when a trigger arrives, by which time the constructor has assigned
 * it.
 */
package com.solvarel.settings;

import com.solrevik.button.db.model.UserItem;
import com.solvarel.settings.SettingsAllAction.GetLastStateAction;
import com.solvarel.settings.SettingsAllAction.InitStateAction;
import com.solvarel.settings.SettingsAllAction.NavigationAction;
import com.solvarel.settings.SettingsAllResult.GetLastStateResult;
import com.solvarel.settings.SettingsAllResult.InitialStateResult;
import com.solvarel.settings.SettingsAllResult.NavigationResult;
import com.solvarel.settings.SettingsAllResult.OpcoDataResult;
import com.solvarel.settings.SettingsAllResult.UserDataResult;
import com.solvarel.settings.opco.OpcoChangeWatcher;
import com.solvarel.settings.opco.SettingsDataSource;
import com.solvarel.settings.opco.UserChangeWatcher;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.tuple.Pair2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Action1;

public class SettingsAllInteractor {

    private final SettingsDataSource settingsAllRepository;
    private final UserChangeWatcher userChangedRepository;
    private final OpcoChangeWatcher opcoChangedRepository;
    private final Scheduler scheduler;
    /**
     * Each upstream item of any type triggers one settings plus verified-email fetch; flatMap lets
     * fetches overlap, so results may arrive out of trigger order.
     */
    private final Observable.Transformer<Object, UserDataResult> userDataTransformer = new Observable.Transformer<Object, UserDataResult>() {

        @Override
        public Observable<UserDataResult> call(final Observable<Object> intentions) {
            return intentions
                    .flatMap(intention->
                            Single.zip(
                                    settingsAllRepository.getSettings(),
                                    settingsAllRepository.getVerifiedEmail(),
                                    Pair2::new
                            )
                    .toObservable()
                    )
                    .map(pairedItem -> {
                        final UserItem userItem = pairedItem.first;
                        // A null user gives a null email, which resolveEmailVerification maps to
                        // NOT_DEFINED instead of failing.
                        final UserEmailVerificationState emailVerificationState = resolveEmailVerification(userItem != null ? userItem.getEmail() : null, pairedItem.second);
                        return new UserDataResult(userItem, emailVerificationState);
                    });
        }
    };
    /**
     * Each trigger fetches operator info once and wraps it; the info is not checked for null here.
     */
    private final Observable.Transformer<Object, OpcoDataResult> opcoDataTransformer = new Observable.Transformer<Object, OpcoDataResult>() {
        @Override
        public Observable<OpcoDataResult> call(final Observable<Object> intentions) {
            return intentions
                    .flatMap(intent -> {
                        return settingsAllRepository.getOpcoInfo().toObservable();
                    })
                    .map(OpcoDataResult::new);
        }
    };
    private final Observable.Transformer<Object, InitialStateResult> initialStateTransformer = new Observable.Transformer<Object, InitialStateResult>() {
        @Override
        public Observable<InitialStateResult> call(final Observable<Object> intentions) {
            // concatMap runs one initialization at a time; zip waits for both loads and pairs
            // them, so an error in either ends the whole result stream.
            return intentions.concatMap(intent -> {
                // fromCallable(Object::new) emits a single throwaway trigger, so each shared
                // transformer runs exactly once per initialization.
                return Observable.zip(
                        Observable.fromCallable((Callable<Object>) Object::new).compose(userDataTransformer),
                        Observable.fromCallable((Callable<Object>) Object::new).compose(opcoDataTransformer),
                        InitialStateResult::new
                );
            });
        }
    };
    /**
     * Emits an empty marker per action; only the presenter's reducer gives it meaning.
     */
    private final Observable.Transformer<Object, GetLastStateResult> getLastStateTransformer = new Observable.Transformer<Object, GetLastStateResult>() {
        @Override
        public Observable<GetLastStateResult> call(final Observable<Object> intentions) {
            return intentions.flatMap(
                    intent -> Observable.fromCallable((Callable<GetLastStateResult>) GetLastStateResult::new)
            );
        }
    };
    /**
     * Wraps each navigation item in a result without touching any repository.
     */
    private final Observable.Transformer<SettingsAllNavigationItem, NavigationResult> navigationTransformer = new Observable.Transformer<SettingsAllNavigationItem, NavigationResult>() {
        @Override
        public Observable<NavigationResult> call(final Observable<SettingsAllNavigationItem> intentions) {
            return intentions.flatMap(
                    navigationItem -> Observable.fromCallable((Callable<NavigationResult>) () -> new NavigationResult(navigationItem))
            );
        }
    };

    public SettingsAllInteractor(
            final SettingsDataSource settingsAllRepository,
            final UserChangeWatcher userChangedRepository,
            final OpcoChangeWatcher opcoChangedRepository,
            final Scheduler scheduler
    ) {
        // All four collaborators are required; checkNotBlank runs on each before it is stored.
        this.settingsAllRepository = Preconditions.checkNotBlank(settingsAllRepository, "settingsAllRepository");
        this.userChangedRepository = Preconditions.checkNotBlank(userChangedRepository, "userChangedRepository");
        this.opcoChangedRepository = Preconditions.checkNotBlank(opcoChangedRepository, "opcoChangedRepository");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    /**
     * Example: user email "Abc" with verified email "aBC" gives VERIFIED because case is ignored;
     * a blank user email gives NOT_DEFINED whatever was verified; a null verified email gives
     * NOT_VERIFIED, since equalsIgnoreCase returns false for null.
     */
    private static UserEmailVerificationState resolveEmailVerification(final String userEmail, final String verifiedEmail) {
        return StringUtils.isBlank(userEmail) ?
                UserEmailVerificationState.NOT_DEFINED :
                userEmail.equalsIgnoreCase(verifiedEmail) ?
                        UserEmailVerificationState.VERIFIED :
                        UserEmailVerificationState.NOT_VERIFIED;
    }

    public Observable.Transformer<SettingsAllAction, SettingsAllResult> actionTransformer() {
        // Actions move to the scheduler before logging and routing; publish subscribes upstream
        // once and hands every ofType branch the same emissions, so an action is not replayed per
        // branch. The watcher streams are merged inside the publish selector, so they start and
        // stop with the action subscription and do not pass through observeOn.
        return actions -> actions
                .observeOn(this.scheduler)
                .doOnNext((Action1<SettingsAllAction>) action -> Logger.log("New action received: %s", action))
                .publish(shared ->
                        Observable.merge(
                                shared.ofType(InitStateAction.class).compose(initialStateTransformer),
                                shared.ofType(GetLastStateAction.class).compose(getLastStateTransformer),
                                //CHECKSTYLE:OFF
                                shared
                                        .ofType(NavigationAction.class)
                                        .map(NavigationAction::getNavigationItem)
                                        .compose(navigationTransformer)
                                //CHECKSTYLE:ON
                        )
                                .mergeWith(userChangedRepository.observeChanges().compose(userDataTransformer))
                                .mergeWith(opcoChangedRepository.observeChanges().compose(opcoDataTransformer))
                );
    }

}
