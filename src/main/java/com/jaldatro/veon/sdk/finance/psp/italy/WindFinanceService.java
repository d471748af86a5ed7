/*
 * Base class for the carrier's finance services. It checks and stores the two Retrofit APIs and
 * the IO scheduler that subclasses use. It also creates one state subject per instance, on which
 * subclasses publish pending states.
 */
package com.jaldatro.veon.sdk.finance.psp.italy;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;

import rx.Scheduler;
import rx.subjects.PublishSubject;

/**
 * Base finance service implementation
 */
public abstract class WindFinanceService {

    protected final WindFinanceApi mWindApi;
    protected final WindInitApi mInitApi;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the State2 values emitted after
     * it subscribes.
     */
    protected final PublishSubject<State2> mPendingStatePublisher;
    protected final Scheduler mIoScheduler;

    public WindFinanceService(final Scheduler ioScheduler, final WindFinanceApi windApi, final WindInitApi windInitApi) {
        mWindApi = Preconditions.checkNotBlank(windApi, "windApi");
        mInitApi = Preconditions.checkNotBlank(windInitApi, "initApi");

        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");

        mPendingStatePublisher = PublishSubject.create();
    }
}
