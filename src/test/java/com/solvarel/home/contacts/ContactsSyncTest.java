package com.solvarel.home.contacts;

import android.Manifest;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.home.contacts.lists.veonfriends.VeonFriendsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 pull-to-refresh from the start: contacts added to the phone's contacts after the home opened show on the
 * Contacts tab once the user pulls to refresh: the contacts scan reads them, and the chat server, sent their
 * numbers, makes the one who uses the app a friend. A sandbox of its own (the application keeps process-wide
 * singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.p1.contactsync", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsSyncTest {

    private SignedInApp program;
    private PhoneContacts phoneBook;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("393330000731");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        phoneBook = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void pullToRefreshListsNewPhoneBookContacts() throws Exception {
        program.signUp("device-393330000732", "393330000732");
        program.launchHome();
        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        CombinedContactsLayout[] tab = new CombinedContactsLayout[1];
        program.await("the Contacts tab", () -> (tab[0] = first(main.getView(), CombinedContactsLayout.class)) != null);

        phoneBook.add(7, "Alan", "Turing", "+39 333 000 0733");
        phoneBook.add(8, "Grace", "Hopper", "+39 333 000 0732");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab[0])).onRefresh();

        // the friend is listed once, among the contacts, no longer under the phone book too
        program.await("the phone-book contact and the friend the chat server found", () -> find(tab[0], "Alan Turing") != null
                && first(tab[0], VeonFriendsLayout.class) != null && "Grace Hopper".equals(((TextView) first(tab[0],
                VeonFriendsLayout.class).findViewById(R.id.name)).getText().toString()) && count(tab[0], "Grace Hopper") == 1);

        // a second pull keeps the contacts it has (the sync finds them in the phone's contacts by their lookup key)
        long alan = InternalContactHelper.findByPhoneContactAndLookupKey(program.app, 7, "lookup-7").getId();
        int scans = PrefUtils.getPreferences(program.app).getInt("LAST_SCAN_CONTACTS_INDEX", 0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab[0])).onRefresh();
        program.await("the second scan", () -> PrefUtils.getPreferences(program.app).getInt("LAST_SCAN_CONTACTS_INDEX", 0) > scans
                && !ContactSyncManager.getInstance(program.app).isRunning());
        assertEquals(alan, (long) InternalContactHelper.findByPhoneContactAndLookupKey(program.app, 7, "lookup-7").getId());
    }

    /**
     * The prompt to connect with friends, shown under the list while the contacts were never synced, leaves the list
     * once the user allows the contacts, taps it and the contacts sync. A sandbox of its own.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.p1.connectprompt")
    public void connectPromptLeavesOnceTheContactsSync() throws Exception {
        shadowOf(program.app).denyPermissions(Manifest.permission.READ_CONTACTS);
        program.signUp("device-393330000734", "393330000734");
        program.launchHome();
        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        CombinedContactsLayout[] tab = new CombinedContactsLayout[1];
        program.await("the prompt to connect with friends", () -> (tab[0] = first(main.getView(), CombinedContactsLayout.class))
                != null && find(tab[0], "Connect with friends") != null);

        phoneBook.add(7, "Alan", "Turing", "+39 333 000 0735");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        program.touchUntil("the phone-book contact, the prompt gone", tab[0], "Connect with friends",
                () -> find(tab[0], "Alan Turing") != null && find(tab[0], "Connect with friends") == null);
    }

    /** How many shown text views under view read exactly text. */
    private static int count(View view, String text) {
        if (!view.isShown()) return 0;
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        int found = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
