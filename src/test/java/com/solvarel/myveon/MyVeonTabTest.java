package com.solvarel.myveon;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.BaseApplication;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.me.OpenSettings;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static com.solrevik.button.stories.SignedInHome.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P8 MyVeon tab as the program joins it (the manifest's application, the MyVeon component from VeonDagger): for
 * the signed-in user the header shows their name, the discontinued-selfcare notice sends a Wind line to the
 * operator's page (served on this machine), and the header's settings button opens the settings list; from the
 * start (the signed-in home's MyVeon tab) the notice names the user, the line and the operator's app. The
 * instrumented-package setting gives this test a sandbox of its own (the application keeps process-wide
 * singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.myveon")
@LooperMode(LooperMode.Mode.PAUSED)
public class MyVeonTabTest {

    private final List<Object> posted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(OpenSettings event) {
        posted.add(event);
    }

    @Test
    public void headerShowsTheUserAndItsSettingsButtonOpensTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's background set-up prepares the database first.
        await(((BaseApplication) app)::isInitComplete);
        VeonDagger.getInstance(app).getAppComponent().identityManager().saveIdentity(new Identity.Builder()
                .setMsisdn("393330000001").setCountryPrefix("39").setFirstName("Ada").setKeepLoggedIn(true).build());
        UserItem user = new UserItem();
        user.setFirstName("Ada");
        user.setLastName("Lovelace");
        user.setType(4);
        long userId = UserStore.insertUser(app, user);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", userId).commit();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyVeonLayout layout = new MyVeonLayout(activity);
        activity.setContentView(layout);
        TextView name = layout.findViewById(R.id.my_veon_header_name);
        await(() -> "Ada Lovelace".contentEquals(name.getText()));
        // the line is Wind's (+39): the notice that self-care moved to the operator's app, whose button opens it
        TextView message = layout.findViewById(R.id.my_veon_discontinued_selfcare_message);
        assertTrue(message.isShown());
        layout.findViewById(R.id.my_veon_discontinued_selfcare_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.localization_italy_opco_service_url), store.getDataString());
        // the operator's page is served (the stand-in on this machine)
        StandInServer server = StandInServer.start(0);
        try (InputStream page = new URL("http://127.0.0.1:" + server.port() + Uri.parse(store.getDataString()).getPath()).openStream()) {
            assertTrue(page.read() >= 0);
        } finally {
            server.stop();
        }

        EventBus.getDefault().register(this);
        try {
            layout.findViewById(R.id.my_veon_header_settings).performClick();
            await(() -> !posted.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());

        // from the start: the signed-in home's MyVeon tab, whose notice names the user, the line and the operator's app
        SignedInApp program = new SignedInApp("393330000761");
        try {
            program.me.setFirstName("Ada");
            program.me.setLastName("Lovelace");
            UserStore.updateUser(app, program.me);
            UserStore.refreshMainUser(app);
            program.launchHome();
            View tabs = content(program.homeController.get()).getView();
            ((TabLayout) tabs.findViewById(R.id.bottom_bar)).getTabAt(3).select();
            TextView notice = tabs.findViewById(R.id.my_veon_discontinued_selfcare_message);
            program.await("the notice", notice::isShown);
            assertEquals("Ada Lovelace, manage your " + app.getString(R.string.localization_wind_partner) + " line in the "
                    + app.getString(R.string.localization_wind_partner_service_name) + " app.", notice.getText().toString());
        } finally {
            program.stop();
        }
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
