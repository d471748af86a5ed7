package com.solvarel.settings.account.deletion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.LogoutActivity;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.dao.ConversationItemDao;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.SignedInHome;
import com.solrevik.button.stories.settings.GeneralSettingsActivity;
import com.solvarel.home.contacts.PhoneContacts;
import com.solvarel.home.contacts.lists.veonfriends.VeonFriendsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.solrevik.button.stories.SignedInHome.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 account deletion from the start: MyVeon's settings, the general settings' "delete account", the prevention screen
 * (naming the friends who wrote last; both screens with their toolbar's back arrow), its delete button (asked again after "Keep my account") and its confirmation end the account at the chat server, wipe the session and open the
 * onboarding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.accountdeletion", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountDeletionTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000631");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void deletionFromSettingsEndsTheAccountAndOpensOnboarding() throws Exception {
        // three friends, whom the contacts sync finds at the chat server from the phone book
        JsonNode grace = program.signUp("device-632", "390000000632");
        JsonNode alan = program.signUp("device-633", "390000000633");
        JsonNode edsger = program.signUp("device-634", "390000000634");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContacts phoneBook = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
        program.launchHome();
        Fragment main = SignedInHome.content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        phoneBook.add(1, "Grace", "Hopper", "+39 000 000 0632");
        phoneBook.add(2, "Alan", "Turing", "+39 000 000 0633");
        phoneBook.add(3, "Edsger", "Dijkstra", "+39 000 000 0634");
        // pulled once the tab's own contacts scan (from the start) has ended: a scan drops a pull that comes meanwhile
        program.await("the Contacts tab's pull to refresh", () -> !ContactSyncManager.getInstance(program.app).isRunning()
                && program.ended(ScanContactsService.class) && PhoneContacts.pull(main.getView()));
        program.pullUntil("the three friends among the contacts", main.getView(), () -> friendRows(main.getView()) == 3);
        // each of them writes, Grace first: one chat each
        program.messageFrom(grace, "msg-632", "hi from Grace");
        program.messageFrom(alan, "msg-633", "hi from Alan");
        program.messageFrom(edsger, "msg-634", "hi from Edsger");
        program.await("the three chats", () -> MessageItemStore.getMessageItemByKey(program.app, "msg-634") != null);
        assertEquals(3, DatabaseManager.getInstance(program.app).getDaoSession().getConversationItemDao().queryBuilder()
                .where(ConversationItemDao.Properties.Type.eq(1)).count());

        program.openSettingsItem(R.id.settings_all_account_item);
        Activity general = open(GeneralSettingsActivity.class);
        program.await("the general settings", () -> general.findViewById(R.id.delete_account) != null);
        // each screen's toolbar back shows its arrow
        back(general.getWindow().getDecorView());
        touch(general.findViewById(R.id.delete_account));
        FragmentActivity prevention = (FragmentActivity) open(AccountDeletionPreventionActivity.class);
        program.await("the delete button", () -> prevention.findViewById(R.id.settings_account_deletion_delete_button) != null
                && prevention.findViewById(R.id.settings_account_deletion_delete_button).isShown());
        back(prevention.getWindow().getDecorView());
        // the screen names the friends of the latest chats, newest first, and counts the others
        TextView friends = prevention.findViewById(R.id.settings_account_deletion_friends_label);
        program.await("the friends named", () -> "You will lose your chats with Edsger, Alan and 1 more of your friends"
                .contentEquals(friends.getText()));
        touch(prevention.findViewById(R.id.settings_account_deletion_delete_button));
        DialogFragment[] confirm = new DialogFragment[1];
        program.await("the confirmation", () -> (confirm[0] = (DialogFragment) prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag")) != null && confirm[0].getDialog() != null);
        // "Keep my account" closes it; delete asks again
        touch(confirm[0].getDialog().findViewById(R.id.negative_button));
        program.await("the confirmation closed", () -> prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag") == null);
        touch(prevention.findViewById(R.id.settings_account_deletion_delete_button));
        program.await("the confirmation again", () -> (confirm[0] = (DialogFragment) prevention.getSupportFragmentManager()
                .findFragmentByTag("account_deletion_dialog_tag")) != null && confirm[0].getDialog() != null);
        touch(confirm[0].getDialog().findViewById(R.id.positive_button));
        open(LogoutActivity.class);
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("LOGGED_OUT", false));
        // the chat server no longer knows the account: the number signs up anew
        assertNotEquals(program.me.getSeq(), program.signUp("device-again", "390000000631").path("seq").asText());
    }

    private static int friendRows(View view) {
        if (view instanceof VeonFriendsLayout) return view.isShown() ? 1 : 0;
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows += friendRows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    /** The activity the app starts next, created as the system would. */
    private Activity open(Class<? extends Activity> type) throws Exception {
        Intent intent = program.awaitActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
