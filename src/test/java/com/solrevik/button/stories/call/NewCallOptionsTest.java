package com.solrevik.button.stories.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.conversation.activities.NewCallActivity;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.conversation.fragments.NewCallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import ru.brivarix.feed_sdk.FeedTestSupport;

import java.util.Collections;

import static com.solrevik.button.stories.SignedInHome.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 new call, in a 360x800 window: the options the new-call screen offers for a picked contact. A user of the app with a phone number
 * gets VoIP first, then the number with its cellular option (no paid VEON Out while it is off, no SMS-out without a
 * phone-book entry); cellular hands the number to the dialer. With neither a number nor VoIP nothing starts (with
 * VoIP alone the call starts at once: OutgoingCallTest). From the start, the new-call screen opened from the Calls
 * tab names both ways to find contacts in its empty text, and a 1:1 chat's call action opens the same options for
 * the friend's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.newcalloptions", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class NewCallOptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NewCallActivity screen;
    private NewCallFragment newCall;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.buildActivity(NewCallActivity.class, new Intent(app, NewCallActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        newCall = (NewCallFragment) screen.getSupportFragmentManager().findFragmentByTag("NEW_CALL_FRAGMENT");
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void withNeitherNothingStartsWithANumberVoipComesFirstThenCellularToTheDialerAsFromAOneToOneChat() throws Exception {
        newCall.showLines(Collections.emptyList(), 1L, null, "Bea");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.root_bottom_sheet).getVisibility());

        PrefUtils.getPreferences(app).edit().putBoolean("GSM_CALL_DESCRIPTION", false).commit();
        newCall.showLines(Collections.singletonList(Pair.create("Mobile", "+390000000401")), 1L, "seq-ada", "Ada");
        ShadowLooper.idleMainLooper();

        ViewGroup sheet = screen.findViewById(R.id.root_bottom_sheet);
        ViewGroup options = screen.findViewById(R.id.bottom_sheet_list);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(2, options.getChildCount());
        assertEquals(screen.getString(R.string.call_button_voip), ((android.widget.TextView) options.getChildAt(0)).getText().toString());
        View number = options.getChildAt(1);
        assertEquals(View.VISIBLE, number.findViewById(R.id.cellular).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.veon_out_call).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.sms_out).getVisibility());

        ShadowLooper.idleMainLooper();
        FeedTestSupport.inWindowInOrder(screen.findViewById(R.id.bottom_sheet_title), options, screen.findViewById(R.id.bottom_sheet_cancel));
        SelfcareScreens.touch(number.findViewById(R.id.cellular));
        Intent dialer = shadowOf(app).getNextStartedActivity();
        assertEquals(DialerTransitionActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals("+390000000401", dialer.getStringExtra("EXTRA_MSISDN"));
        assertEquals(View.GONE, sheet.getVisibility());

        // from the start: a 1:1 chat's call action offers the friend's number
        SignedInApp program = new SignedInApp("393330000741");
        try {
            // the friend, a user of the chat server whom the contacts sync matched (what the chat screens list)
            JsonNode friend = program.signUp("device-393330000742", "393330000742");
            UserItem user = new UserItem();
            user.setSeq(friend.path("seq").asText());
            user.setFirstName("Bea");
            user.setUserState(1);
            user.setReferralCode("393330000742");
            UserStore.insertUser(app, user);
            CombinedContact contact = new CombinedContact();
            contact.setContact(user);
            contact.setProfileId(user.getId());
            contact.setStatus(1);
            contact.setFirstName("Bea");
            contact.setDisplayName("Bea");
            CombinedContacts.insertContact(app, contact);
            // Bea writes; the chat opens as the chats list opens it, and its call action offers her number
            program.messageFrom(friend, "msg-bea-1", "Hi");
            program.launchHome();
            program.await("the message", () -> MessageItemStore.getMessageItemByKey(app, "msg-bea-1") != null);
            // the Calls tab's new call: its empty text names both ways to find contacts
            Fragment main = content(program.homeController.get());
            ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(1).select();
            program.await("the tab", () -> true);
            shadowOf(app).clearNextStartedActivities();
            SelfcareScreens.touch(main.getView().findViewById(R.id.component_toolbar_right_nav_button));
            Intent newCallStart = program.awaitActivity();
            assertEquals(NewCallActivity.class.getName(), newCallStart.getComponent().getClassName());
            NewCallActivity newCallScreen = Robolectric.buildActivity(NewCallActivity.class, newCallStart).setup().get();
            assertEquals("None of your contacts are here yet. Search for people or sync your contacts.",
                    ((android.widget.TextView) newCallScreen.findViewById(R.id.no_contacts_text)).getText().toString());
            program.homeController.newIntent(new Intent(app, com.solrevik.button.Button.class)
                    .putExtra("EXTRA_CONVERSATION_ID", MessageItemStore.getMessageItemByKey(app, "msg-bea-1").getConversationId()));
            program.await("the chat screen", () -> content(program.homeController.get()) instanceof ConversationFragment
                    && content(program.homeController.get()).getView() != null);
            View chat = content(program.homeController.get()).getView();
            View chatSheet = chat.findViewById(R.id.root_bottom_sheet);
            View callAction = chat.findViewById(R.id.component_toolbar_right_nav_button);
            program.await("the call options", () -> {
                if (!chatSheet.isShown()) SelfcareScreens.touch(callAction);
                return chatSheet.isShown();
            });
            assertEquals(screen.getString(R.string.selfcare_veonout_how_do_you_want_call),
                    ((android.widget.TextView) chat.findViewById(R.id.bottom_sheet_title)).getText().toString());
            ViewGroup chatOptions = chat.findViewById(R.id.bottom_sheet_list);
            View chatNumber = chatOptions.getChildAt(chatOptions.getChildCount() - 1);
            String shown = ((android.widget.TextView) chatNumber.findViewById(R.id.number)).getText().toString();
            assertEquals("393330000742", shown.replaceAll("[^0-9]", ""));

            shadowOf(app).clearNextStartedActivities();
            program.await("the options laid out", () -> chatNumber.findViewById(R.id.cellular).getHeight() > 0);
            SelfcareScreens.touch(chatNumber.findViewById(R.id.cellular));
            Intent chatDialer = program.awaitActivity();
            assertEquals(DialerTransitionActivity.class.getName(), chatDialer.getComponent().getClassName());
            assertEquals(shown, chatDialer.getStringExtra("EXTRA_MSISDN"));
            assertEquals(View.GONE, chatSheet.getVisibility());
        } finally {
            program.stop();
        }
    }
}
