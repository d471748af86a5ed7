/*
 * Dagger factory for DeeplinkViewModelProcessor that keeps one provider per constructor dependency
 * and asks each for an instance on every get. Each call therefore yields a new processor, while
 * whether its dependencies are shared depends on the providers, not on this class. create is a
 * static alternative to the constructor.
 */
package com.solvarel.mgm.invite.deeplink;

import com.solvarel.mgm.invite.deeplink.providers.ActivityDeepLinkSource;
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkAvailabilitySource;
import com.solvarel.mgm.invite.deeplink.providers.DeepLinkResultSource;
import com.solvarel.mgm.invite.deeplink.providers.IntentDeepLinkSource;

import dagger.internal.Factory;
import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DeepLinkManagerFactory implements Factory<DeeplinkViewModelProcessor> {

    /**
     * Supplies the RxJava 2 scheduler handed to the processor as its first argument.
     */
    private final Provider<Scheduler> schedulerProvider;
    /**
     * The three source providers and the intent provider below feed the processor's remaining
     * constructor parameters.
     */
    private final Provider<DeepLinkAvailabilitySource> availabilitySourceProvider;
    private final Provider<DeepLinkResultSource> resultSourceProvider;
    private final Provider<ActivityDeepLinkSource> activitySourceProvider;
    private final Provider<IntentDeepLinkSource> intentSourceProvider;

    /**
     * The asserts run only with assertions enabled; otherwise a null provider surfaces as a
     * NullPointerException at get.
     */
    public DeepLinkManagerFactory(Provider<Scheduler> schedulerProvider, Provider<DeepLinkAvailabilitySource> availabilitySourceProvider, Provider<DeepLinkResultSource> resultSourceProvider, Provider<ActivityDeepLinkSource> activitySourceProvider, Provider<IntentDeepLinkSource> intentSourceProvider) {
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert availabilitySourceProvider != null;
        this.availabilitySourceProvider = availabilitySourceProvider;
        assert resultSourceProvider != null;
        this.resultSourceProvider = resultSourceProvider;
        assert activitySourceProvider != null;
        this.activitySourceProvider = activitySourceProvider;
        assert intentSourceProvider != null;
        this.intentSourceProvider = intentSourceProvider;
    }

    @Override
    public DeeplinkViewModelProcessor get() {
        // Arguments are positional and follow the processor constructor: scheduler, availability
        // source, result source, activity source, intent source. Each provider is queried on every
        // call.
        return new DeeplinkViewModelProcessor(
                schedulerProvider.get(),
                availabilitySourceProvider.get(),
                resultSourceProvider.get(),
                activitySourceProvider.get(),
                intentSourceProvider.get()
        );
    }

    /**
     * Returns the factory through its Factory interface, taking the providers in the same order as
     * the constructor.
     */
    public static Factory<DeeplinkViewModelProcessor> create(
            Provider<Scheduler> schedulerProvider,
            Provider<DeepLinkAvailabilitySource> availabilitySourceProvider,
            Provider<DeepLinkResultSource> resultSourceProvider,
            Provider<ActivityDeepLinkSource> activitySourceProvider,
            Provider<IntentDeepLinkSource> intentSourceProvider) {

        return new DeepLinkManagerFactory(
                schedulerProvider,
                availabilitySourceProvider,
                resultSourceProvider,
                activitySourceProvider,
                intentSourceProvider);
    }
}
