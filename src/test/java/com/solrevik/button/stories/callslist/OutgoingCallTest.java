package com.solrevik.button.stories.callslist;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.call.ui.CallActivity;
import com.solrevik.button.stories.conversation.activities.NewCallActivity;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.voice.engine.CallStatistics;
import com.solrevik.button.voice.engine.tiVoiceEngine;
import com.solrevik.button.voice.engine.tiVoiceEngineCallbackInterface;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.request.call.CallEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import ru.brivarix.feed_sdk.FeedTestSupport;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 from the start, outgoing, in a 360x800 window: on the home's Calls tab the new-call action opens the contact list
 * (toolbar, search and list inside the window); a friend (a second user of the chat stand-in, found through the phone
 * book, searched by name and touched) is called over VoIP (after the
 * friend's own call to the user was declined); the call screen places it
 * through the chat server to the friend's voice engine, rings, is answered, is muted and put on the speaker (the shown
 * buttons' pictures turn from off to on), names the
 * friend (as does the call's notification while the screen is left), is ended from the screen and rated; the Calls
 * tab then lists it, and a touch on the row calls the friend again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.outgoingcall", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class OutgoingCallTest {

    private SignedInApp program;
    private WebsocketManager friendSocket;

    @After
    public void tearDown() {
        if (friendSocket != null) {
            friendSocket.suppressReconnect();
            friendSocket.disconnect();
        }
        program.stop();
    }

    /** The friend's phone: its voice engine, whose call messages go through the chat server. */
    private static final class Friend implements tiVoiceEngineCallbackInterface {
        final tiVoiceEngine engine = new tiVoiceEngine(this);
        WebsocketManager socket;
        String seq;
        volatile String incomingCallId;
        volatile boolean ended;
        volatile int endCause;

        @Override
        public void onSigMessageSend(String callId, String toSeq, String[] devices, int type, int order, String data) {
            socket.sendEvent(new CallEvent.Builder(type).setFrom(user()).setTo(toSeq).setId(callId)
                    .setOrder(String.valueOf(order)).setBinData(data.getBytes()).create(socket.nextRequestId()), reply -> { });
        }

        UserItem user() {
            UserItem user = new UserItem();
            user.setSeq(seq);
            return user;
        }

        void onMessage(CallEvent event) {
            engine.sigMessageReceived(event.getId(), event.getFrom(), event.getTo(), "SEQ", seq, event.getToDevices(),
                    "SEQ", event.getType(), Integer.parseInt(event.getOrder()), new String(event.getBinData()));
        }

        @Override public void onIncomingCall(String from, String callId, String ua) { incomingCallId = callId; }
        @Override public void onBye(String callid, int reason) { endCause = reason; ended = true; }
        @Override public void onRinging(String callid) { }
        @Override public void onMedia(String callid, int payload, int count) { }
        @Override public void onStatistics(CallStatistics statistics) { }
        @Override public void onVoeWarning(int warning) { }
        @Override public void onVoeError(int error) { }
        @Override public void onAudioInterruption(int interruption, int media) { }
    }

    @Test
    public void voipCallFromTheCallsTabIsAnsweredEndedRatedAndListed() throws Exception {
        program = new SignedInApp("390000000201");
        shadowOf(program.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        Friend friend = new Friend();
        JsonNode account = program.signUp("device-friend", "+390000000202");
        friend.seq = account.path("seq").asText();
        friend.socket = connect(friend, account.path("token").asText());

        // the phone book holds the friend's number as the contacts scan stores it; its end sends the contacts
        InternalContact contact = new InternalContact();
        contact.setDisplayName("Friend");
        contact.setFirstName("Friend");
        contact.setCurrentScanIndex(0);
        long contactId = InternalContactHelper.insert(program.app, contact);
        InternalContactRaw number = new InternalContactRaw();
        number.setInternalContactId(contactId);
        number.setMimeType("vnd.android.cursor.item/phone_v2");
        number.setPhone("+39 000 000 0202");
        number.setPrimary(false);
        number.setCurrentScanIndex(0);
        InternalContactRawHelper.insert(program.app, number);
        // the fifth call asks for a rating
        PrefUtils.getPreferences(program.app).edit().putInt("CALLS_NUM", 4)
                .putBoolean("PREPARE_SEND_CONTACTS_COMPLETED", true).commit();

        Button home = (Button) program.launchHome();
        NetworkServiceController.sendContacts(program.app);
        await("the friend among the contacts", () -> {
            UserItem user = UserStore.findByRemoteId(program.app, friend.seq);
            return user != null && CombinedContacts.getFirstContactForUser(program.app, user.getId()) != null;
        });

        // the friend calls first and is declined on the incoming screen: the friend hears 603 and the call is over
        CallManager calls = CallManager.getInstance(program.app);
        friend.engine.startCall(program.me.getSeq(), "0", "127.0.0.1", "sha", "call-in", "t1", "t2", "call-in", null,
                "s1", "s2", "k1", "k2");
        await("the friend's call rings here", () -> CallPresenterImpl.getInstance(program.app).getCallState() == 1);
        Intent incoming = program.awaitActivity();
        assertEquals(CallActivity.class.getName(), incoming.getComponent().getClassName());
        CallActivity incomingScreen = Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
        TextView[] decline = new TextView[1];
        await("the decline button", () -> (decline[0] = labelled(incomingScreen.findViewById(R.id.call_buttons_layout),
                program.app.getString(R.string.decline))) != null);
        SelfcareScreens.touch(decline[0]);
        await("the friend's side ends", () -> friend.ended);
        assertEquals(603, friend.endCause);
        assertTrue("the incoming screen stays open", incomingScreen.isFinishing());
        friend.ended = false;

        // the Calls tab (touched once the home's snackbar, which lies over the tabs, has gone) -> new call
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.main_content_place);
        TabLayout tabs = main.getView().findViewById(R.id.bottom_bar);
        await("the snackbar gone", () -> SelfcareScreens.find(home.getWindow().getDecorView(), Snackbar.SnackbarLayout.class) == null);
        SelfcareScreens.touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        View pager = main.getView().findViewById(R.id.view_pager);
        // the pager slides to the tab's page as the screen's frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888));
        await("the Calls tab's page", () -> {
            home.getWindow().getDecorView().draw(frame);
            return pager.getScrollX() == pager.getWidth();
        });
        SelfcareScreens.touch(main.getView().findViewById(R.id.component_toolbar_right_nav_button));
        Intent newCall = program.awaitActivity();
        assertEquals(NewCallActivity.class.getName(), newCall.getComponent().getClassName());
        NewCallActivity picker = Robolectric.buildActivity(NewCallActivity.class, newCall).setup().get();

        // its toolbar, search field and contacts inside the window; the friend, searched by name and touched: with VoIP
        // the only way to call them, the call starts
        RecyclerView contacts = picker.findViewById(R.id.users_list);
        await("the new-call screen laid out", () -> contacts.getHeight() > 0);
        FeedTestSupport.inWindowInOrder(picker.findViewById(R.id.veon_toolbar), picker.findViewById(R.id.search_edit_text), contacts);
        ((android.widget.EditText) picker.findViewById(R.id.search_edit_text)).setText("Frie");
        await("the friend listed", () -> SelfcareScreens.withText(contacts, "Friend") != null);
        SelfcareScreens.touch(SelfcareScreens.withText(contacts, "Friend"));
        Intent callIntent = program.awaitActivity();
        assertEquals(CallActivity.class.getName(), callIntent.getComponent().getClassName());
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, callIntent).setup();

        // placed through the chat server; it rings at the friend, who answers
        await("the friend's phone rings", () -> friend.incomingCallId != null);
        await("ringing", () -> calls.getCurrentCallState() == 5);
        friend.engine.acceptIncomingCall(friend.incomingCallId, friend.seq, friend.incomingCallId);
        // talking as the screen shows it (the call's state changes on the connection's thread before the screen hears)
        TextView callType = screen.get().findViewById(R.id.call_type);
        await("talking", () -> calls.getCurrentCallState() == 7
                && program.app.getString(R.string.voip_call).equals(callType.getText().toString()));

        CallEntity call = calls.getCurrentCall();
        View buttons = screen.get().findViewById(R.id.call_buttons_layout);
        View callScreen = screen.get().getWindow().getDecorView();
        await("the call's controls laid out", () -> buttons.findViewById(R.id.mute) != null && buttons.findViewById(R.id.mute).getHeight() > 0);
        FeedTestSupport.inWindowInOrder(screen.get().findViewById(R.id.avatar), screen.get().findViewById(R.id.user_name), callType,
                buttons.findViewById(R.id.mute));
        // the shown mute and speaker show their off pictures, each its on picture once touched
        assertEquals(R.drawable.call_screen_mute_off, picture(buttons.findViewById(R.id.mute)));
        assertEquals(R.drawable.call_screen_speaker_off, picture(buttons.findViewById(R.id.speaker)));
        SelfcareScreens.touch(buttons.findViewById(R.id.mute));
        assertTrue(call.isMuted());
        assertEquals(R.drawable.call_screen_mute_on, picture(buttons.findViewById(R.id.mute)));
        SelfcareScreens.touch(buttons.findViewById(R.id.speaker));
        assertTrue(call.isSpeakerOn());
        assertEquals(R.drawable.call_screen_speaker_on, picture(buttons.findViewById(R.id.speaker)));
        // the screen names the friend; left for a moment, the call's notification names them too
        TextView name = screen.get().findViewById(R.id.user_name);
        await("the friend's name on the call screen", () -> "Friend".contentEquals(name.getText()));
        screen.pause();
        NotificationManager notices = (NotificationManager) program.app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the call's notification", () -> shadowOf(notices).getNotification("call_notification", 442461) != null);
        assertEquals("Friend", shadowOf(notices).getNotification("call_notification", 442461).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());
        screen.resume();
        await("the call's controls back", () -> SelfcareScreens.withText(callScreen, program.app.getString(R.string.hang_up)) != null
                && SelfcareScreens.withText(callScreen, program.app.getString(R.string.hang_up)).getHeight() > 0);

        // ended from the screen: the friend's side ends too, and the screen asks for a rating
        SelfcareScreens.touch(SelfcareScreens.withText(callScreen, program.app.getString(R.string.hang_up)));
        await("the friend's side ends", () -> friend.ended);
        await("the rating", () -> screen.get().findViewById(R.id.send_rating) != null && screen.get().findViewById(R.id.send_rating).getHeight() > 0);
        FeedTestSupport.inWindowInOrder(screen.get().findViewById(R.id.rating_text), screen.get().findViewById(R.id.rating_four),
                screen.get().findViewById(R.id.send_rating));
        // it asks its question; each star reads its own label
        TextView question = screen.get().findViewById(R.id.rating_text);
        assertEquals("Rate the call quality", question.getText().toString());
        SelfcareScreens.touch(screen.get().findViewById(R.id.rating_one));
        assertEquals("Bad", question.getText().toString());
        SelfcareScreens.touch(screen.get().findViewById(R.id.rating_four));
        assertEquals("Good", question.getText().toString());
        SelfcareScreens.touch(SelfcareScreens.withText(callScreen, program.app.getString(R.string.send)));
        TextView sent = screen.get().findViewById(R.id.rating_sent);
        assertTrue("the thanks after Send", sent.isShown() && "Thanks for rating the call".contentEquals(sent.getText()));
        assertEquals(0, calls.getCurrentCallState());

        // the Calls tab lists it
        await("the call in the history", () -> !CallHistoryHelper.getRecentCalls(program.app).isEmpty());
        Fragment callsTab = main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertTrue(String.valueOf(callsTab), callsTab instanceof CallsListFragment);
        RecyclerView history = callsTab.getView().findViewById(R.id.list);
        await("the call listed", () -> history.getAdapter() != null && SelfcareScreens.withText(history, "Friend") != null);
        View listed = SelfcareScreens.rowOf(SelfcareScreens.withText(history, "Friend"));
        FeedTestSupport.inWindowInOrder(listed.findViewById(R.id.name), listed.findViewById(R.id.status));
        // a touch on its name calls the friend again
        shadowOf(program.app).clearNextStartedActivities();
        SelfcareScreens.touch(listed.findViewById(R.id.name));
        assertEquals(CallActivity.class.getName(), program.awaitActivity().getComponent().getClassName());
        assertFalse(CallHistoryHelper.getRecentCalls(program.app).get(0).getMissed());
    }

    /** The picture's resource the program set on this button, 0 for none. */
    private static int picture(View button) {
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) button).getDrawable();
        return picture == null ? 0 : shadowOf(picture).getCreatedFromResId();
    }

    /** The shown button with this label, or null. */
    private static TextView labelled(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = labelled(((android.view.ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the app's services and its main looper, the app's clock moving with the time waited, until it holds. */
    private void await(String what, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            program.runServices();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The friend's connection, logged in with the friend's keys (the app's own are put back after). */
    private WebsocketManager connect(Friend friend, String token) throws Exception {
        String seq = PrefUtils.getPreferences(program.app).getString("SEQ", null);
        String secret = PrefUtils.getPreferences(program.app).getString("T1", null);
        UserItem me = UserStore.getCurrentUser();
        PrefUtils.getPreferences(program.app).edit().putString("SEQ", friend.seq)
                .putString("T1", Sha256Hasher.sha256Hex(token).toUpperCase()).commit();
        UserStore.setCurrentUser(friend.user());
        WebsocketManager socket = new WebsocketManager();
        BlockingQueue<WebsocketManager.WebSocketManagerState> states = new ArrayBlockingQueue<>(32);
        socket.addStateListener(states::offer, false);
        WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
        socket.init(program.app, options, friend::onMessage);
        socket.connect();
        WebsocketManager.WebSocketManagerState state;
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.CONNECTED) {
        }
        assertNotNull("the friend is not connected", state);
        PrefUtils.getPreferences(program.app).edit().putString("SEQ", seq).putString("T1", secret).commit();
        UserStore.setCurrentUser(me);
        socket.suppressReconnect();
        return socket;
    }
}
