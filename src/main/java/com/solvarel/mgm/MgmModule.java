/*
 * Builds the invitation feature's objects: the API service over Retrofit, the InviteService, a
 * state holder over the PreferenceStore and a presenter that combines them. Each method creates a
 * new instance per call; the factories in this package call them.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.invite.InviteService;
import com.solvarel.mgm.invite.InviteServiceImpl;
import com.solvarel.mgm.invite.social.InvitationStateHolder;
import com.solvarel.mgm.invite.social.InvitationStateHolderImpl;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import retrofit2.Retrofit;

import rx.Scheduler;

public class MgmModule {


    MgmApiService provideMgmApi(Retrofit retrofit) {
        return new MgmApiServiceImpl(retrofit);

    }

    InviteService provideInviteLinkCreator() {
        return new InviteServiceImpl();
    }

    InvitationStateHolder provideSocialStateHolder(PreferenceStore sdk) {
        return new InvitationStateHolderImpl(sdk);

    }


    /**
     * The presenter gets all three collaborators plus the scheduler it subscribes its work on.
     */
    MgmPresenter provideMgmPresenter(MgmApiService api, InvitationStateHolder stateHolder, InviteService linkCreator, Scheduler subscriber) {
        return new MgmPresenterImpl(api, stateHolder, linkCreator, subscriber);
    }
}
