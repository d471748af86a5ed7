package com.solrevik.button.stories.call;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.voice.engine.CallStatistics;
import com.solrevik.button.voice.engine.tiVoiceEngine;
import com.solrevik.button.voice.engine.tiVoiceEngineCallbackInterface;
import com.solrevik.button.websocket.request.call.CallEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 as the program joins it, in a 360x800 window: another user's VoIP call reaches this device's CallManager as call messages, rings
 * (state 1) while the caller hears it ring, is accepted by a touch on the call screen's Accept and talks (state 7), and
 * ends when the caller hangs up; the callee's Calls tab then lists it (the caller's is OutgoingCallTest's).
 * The caller is a second voice engine (the stand-in); the test carries the call messages between the two the way
 * the chat server does: the callee's go out as NetworkService SEND_CALL_MESSAGE_ACTION intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.solrevik.button.voice.engine", "pl.droidsonroids.gif", "com.solrevik.button.stories.call"}, qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class IncomingCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The caller's side: its engine's call messages go to this device's CallManager as the server delivers them. */
    private static final class Caller implements tiVoiceEngineCallbackInterface {
        final tiVoiceEngine engine = new tiVoiceEngine(this);
        CallManager callee;
        boolean ringing;

        @Override
        public void onSigMessageSend(String callId, String toSeq, String[] devices, int type, int order, String data) {
            CallEvent event = new CallEvent(type);
            event.setFrom("seq-a");
            event.setTo(toSeq);
            event.setBinData(data.getBytes());
            event.setId(callId);
            event.setOrder(String.valueOf(order));
            callee.onMessage(event);
        }

        @Override public void onRinging(String callid) { ringing = true; }
        @Override public void onBye(String callid, int reason) { }
        @Override public void onMedia(String callid, int payload, int count) { }
        @Override public void onIncomingCall(String callid, String account, String ua) { }
        @Override public void onStatistics(CallStatistics statistics) { }
        @Override public void onVoeWarning(int warning) { }
        @Override public void onVoeError(int error) { }
        @Override public void onAudioInterruption(int interruption, int media) { }
    }

    @Test
    public void incomingCallRingsIsAcceptedAndEndsWhenTheCallerHangsUp() throws Exception {
        // the application's first start wipes the database off the main thread: the users go in after it
        long end = System.currentTimeMillis() + 30_000;
        while (!((com.solrevik.button.BaseApplication) app).isInitComplete()) {
            assertTrue("the application's start did not complete within 30 s", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        com.solvarel.di.VeonDagger.getInstance(app).get(com.solvarel.di.AppComponent.class).identityManager().saveIdentity(new com.solvarel.identity.model.Identity().toBuilder().setKeepLoggedIn(true).build());
        UserItem me = new UserItem();
        me.setSeq("seq-b");
        UserStore.insertUser(app, me);
        UserStore.setCurrentUser(me); // as the onboarding publishes it: boot has already read "no user"
        PreferencesHolder.get().putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId());
        UserItem caller = new UserItem();
        caller.setSeq("seq-a");
        UserStore.insertUser(app, caller);

        CallManager callManager = CallManager.getInstance(app);
        assertNotNull(callManager);
        Caller a = new Caller();
        a.callee = callManager;

        a.engine.startCall("seq-b", "0", "127.0.0.1", "sha", "call-1", "t1", "t2", "call-1", null, "s1", "s2", "k1", "k2");
        waitFor(() -> callManager.getCurrentCallState() == 1, a);
        assertTrue("the caller hears no ringing", a.ringing);
        // the user answers on the call screen, which the presenter opens (keeping the call's extras) on the main
        // thread after CallManager has set the state: an earlier accept reaches the presenter with no extras
        waitFor(() -> CallPresenterImpl.getInstance(app).getCallState() == 1, a);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), open.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, open).setup().get();
        TextView[] accept = new TextView[1];
        waitFor(() -> (accept[0] = labelled(screen.findViewById(R.id.call_buttons_layout), app.getString(R.string.accept))) != null
                && accept[0].getHeight() > 0, a);
        SelfcareScreens.touch(accept[0]);
        waitFor(() -> callManager.getCurrentCallState() == 7, a);

        waitFor(() -> callManager.getCurrentCall().getCallTimer() > 0, a); // talked for a second of the app's clock
        a.engine.Bye("call-1", 200);
        waitFor(() -> callManager.getCurrentCall() == null, a);
        assertEquals(0, callManager.getCurrentCallState());

        // the callee's Calls tab lists it, an incoming call that was talked (a missed one has no duration)
        waitFor(() -> !CallHistoryHelper.getRecentCalls(app).isEmpty(), a);
        CallHistoryItem call = CallHistoryHelper.getRecentCalls(app).get(0);
        assertTrue("not incoming", call.getMissed()); // the column the Calls tab reads as "came in"
        assertTrue("no duration", call.getDuration() > 0);
        Button home = Robolectric.buildActivity(Button.class).setup().get();
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.main_content_place);
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(1).select();
        RecyclerView history = main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")
                .getView().findViewById(R.id.list);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0, a);
    }

    /** The shown button with this label, or null. */
    private static TextView labelled(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Carries this device's call messages to the caller and lets both loopers run until the condition holds (30 s). */
    private void waitFor(BooleanSupplier condition, Caller a) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
            Intent sent;
            while ((sent = shadowOf(app).getNextStartedService()) != null) {
                if ("SEND_CALL_MESSAGE_ACTION".equals(sent.getAction())) {
                    a.engine.sigMessageReceived(sent.getStringExtra("EXTRA_ID"), "seq-b", "seq-a", "SEQ", "seq-a", null,
                            "SEQ", sent.getIntExtra("SEND_CALL_MESSAGE_TYPE", 0),
                            Integer.parseInt(sent.getStringExtra("CALL_ORDER")),
                            new String(sent.getByteArrayExtra("CALL_MESSAGE_DATA")));
                }
            }
            Thread.sleep(25);
            // the app's clock moves with the time waited (the call's duration is counted on it)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }
}
