/*
 * Produces an MgmPresenter by pulling the API service, state holder, InviteService and scheduler
 * from their providers and passing them to MgmModule.provideMgmPresenter, which builds an
 * MgmPresenterImpl. Each get creates a new presenter; whether its dependencies are shared depends
 * on the providers. A null result from the module is rejected with a NullPointerException.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.InviteService;
import com.solvarel.mgm.invite.social.InvitationStateHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class MgmPresenterFactory implements Factory<MgmPresenter> {
    private final MgmModule module;

    private final Provider<MgmApiService> apiProvider;

    private final Provider<InvitationStateHolder> stateHolderProvider;

    private final Provider<InviteService> linkCreatorProvider;

    /**
     * An RxJava 1 Scheduler on which most of the presenter's streams subscribe.
     */
    private final Provider<Scheduler> schedulerProvider;

    public MgmPresenterFactory(
            MgmModule module,
            Provider<MgmApiService> apiProvider,
            Provider<InvitationStateHolder> stateHolderProvider,
            Provider<InviteService> linkCreatorProvider,
            Provider<Scheduler> schedulerProvider) {
        // These asserts run only with JVM assertions enabled; without them a null provider is
        // stored and fails later in newInstance.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert stateHolderProvider != null;
        this.stateHolderProvider = stateHolderProvider;
        assert linkCreatorProvider != null;
        this.linkCreatorProvider = linkCreatorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public MgmPresenter get() {
        return newInstance();
    }

    public MgmPresenter newInstance() {
        return Preconditions.checkNotNull(module.provideMgmPresenter(apiProvider.get(), stateHolderProvider.get(), linkCreatorProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MgmPresenter> create(
            MgmModule module,
            Provider<MgmApiService> apiProvider,
            Provider<InvitationStateHolder> stateHolderProvider,
            Provider<InviteService> linkCreatorProvider,
            Provider<Scheduler> schedulerProvider) {
        return new MgmPresenterFactory(
                module, apiProvider, stateHolderProvider, linkCreatorProvider, schedulerProvider);
    }
}
