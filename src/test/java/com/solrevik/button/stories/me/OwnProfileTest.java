package com.solrevik.button.stories.me;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.me.fragments.SetUserFragment;
import com.solrevik.button.stories.me.fragments.VerifyEmailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.answer;
import static com.solrevik.button.stories.SignedInHome.await;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.nextService;
import static com.solrevik.button.stories.SignedInHome.openHome;
import static com.solrevik.button.stories.SignedInHome.settle;
import static com.solrevik.button.stories.SignedInHome.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4 as the program joins it: the MyVeon tab's settings button opens the settings list, whose profile row opens
 * the profile editor with the user's name; a changed first name is saved through the chat service's user update,
 * and its answer shows. "Verify your email" asks for a code: an empty code is not sent, a full one is.
 * A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.me", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnProfileTest {

    @Test
    public void nameSavesAndAnEmptyEmailCodeIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserItem me = signIn(app, "Ada", "Lovelace");
        me.setEmail("ada@example.org");
        UserStore.updateUser(app, me);
        ActivityController<Button> home = openHome();
        Fragment main = content(home.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(3).select();
        await(() -> main.getView().findViewById(R.id.my_veon_header_settings).isShown());
        main.getView().findViewById(R.id.my_veon_header_settings).performClick();
        await(() -> content(home.get()).getView() != null
                && content(home.get()).getView().findViewById(R.id.settings_all_profile_item) != null);
        content(home.get()).getView().findViewById(R.id.settings_all_profile_item).performClick();
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SetUserActivity.class.getName(), open.getComponent().getClassName());

        SetUserActivity editor = Robolectric.buildActivity(SetUserActivity.class, open).setup().get();
        EditText firstName = editor.findViewById(R.id.first_name_edit);
        await(() -> "Ada".contentEquals(firstName.getText()));
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SetUserFragment);

        shadowOf(app).clearStartedServices();
        firstName.setText("Augusta");
        editor.findViewById(R.id.component_toolbar_right_nav_button).performClick();
        Intent update = nextService(app, "UPDATE_USER_INFO_ACTION");
        assertEquals("Augusta", update.getStringExtra("USER_FIRST_NAME"));
        assertFalse(update.hasExtra("USER_LAST_NAME"));
        answer(update, 1, new Bundle());
        await(() -> find(editor.getWindow().getDecorView(), editor.getString(R.string.info_updated)) != null);

        // the e-mail: a code is asked for, and an empty one is refused without a request
        editor.findViewById(R.id.verify_email).performClick();
        await(() -> editor.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyEmailFragment);
        assertNotNull(nextService(app, "VERIFY_EMAIL"));
        settle();
        editor.findViewById(R.id.continue_button).performClick();
        settle();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            assertFalse("VERIFY_EMAIL_PIN".equals(started.getAction()));
        }
        EditText pin = editor.findViewById(R.id.pin_edittext);
        for (char digit : "123456".toCharArray()) {
            pin.append(String.valueOf(digit));
        }
        editor.findViewById(R.id.continue_button).performClick();
        assertEquals("123456", nextService(app, "VERIFY_EMAIL_PIN").getStringExtra("EXTRA_PIN"));
    }
}
