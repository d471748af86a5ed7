package com.solvarel.launch;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.storage.preferences.SharedPreferenceStore;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.IdentitySessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch decision as the launch module wires it (remote-config force update, onboarding restore flags,
 * session state, endpoint refresh) through LaunchInteractorImpl and LaunchPresenter: force update comes first,
 * then a pending association, then an active session; with none of them the welcome state is rendered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchDecisionTest {

    private final AtomicInteger endpointRefreshes = new AtomicInteger();
    private RestoreFlags restoreFlags;
    private boolean activeSession;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        VeonRemoteConfig.INSTANCE.initWithDefaults(app);
        publishForceUpdate("none");
        restoreFlags = new LaunchModule().createOnboardingRepository(new SharedPreferenceStore(app));
        restoreFlags.reset();
    }

    private static void publishForceUpdate(String status) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(Collections.singletonMap("force_update_status", status));
        VeonRemoteConfig.INSTANCE.handleAppUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LaunchState decide() {
        IdentitySessionState session = () -> activeSession;
        LaunchInitializer refresher = () -> Completable.fromAction(endpointRefreshes::incrementAndGet);
        LaunchPresenter presenter = new LaunchPresenter(new LaunchInteractorImpl(session,
                new RemoteConfigForceUpdateProvider(), refresher, restoreFlags, Schedulers.trampoline()));
        TestObserver<LaunchState> states = presenter.states().test();
        presenter.bind(Observable.just(LaunchIntention.INSTANCE));
        states.assertValueCount(1);
        return states.values().get(0);
    }

    @Test
    public void welcomeWithoutSessionAssociationOrUpdate() {
        assertEquals(new LaunchState(false, false, ForceUpdateStatus.NONE), decide());
        assertEquals(0, endpointRefreshes.get());
    }

    @Test
    public void activeSessionContinuesAndRefreshesEndpoints() {
        activeSession = true;
        assertEquals(new LaunchState(true, false, ForceUpdateStatus.NONE), decide());
        // The activity's one intention decides Continue once.
        assertEquals(1, endpointRefreshes.get());
    }

    @Test
    public void pendingAssociationComesBeforeTheSession() {
        activeSession = true;
        restoreFlags.markOpcoVerified();
        assertEquals(new LaunchState(false, true, ForceUpdateStatus.NONE), decide());
    }

    @Test
    public void forceUpdateComesFirst() {
        activeSession = true;
        restoreFlags.markOpcoVerified();
        publishForceUpdate("soft");
        assertEquals(new LaunchState(false, false, ForceUpdateStatus.SOFT), decide());

        publishForceUpdate("HARD");
        assertEquals(new LaunchState(false, false, ForceUpdateStatus.HARD), decide());
    }
}
