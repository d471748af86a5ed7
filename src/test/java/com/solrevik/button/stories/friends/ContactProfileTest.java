package com.solrevik.button.stories.friends;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solvarel.home.contacts.PhoneContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.solrevik.button.stories.SignedInHome.nextService;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2 from the start: a friend in the phone book, whom the contacts sync finds at the chat server; on the home's
 * Contacts tab a tap on them opens the profile with the name, a Block row and the share row; Block goes through the
 * chat service to the chat server, which ends the friendship. A sandbox of its own (the application keeps
 * process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.contactprofile", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactProfileTest {

    private SignedInApp program;
    private PhoneContacts phoneBook;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000611");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        phoneBook = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void friendOpensFromContactsTabAndBlockEndsTheFriendship() throws Exception {
        program.signUp("device-612", "390000000612");
        program.launchHome();
        Fragment main = content(program.homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        // the friend is in the phone book; a pull to refresh sends the numbers, the chat server finds the friend
        phoneBook.add(9, "Grace", "Hopper", "+39 000 000 0612");
        program.await("the Contacts tab's pull to refresh", () -> PhoneContacts.pull(main.getView()));
        program.await("the friend listed", () -> find(main.getView(), "Grace") != null);

        clickable(find(main.getView(), "Grace")).performClick();
        program.await("the profile with a Block row", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                && find(content(program.homeController.get()).getView(), "Block contact") != null);
        View profile = content(program.homeController.get()).getView();
        assertNotNull(find(profile.findViewById(R.id.veon_toolbar), "Grace"));
        assertNotNull(find(profile, program.app.getString(R.string.share_contact_details)));

        clickable(find(profile, "Block contact")).performClick();
        // (the friends sync may ask for the friend's details meanwhile, on its own delay)
        Intent request = nextService(program.app, "DELETE_FRIEND");
        // the chat service's answer is heard on its way to the app's receiver
        int[] answer = new int[1];
        program.app.startService(request.putExtra("RESULT_RECEIVER",
                recorder(answer, request.getParcelableExtra("RESULT_RECEIVER"))));
        program.await("the chat server's answer", () -> answer[0] != 0);
        assertEquals("removed", 36, answer[0]);
    }

    /** A receiver that keeps the result code and hands the result on. */
    private static ResultReceiver recorder(int[] code, ResultReceiver next) {
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                if (next != null) next.send(resultCode, resultData);
            }
        };
    }
}
