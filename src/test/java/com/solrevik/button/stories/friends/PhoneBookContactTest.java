package com.solrevik.button.stories.friends;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 open and P2 "open in phone book" from the start: on the home's Contacts tab a tap on a phone-book contact opens
 * its profile; the toolbar's action, once its hint is confirmed, opens the contact in the phone's contacts app. A
 * sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.phonebookcontact", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class PhoneBookContactTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("393330000721");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void contactOpensFromTheTabAndInThePhoneBook() throws Exception {
        // a phone-book contact (row 7 of the phone's contacts) as the contacts scan leaves it
        program.addPhoneBookContact("lookup-7", 7L, "Alan", "Turing", "+393330000722");
        // the phone's contacts app
        Uri row = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ResolveInfo contactsApp = new ResolveInfo();
        contactsApp.activityInfo = new ActivityInfo();
        contactsApp.activityInfo.packageName = "com.android.contacts";
        contactsApp.activityInfo.name = "ContactDetails";
        shadowOf(program.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, row), contactsApp);
        program.launchHome();

        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        program.await("the contact listed", () -> find(main.getView(), "Alan Turing") != null);
        clickable(find(main.getView(), "Alan Turing")).performClick();
        program.await("the profile", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                && content(program.homeController.get()).getView() != null
                && find(content(program.homeController.get()).getView().findViewById(R.id.veon_toolbar), "Alan") != null);
        Fragment profile = content(program.homeController.get());

        View action = profile.getView().findViewById(R.id.component_toolbar_right_nav_button);
        program.await("the phone-book action", action::isShown);
        action.performClick();
        DialogFragment[] hint = new DialogFragment[1];
        program.await("the hint", () -> (hint[0] = (DialogFragment) profile.getFragmentManager()
                .findFragmentByTag("VIEW_CONTACT")) != null && hint[0].getDialog() != null);
        hint[0].getDialog().findViewById(R.id.positive_button).performClick();
        Intent opened = program.awaitActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(row, opened.getData());
    }
}
