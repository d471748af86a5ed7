package com.solvarel.launch;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launch decision as LaunchActivity renders it: each decision of the interactor becomes one state, and no
 * state (in particular not the all-false one that opens the welcome screen) comes before the decision.
 */
public class LaunchPresenterTest {

    private static LaunchPresenter presenterDeciding(final Observable<LaunchDecision> decisions) {
        return new LaunchPresenter(new LaunchViewContract() {
            @Override
            public ObservableTransformer<? super LaunchUtils, ? extends LaunchDecision> transformer() {
                return upstream -> upstream.flatMap(action -> decisions);
            }
        });
    }

    private static LaunchState decide(LaunchDecision decision) {
        LaunchPresenter presenter = presenterDeciding(Observable.just(decision));
        TestObserver<LaunchState> states = presenter.states().test();
        // the launch intention LaunchActivity sends is decided once
        presenter.bind(Observable.just(LaunchIntention.INSTANCE));
        states.assertValueCount(1);
        return states.values().get(0);
    }

    @Test
    public void eachDecisionGivesItsRoute() {
        LaunchState hard = decide(new LaunchDecision.ForceUpdate(ForceUpdateStatus.HARD));
        assertEquals(ForceUpdateStatus.HARD, hard.getForceUpdateStatus());

        LaunchState associate = decide(LaunchDecision.Associate.INSTANCE);
        assertTrue(associate.getRequiresAssociation());
        assertEquals(ForceUpdateStatus.NONE, associate.getForceUpdateStatus());

        LaunchState active = decide(LaunchDecision.Continue.INSTANCE);
        assertTrue(active.getHasActiveUser());
        assertFalse(active.getRequiresAssociation());

        LaunchState blocked = decide(LaunchDecision.Blocked.INSTANCE);
        assertEquals(new LaunchState(false, false, ForceUpdateStatus.NONE), blocked);
    }

    @Test
    public void noStateBeforeTheDecision() {
        PublishSubject<LaunchDecision> pending = PublishSubject.create();
        LaunchPresenter presenter = presenterDeciding(pending);
        TestObserver<LaunchState> states = presenter.states().test();
        presenter.bind(Observable.just(LaunchIntention.INSTANCE));
        states.assertNoValues();

        pending.onNext(LaunchDecision.Continue.INSTANCE);
        states.assertValue(new LaunchState(true, false, ForceUpdateStatus.NONE));
    }
}
