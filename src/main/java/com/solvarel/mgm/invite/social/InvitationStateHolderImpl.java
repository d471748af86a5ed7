/*
 * Keeps an invitation code and a retrieval-enabled flag in a PreferenceStore under two fixed keys.
 * Every operation is deferred: nothing touches the store until the returned Completable or
 * Observable is subscribed, and it runs again on each subscription. Once enableRetrieval has set
 * the flag, later saves leave the stored code unchanged, while clearing and reading still work.
 */
package com.solvarel.mgm.invite.social;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;

public class InvitationStateHolderImpl implements InvitationStateHolder {

    private static final String KEY_INVITATION_CODE = "InviteStateHolderImpl_key_invitation_code";

    private static final String KEY_IS_RETRIEVAL_ENABLED = "InviteStateHolderImpl_key_is_retrieval_enabled";

    private final PreferenceStore dataPersistence;

    public InvitationStateHolderImpl(PreferenceStore dataPersistence) {
        this.dataPersistence = Preconditions.checkNotBlank(dataPersistence, "dataPersistence");
    }

    @Override
    public Completable clearInvitationCode() {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                dataPersistence.remove(KEY_INVITATION_CODE);
            }
        });
    }

    @Override
    public Completable enableRetrieval() {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                dataPersistence.putBoolean(KEY_IS_RETRIEVAL_ENABLED, true);
            }
        });
    }

    @Override
    public Observable<String> getInvitationCode() {
        // The store is read at subscription time, so the value emitted is whatever the store
        // returns for the key then, including for a code that was never saved.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return dataPersistence.getString(KEY_INVITATION_CODE);
            }
        });
    }

    @Override
    public Completable saveInvitationCode(final String invitationCode) {
        // This check runs when the Completable is built, before anything is subscribed.
        Preconditions.checkNotBlank((Object) invitationCode, "invitationCode");
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                // The flag is read inside the action, so its value at subscription time decides;
                // for example, if enableRetrieval has already completed, saving returns without
                // writing or logging.
                if (!dataPersistence.getBoolean(KEY_IS_RETRIEVAL_ENABLED)) {
                    dataPersistence.putString(KEY_INVITATION_CODE, invitationCode);
                    Logger.log("Invitation code saved %s", invitationCode);
                }
            }
        });
    }
}
