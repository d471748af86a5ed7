package com.solvarel.home.contacts;

import android.Manifest;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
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

        addContact(7, "Alan", "Turing", "+39 333 000 0733");
        addContact(8, "Grace", "Hopper", "+39 333 000 0732");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab[0])).onRefresh();

        program.await("the phone-book contact and the friend the chat server found", () -> find(tab[0], "Alan Turing") != null
                && find(tab[0], "Grace") != null && find(first(tab[0], VeonFriendsLayout.class), "Grace") != null);
    }

    /** A contact of the phone's contacts: its name row and its phone row. */
    private void addContact(long id, String first, String last, String number) {
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.CONTACT_ID, id);
        name.put(ContactsContract.Data.LOOKUP_KEY, "lookup-" + id);
        name.put(ContactsContract.Data.DISPLAY_NAME, first + " " + last);
        name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, first);
        name.put(StructuredName.FAMILY_NAME, last);
        phoneBook.insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues(name);
        phone.remove(StructuredName.FAMILY_NAME);
        phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        phoneBook.insert(ContactsContract.Data.CONTENT_URI, phone);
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
