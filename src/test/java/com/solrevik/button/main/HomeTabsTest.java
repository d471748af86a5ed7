package com.solrevik.button.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.BaseApplication;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.main.fragments.MainButtonFragment;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.SignedInHome;
import com.solrevik.button.stories.friends.fragments.ChooseFriendsFragment;
import com.solrevik.button.stories.friends.fragments.CombinedContactsListFragment;
import com.solrevik.button.stories.friends.fragments.SearchFriendsFragment;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.solvarel.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import ru.brivarix.feed_sdk.FeedTestSupport;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1 as the program joins it: with a session (identity kept logged in, tokens) and the chat user stored, the
 * launcher opens the home, which shows its four tabs with the Chats badge counting an unread message; the
 * contacts tab shows its list and its toolbar action opens the friend search over the tabs; a veonapp://
 * deep link (resolved through the manifest) opens its screen. The application's singletons initialise once per
 * class loader: the instrumented-package setting gives this test a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.main", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabsTest {

    @Test
    public void homeShowsFourTabsTheirScreensAndDeepLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the application sets up off the main thread (a first start wipes the database), then the user signs in
        for (int i = 0; i < 100 && !((BaseApplication) app).isInitComplete(); i++) {
            Thread.sleep(50);
        }
        OnboardingState.getInstance(app).setState(11);
        AppComponent component = VeonDagger.getInstance(app).get(AppComponent.class);
        component.identityManager().saveIdentity(new Identity().toBuilder().setKeepLoggedIn(true)
                .setVeonId("veon-1").setCountryPrefix("39").setCountryCodeIso("IT").setMsisdn("3330000001").build());
        component.identityRepository().saveTokens("access", System.currentTimeMillis() + 3600_000L, "refresh");
        UserItem me = new UserItem();
        me.setSeq("1");
        UserStore.insertUser(app, me);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId()).commit();
        ConversationItem chat = new ConversationItem();
        chat.setVisibleInChatList(true);
        MessageItem unread = new MessageItem();
        unread.setConversationId(ConversationStore.insertConversation(app, chat));
        unread.setSenderUserId(me.getId() + 1);
        unread.setType(0);
        unread.setState(5);
        MessageItemStore.insertMessageItem(app, unread);

        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("LaunchActivity started nothing", next);
        assertEquals(Button.class.getName(), next.getComponent().getClassName());
        // with contacts access granted, the start's snackbar says so, and no more: a scan of the contacts starts only on
        // the first run or on request (the home's connection error, with no server here, comes after it)
        ActivityController<Button> home = Robolectric.buildActivity(Button.class, next).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contacts access is on",
                ((TextView) home.get().findViewById(R.id.snackbar_text)).getText().toString());
        home.start().postCreate(null).resume().visible();
        settle();

        Fragment main = content(home);
        assertTrue(String.valueOf(main), main instanceof MainButtonFragment);
        View window = home.get().getWindow().getDecorView();
        TabLayout tabs = main.getView().findViewById(R.id.bottom_bar);
        assertEquals(4, tabs.getTabCount());
        TextView chatsBadge = tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        assertEquals(View.VISIBLE, chatsBadge.getVisibility());
        assertEquals("1", chatsBadge.getText().toString());

        // the snackbars over the tabs have gone
        SignedInHome.await(() -> home.get().findViewById(R.id.snackbar_text) == null);
        touch(tabs.getTabAt(2).view);
        SignedInHome.frames(window);
        ViewPager pager = main.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2")
                instanceof CombinedContactsListFragment);
        touch(main.getView().findViewById(R.id.component_toolbar_right_nav_button));
        settle();
        assertTrue(String.valueOf(content(home)), content(home) instanceof SearchFriendsFragment);
        // the search: its toolbar, its field and the results below; a typed name is cleared by the field's clear button
        View search = content(home).getView();
        FeedTestSupport.inWindowInOrder(search.findViewById(R.id.veon_toolbar), search.findViewById(R.id.search_edit_text),
                search.findViewById(R.id.users_list));
        EditText field = search.findViewById(R.id.search_edit_text);
        field.setText("Zqwx");
        settle();
        // no one found: the placeholder says so around the query
        SelfcareScreens.readsInOrder(search, "No results for", "'Zqwx'");
        FeedTestSupport.inWindowInOrder(search.findViewById(R.id.clear));
        touch(search.findViewById(R.id.clear));
        assertEquals("", field.getText().toString());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("veonapp://invitecontacts")).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(Button.class.getName(), target.activityInfo.targetActivity);
        home.newIntent(link);
        settle();
        assertTrue(String.valueOf(content(home)), content(home) instanceof ChooseFriendsFragment);
    }

    /**
     * M1 home without contacts access: the Chats tab's new-chat action asks to sync the contacts in a VeonDialog that
     * spans the window and reads its title, its words and OK; OK asks for the contacts access.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.m1.nosync")
    public void newChatWithoutContactsAccessAsksToSyncThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHome.signIn(app, "Ada", "Lovelace");
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<Button> home = SignedInHome.openHome();
        SignedInHome.await(() -> home.get().findViewById(R.id.snackbar_text) == null);
        touch(content(home).getView().findViewById(R.id.component_toolbar_right_nav_button));
        SignedInHome.await(() -> home.get().getSupportFragmentManager().findFragmentByTag("NO_SYNC") != null);
        settle();
        View dialog = ((DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("NO_SYNC")).getDialog()
                .getWindow().getDecorView();
        // as wide as the window, as the app's other dialogs
        assertEquals(home.get().getWindow().getDecorView().getWidth(), dialog.getWidth());
        SelfcareScreens.readsInOrder(dialog, "Sync contacts", "Sync your contacts to find friends on Messenger", "OK, continue");
        touch(SelfcareScreens.withText(dialog, "OK, continue"));
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        assertNotNull("no contacts access asked", asked);
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
    }

    private static Fragment content(ActivityController<Button> home) {
        return home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
