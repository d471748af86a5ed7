package com.solrevik.button.stories.me;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.ShadowPostingResultReceiver;
import com.solrevik.button.stories.me.fragments.SetUserFragment;
import com.solrevik.button.stories.me.fragments.VerifyEmailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ChatServer;

import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4 from the start: the MyVeon tab's settings button opens the settings list, whose profile row opens the profile
 * editor with the user's name; a changed first name and e-mail go through the chat service to the chat server, and
 * its answer shows. Its verification starts: the server mails a code: an empty code is not sent, the mailed one
 * verifies the address. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ownprofile", qualifiers = "w360dp-h800dp", shadows = ShadowPostingResultReceiver.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnProfileTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000621");
        program.me.setFirstName("Ada");
        program.me.setLastName("Lovelace");
        program.me.setEmail("ada@example.org");
        UserStore.updateUser(program.app, program.me);
        UserStore.refreshMainUser(program.app);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void nameSavesAndTheMailedCodeVerifiesTheEmail() throws Exception {
        program.openSettingsItem(R.id.settings_all_profile_item);
        Intent open = program.awaitActivity();
        assertEquals(SetUserActivity.class.getName(), open.getComponent().getClassName());

        SetUserActivity editor = Robolectric.buildActivity(SetUserActivity.class, open).setup().get();
        EditText firstName = editor.findViewById(R.id.first_name_edit);
        program.await("the name", () -> "Ada".contentEquals(firstName.getText()));
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SetUserFragment);

        firstName.setText("Augusta");
        ((EditText) editor.findViewById(R.id.email_edit)).setText("augusta@example.org");
        editor.findViewById(R.id.component_toolbar_right_nav_button).performClick();
        program.await("the update confirmed", () -> find(editor.getWindow().getDecorView(), editor.getString(R.string.info_updated)) != null);
        assertEquals("Augusta", UserStore.getCurrentUser().getFirstName());

        // the changed e-mail's verification starts at once: the server mails a code; an empty one is refused without a
        // request, the mailed one verifies
        program.await("the code screen", () -> editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyEmailFragment);
        ChatServer chat = ChatServer.of(program.server);
        String[] code = new String[1];
        program.await("the mailed code", () -> {
            List<String> mails = chat.takeMails("augusta@example.org");
            Matcher digits = Pattern.compile("\\d{6}").matcher(mails.isEmpty() ? "" : mails.get(0));
            return digits.find() && (code[0] = digits.group()) != null;
        });
        editor.findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started : shadowOf(program.app).getAllStartedServices()) {
            assertNotEquals("VERIFY_EMAIL_PIN", started.getAction());
        }
        EditText pin = editor.findViewById(R.id.pin_edittext);
        for (char digit : code[0].toCharArray()) {
            pin.append(String.valueOf(digit));
        }
        editor.findViewById(R.id.continue_button).performClick();
        Intent verified = program.awaitActivity();
        assertEquals(EmailVerifiedActivity.class.getName(), verified.getComponent().getClassName());
        assertEquals("augusta@example.org", verified.getCharSequenceExtra(Intent.EXTRA_EMAIL).toString());
    }
}
