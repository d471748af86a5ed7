package com.solvarel.home.contacts;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldatro.veon.R;

import com.solrevik.button.BaseApplication;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.find;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.rowOf;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 Contacts tab as the program joins it (the manifest's application, the contacts component from VeonDagger):
 * it lists a VEON friend and a phone-book contact from the app's database, each row its avatar beside its name. The instrumented-package setting gives
 * this test a sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.home.contacts", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsTabTest {

    @Test
    public void listsFriendsAndPhoneBookContacts() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The application's background set-up prepares the database first.
        await(((BaseApplication) app)::isInitComplete);
        DaoSession db = DatabaseManager.getInstance(app).getDaoSession();

        UserItem friend = new UserItem();
        friend.setFirstName("Grace");
        friend.setLastName("Hopper");
        friend.setUserState(1);
        long friendId = db.getUserItemDao().insert(friend);
        CombinedContact friendContact = new CombinedContact();
        friendContact.setContactId(friendId);
        friendContact.setFirstName("Grace");
        friendContact.setLastName("Hopper");
        friendContact.setDisplayName("Grace Hopper");
        db.getCombinedContactDao().insert(friendContact);

        long internalId = db.getInternalContactDao().insert(new InternalContact(null, "lookup-1", "Alan Turing", 7L,
                false, 0, "Alan", "Turing", true, null, null, null));
        InternalContactRaw phone = new InternalContactRaw();
        phone.setInternalId(internalId);
        phone.setData("+441234567890");
        phone.setType(2);
        db.getInternalContactRawDao().insert(phone);
        CombinedContact bookContact = new CombinedContact();
        bookContact.setContactId(-1L);
        bookContact.setProfileId(internalId);
        bookContact.setFirstName("Alan");
        bookContact.setLastName("Turing");
        bookContact.setDisplayName("Alan Turing");
        db.getCombinedContactDao().insert(bookContact);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CombinedContactsLayout layout = new CombinedContactsLayout(activity);
        activity.setContentView(layout);
        await(() -> shows(layout, "Grace") && shows(layout, "Alan Turing"));

        // each row reads its avatar, then the name beside it, then (a phone-book contact's) Invite; no row keeps a
        // spinner turning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View friendRow = rowOf(withText(layout, "Grace Hopper"));
        View bookRow = rowOf(withText(layout, "Alan Turing"));
        assertBeside(friendRow.findViewById(R.id.avatar), withText(friendRow, "Grace Hopper"));
        assertBeside(bookRow.findViewById(R.id.avatar), withText(bookRow, "Alan Turing"));
        assertBeside(withText(bookRow, "Alan Turing"), withText(bookRow, "Invite"));
        assertNull(find(friendRow, ProgressBar.class));
    }

    /** Both shown with a size in one line of a row, the first to the left of the second. */
    private static void assertBeside(View first, View second) {
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        assertTrue(first + " is not left of " + second, first.isShown() && second.isShown() && first.getHeight() > 0
                && second.getHeight() > 0 && a[0] + first.getWidth() <= b[0] && a[1] < b[1] + second.getHeight()
                && b[1] < a[1] + first.getHeight());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
