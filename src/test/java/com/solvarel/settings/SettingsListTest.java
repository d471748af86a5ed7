package com.solvarel.settings;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.settings.PrivacySettingsActivity;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.dialog;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5 settings list from the start: the MyVeon tab's Settings opens the list, which reads the signed-in user, the
 * e-mail's state (verified when the verified address is the user's, whatever the letter case), its rows and the
 * linked operator's unlink row in order inside the window; the unlink row asks its question above Cancel and Unlink,
 * and a row opens its screen. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.settings", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsListTest {

    @Test
    public void listReadsInOrderAndItsRowsOpen() throws Exception {
        SignedInApp program = new SignedInApp("390000000641");
        try {
            program.me.setFirstName("Ada");
            program.me.setEmail("ada@example.org");
            UserStore.updateUser(program.app, program.me);
            PrefUtils.getPreferences(program.app).edit().putString("VERIFIED_EMAIL", "ADA@example.org").commit();
            IdentityRepository identity = VeonDagger.getInstance(program.app).getAppComponent().identityManager();
            identity.saveIdentity(identity.getIdentity().toBuilder().setAssociatedOpCo(Opco.WIND.getValue()).setOpCo(true)
                    .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
            shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS);
            program.launchHome();
            Fragment main = content(program.homeController.get());
            View window = main.getView().getRootView();
            program.await("the snackbar gone", () -> find(window, "Contacts access") == null);
            touch(((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(3).view);
            frames(window);
            touch(withText(window, "Settings"));
            program.await("the settings list", () -> withText(window, "Unlink Wind account") != null);

            readsInOrder(window, find(window, "Ada"), "Profile", "Verified", "Account", "Privacy", "Chats", "Payment methods", "About",
                    "Consents", "Linked accounts", "Unlink Wind account");
            View unlink = withText(window, "Unlink Wind account");
            int[] at = new int[2];
            unlink.getLocationInWindow(at);
            assertTrue("the unlink row ends at y " + (at[1] + unlink.getHeight()), at[1] + unlink.getHeight() <= window.getHeight());

            touch(unlink);
            program.await("the unlink question", () -> dialog() != null);
            View question = dialog();
            readsInOrder(question, "Unlink your WIND account?", "Cancel");
            readsInOrder(question, "Unlink your WIND account?", "Unlink");
            touch(withText(question, "Cancel"));
            assertNull(dialog());

            touch(withText(window, "Privacy"));
            assertEquals(PrivacySettingsActivity.class.getName(), program.awaitActivity().getComponent().getClassName());
        } finally {
            program.stop();
        }
    }
}
