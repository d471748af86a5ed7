/*
 * Keeps consent state in memory: the consent list lives in a BehaviorSubject seeded with an empty
 * list, beside the status, errorMessage and isLocked fields. A State2 result handler copies a
 * ConsentsConfig in on Success and resets everything on Failure, while the consents handler only
 * replaces the list. Callers either follow the list as a stream or read one snapshot through
 * Singles that read the value when subscribed.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import android.support.annotation.Nullable;

import com.solvarel.common.Nullables;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentsConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public final class ConsentsStore {

    /**
     * A BehaviorSubject replays its latest list, so a new observeConsents subscriber gets the
     * current list at once, or the empty seed if nothing has arrived yet.
     */
    private final BehaviorSubject<List<ConsentItem>> consentsSubject = BehaviorSubject.create(Collections.<ConsentItem>emptyList());
    private int status;
    private String errorMessage;
    private boolean isLocked;

    public Action1<State2> getResultHandler() {
        return new Action1<State2>() {
            @Override
            public void call(State2 stateCodeResult) {
                handle(stateCodeResult);
            }

            // Only Success and Failure change state; any other State2 subclass is ignored.
            public void handle(State2 stateCodeResult) {
                if (stateCodeResult instanceof Success) {
                    applyResult(Nullables.cast(((Success<ConsentsConfig>) stateCodeResult).getValue()));
                } else if (stateCodeResult instanceof Failure) {
                    applyResult(null);
                }
            }
        };
    }

    public Action1<List<ConsentItem>> getConsentsHandler() {
        return new Action1<List<ConsentItem>>() {
            @Override
            public void call(List<ConsentItem> consentItems) {
                handle(consentItems);
            }

            // Replaces the list without touching status, errorMessage or isLocked.
            public void handle(List<ConsentItem> consentItems) {
                consentsSubject.onNext(consentItems);
            }
        };
    }

    public Observable<List<ConsentItem>> observeConsents() {
        return consentsSubject.asObservable();
    }

    /**
     * fromCallable defers the read to subscription time, so a Single created before an update
     * still returns the newer list; the status and errorMessage Singles below work the same way.
     */
    public Single<List<ConsentItem>> fetchConsents() {
        return Single.fromCallable(new Callable<List<ConsentItem>>() {
            @Override
            public List<ConsentItem> call() {
                return currentConsents();
            }

            public List<ConsentItem> currentConsents() {
                return consentsSubject.getValue();
            }
        });
    }

    public Single<Integer> observeStatus() {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return currentStatus();
            }

            public Integer currentStatus() {
                return status;
            }
        });
    }

    /**
     * Null after a reset or a Failure.
     */
    public Single<String> observeErrorMessage() {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return currentErrorMessage();
            }

            public String currentErrorMessage() {
                return errorMessage;
            }
        });
    }

    public void reset() {
        applyResult(null);
    }

    /**
     * Null means reset: status goes back to 1, errorMessage and isLocked are cleared, and an empty
     * list is emitted. Otherwise status takes the config's version, errorMessage its country code
     * and isLocked its adult flag, and the config's consents replace the list.
     */
    private void applyResult(@Nullable ConsentsConfig consentsConfig) {
        if (consentsConfig == null) {
            status = 1;
            errorMessage = null;
            isLocked = false;

            consentsSubject.onNext(Collections.<ConsentItem>emptyList());
        } else {
            status = consentsConfig.getVersion();
            errorMessage = consentsConfig.getCountryCode();
            isLocked = consentsConfig.isAdult();

            consentsSubject.onNext(consentsConfig.getConsents());
        }
    }
}
