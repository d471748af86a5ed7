package com.jaldatro.veon.sdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.Button;
import com.solrevik.button.LogoutManager;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserView;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Preconditions;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;

import java.util.Objects;

import rx.functions.Action1;

/**
 * Where the SDK screens (onboarding, association, self-care) hand the user back to the messenger: the chat home,
 * its MyVeon tab, the support chat, or onboarding again. initialise runs once in the Application; each action
 * takes any value, so it can end any stream.
 */
public final class SdkBridge {

    private static volatile SdkBridge instance;

    private final Context appContext;
    private final IdentityRepository identityRepository;

    private SdkBridge(Context appContext, IdentityRepository identityRepository) {
        this.appContext = appContext;
        this.identityRepository = identityRepository;
    }

    public static void initialise(Context context, IdentityRepository identityRepository) {
        Preconditions.checkNotNull(context, "context");
        instance = new SdkBridge(context.getApplicationContext(),
                Preconditions.checkNotNull(identityRepository, "identityRepository"));
    }

    public static SdkBridge getInstance() {
        SdkBridge bridge = instance;
        if (bridge == null) {
            throw new IllegalStateException("SdkBridge.initialise was not called");
        }
        return bridge;
    }

    /**
     * Opens the chat home in a fresh task, leaving the SDK screens behind; an earlier logout is over. A sign-in the
     * chat server does not know yet is handed to it: the SDK's user is kept as the onboarding reads it, and the chat
     * user is made or fetched.
     */
    public Action1<Object> openChatAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object ignored) {
                LogoutManager.getInstance().resetState();
                SharedPreferences prefs = PrefUtils.getPreferences(appContext);
                if (!prefs.getBoolean("USER_READY", false)) {
                    final Identity identity = identityRepository.getIdentity();
                    String msisdn = Objects.toString(identity.getMsisdn(), null);
                    prefs.edit().putString("SDK_ID", identity.getVeonId()).putString("SDK_MSISDN", msisdn)
                            .putString("ONBOARDING_PHONE_NUMBER", msisdn)
                            .putString("SDK_TOKEN", VeonDagger.getInstance(appContext).get(AppComponent.class).identityRepository().getAccessToken())
                            .putString("SDK_EMAIL", identity.getEmail()).putString("SDK_FNAME", identity.getFirstName())
                            .putString("SDK_LNAME", identity.getLastName()).putBoolean("SDK_IS_NEW", identity.isNewUser()).commit();
                    PresenterProvider.get().getGetUserPresenter().attach(new GetUserView() {
                        @Override public void showError(String message) { Logger.warn("chat sign-in: %s", message); }
                        @Override public Context getContext() { return appContext; }
                        // the chat user is ready: the home opened below connects to the chat server with it
                        @Override public void hideProgress() {
                            appContext.startService(new Intent(appContext, NetworkService.class).setAction("CONNECT_ACTION"));
                        }
                        @Override public boolean isNewUser() { return identity.isNewUser(); }
                        @Override public void showProgress() { }
                    });
                }
                appContext.startActivity(homeIntent());
            }
        };
    }

    /** Opens the chat home on its MyVeon tab. */
    public Action1<Object> goToMyVeonAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object ignored) {
                appContext.startActivity(homeIntent().putExtra("navigateToTab", R.id.tab_settings));
            }
        };
    }

    /** Opens the support (assistance) conversation, or the chat home while there is none. */
    public Action1<Object> openCwsAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object ignored) {
                // The conversation is read from the database, so off the main thread.
                Threads.workerPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        ConversationItem conversation = ConversationStore.getAssistanceConversation(appContext);
                        Intent intent = homeIntent();
                        if (conversation != null) {
                            intent.putExtra("EXTRA_CONVERSATION_ID", conversation.getId()).putExtra("EXTRA_SUPPORT_CHAT", true);
                        }
                        appContext.startActivity(intent);
                    }
                });
            }
        };
    }

    public Action1<Object> getCwsAction() {
        return openCwsAction();
    }

    /**
     * Ends the session whose tokens can no longer be refreshed: the stored identity goes at once, so the next
     * launch finds no active user, and the logout leads back to onboarding.
     */
    public Action1<Object> restartSessionAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object ignored) {
                Logger.info("Restarting session");
                identityRepository.clearIdentity();
                LogoutManager.getInstance().logout(appContext);
            }
        };
    }

    /** Starts onboarding from its first screen in a fresh task. */
    public void startOnboarding() {
        appContext.startActivity(new Intent(appContext, VeonActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private Intent homeIntent() {
        return new Intent(appContext, Button.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
