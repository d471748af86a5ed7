package com.solrevik.button.stories.friends;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.BaseApplication;
import com.solrevik.button.Button;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2 as the program joins it: on the home's Contacts tab a tap on a friend opens the contact's profile with the
 * name and a Block row; Block asks the chat service to remove that friend (by the user's sequence key), and on
 * the service's answer the profile reloads. A sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrevik.button.stories.friends", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactProfileTest {

    @Test
    public void friendOpensFromContactsTabAndBlockRemovesTheFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        await(((BaseApplication) app)::isInitComplete);
        OnboardingState.getInstance(app).setState(11);
        AppComponent component = VeonDagger.getInstance(app).get(AppComponent.class);
        component.identityManager().saveIdentity(new Identity().toBuilder().setKeepLoggedIn(true)
                .setVeonId("veon-1").setCountryPrefix("39").setCountryCodeIso("IT").setMsisdn("3330000001").build());
        component.identityRepository().saveTokens("access", System.currentTimeMillis() + 3600_000L, "refresh");
        UserItem me = new UserItem();
        me.setSeq("1");
        me.setMarketingOptIn(true);
        UserStore.insertUser(app, me);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId()).commit();
        // as at a start with a stored main user
        UserStore.refreshMainUser(app);

        DaoSession db = DatabaseManager.getInstance(app).getDaoSession();
        UserItem friend = new UserItem();
        friend.setSeq("42");
        friend.setFirstName("Grace");
        friend.setLastName("Hopper");
        friend.setUserState(1);
        friend.setActive(1);
        long friendId = UserStore.insertUser(app, friend);
        CombinedContact contact = new CombinedContact();
        contact.setContactId(friendId);
        contact.setFirstName("Grace");
        contact.setLastName("Hopper");
        contact.setDisplayName("Grace Hopper");
        db.getCombinedContactDao().insert(contact);

        ActivityController<Button> home = Robolectric.buildActivity(Button.class).setup();
        settle();
        Fragment main = content(home);
        TabLayout tabs = main.getView().findViewById(R.id.bottom_bar);
        tabs.getTabAt(2).select();
        await(() -> find(main.getView(), "Grace") != null);
        clickable(find(main.getView(), "Grace")).performClick();
        await(() -> content(home) instanceof CombinedUserPageFragment && find(content(home).getView(), "Block contact") != null);
        View profile = content(home).getView();
        assertNotNull(find(profile.findViewById(R.id.veon_toolbar), "Grace"));

        shadowOf(app).clearStartedServices();
        clickable(find(profile, "Block contact")).performClick();
        Intent request = shadowOf(app).getNextStartedService();
        assertNotNull(request);
        assertEquals("DELETE_FRIEND", request.getAction());
        assertEquals("42", request.getStringExtra("USER_SEQ"));

        // the service's answer (36: removed) ends the loading and the profile reloads
        Bundle answer = new Bundle();
        answer.putString("REQUEST_CODE", request.getStringExtra("REQUEST_CODE"));
        ((ResultReceiver) request.getParcelableExtra("RESULT_RECEIVER")).send(36, answer);
        View progress = profile.findViewById(R.id.progress_bar);
        await(() -> progress.getVisibility() != View.VISIBLE);
    }

    private static Fragment content(ActivityController<Button> home) {
        return home.get().getSupportFragmentManager().findFragmentById(R.id.main_content_place);
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view == null) return null;
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
