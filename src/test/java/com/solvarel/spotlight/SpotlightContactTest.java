package com.solvarel.spotlight;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.jaldatro.veon.R;
import com.solrevik.button.Button;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.solrevik.button.stories.SignedInHome.await;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P10 as the system joins it: the device's search finds a friend by a word of the name in the app's suggestions; the
 * contact picked from them comes to SearchActivity as a VIEW of the searchable's data URI with the user's id; it opens
 * the home on that contact's profile. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.spotlight", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class SpotlightContactTest {

    @Test
    public void suggestedContactOpensItsProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, "Ada", "Lovelace");
        UserItem friend = new UserItem();
        friend.setSeq("42");
        friend.setFirstName("Grace");
        friend.setLastName("Hopper");
        friend.setUserState(1);
        long friendId = UserStore.insertUser(app, friend);
        CombinedContact contact = new CombinedContact();
        contact.setContactId(friendId);
        contact.setFirstName("Grace");
        contact.setLastName("Hopper");
        contact.setDisplayName("Grace Hopper");
        DatabaseManager.getInstance(app).getDaoSession().getCombinedContactDao().insert(contact);

        // the device's search asks the app's suggestions for a word of the name typed from its start
        Robolectric.buildContentProvider(SearchProvider.class).create("com.jaldatro.veon.spotlight");
        String picked;
        try (Cursor found = app.getContentResolver().query(Uri.parse("content://com.jaldatro.veon.spotlight/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/Hop"), null, null, null, null)) {
            assertTrue("a suggestion", found.moveToFirst());
            assertEquals("Grace Hopper", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            picked = found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        }
        assertEquals(String.valueOf(friendId), picked);
        // as the search system sends a picked suggestion to the searchable activity
        Intent suggestion = new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.jaldatro.veon.spotlight/contacts/" + picked)).setClass(app, SearchActivity.class);
        Robolectric.buildActivity(SearchActivity.class, suggestion).setup();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Button.class.getName(), next[0].getComponent().getClassName());

        ActivityController<Button> home = Robolectric.buildActivity(Button.class, next[0]).setup();
        await(() -> content(home.get()) instanceof CombinedUserPageFragment
                && find(content(home.get()).getView().findViewById(R.id.veon_toolbar), "Grace") != null);
    }
}
