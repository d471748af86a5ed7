package com.jaldatro.veon.sdk.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.onboarding.account.TextInputLayoutIme;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.zhuinden.simplestack.navigator.Navigator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the onboarding screens from the launcher, as a user would, against the stand-in identity server. The
 * onboarding tests extend it; each names a sandbox (class loader) of its own in its {@code @Config}, as the app
 * boots once a class loader.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public abstract class OnboardingScreens {

    /** The stand-in server's address, once {@link #startServer} has run. */
    public static String base;

    private static StandInServer server;

    /**
     * Starts the stand-in server on a free port of this machine and publishes its address as the remote-config
     * base URL, before the application (booted for each test) builds its REST client from that setting.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        base = "http://127.0.0.1:" + server.port() + "/";
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setFetchedValues(Collections.singletonMap("base_url", base));
        config.fetch(0);
        config.activateFetched();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the launcher, from a clean record of started screens, and follows the activities it opens until the
     * onboarding shows. A launcher of an earlier launch in the same test was never finished, so its presenter replays
     * its last state and the onboarding is started twice: the record is cleared again once the onboarding shows.
     */
    public static VeonActivity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.solvarel.launch.LaunchActivity.class);
        Activity top = null;
        for (int hops = 0; intent != null && hops < 5 && !(top instanceof VeonActivity); hops++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            top = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = shadowOf(top).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("launcher did not open the onboarding: " + top, top instanceof VeonActivity);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (VeonActivity) top;
    }

    /** From the launcher, the welcome screen's start opens the number entry. */
    public static VeonActivity openDiscovery() throws Exception {
        VeonActivity activity = launch();
        awaitScreen(activity, "WelcomeScreen");
        touch(activity, "Get started");
        awaitScreen(activity, "DiscoveryKey");
        return activity;
    }

    /** A known number entered on the number entry leads, through the existing account screen, to the password. */
    public static VeonActivity openPasswordLogin(String nationalNumber) throws Exception {
        VeonActivity activity = openDiscovery();
        type(activity, R.id.onboarding_discovery_msisdn, nationalNumber);
        touch(activity, "Continue");
        awaitScreen(activity, "ExistingAccountScreen");
        touch(activity, "OK");
        awaitScreen(activity, "AuthenticationKey");
        return activity;
    }

    /** Signs a seeded account in through the onboarding screens (welcome, number, password) and waits for home. */
    static VeonActivity signIn(String nationalNumber, String password) throws Exception {
        VeonActivity activity = openPasswordLogin(nationalNumber);
        type(activity, R.id.onboarding_authentication_password, password);
        click(activity, R.id.onboarding_authentication_continue);
        awaitHome(activity);
        return activity;
    }

    /** Runs what opens a screen, then starts the activity it asked for. */
    static VeonActivity open(VeonActivity from, Runnable opener) {
        shadowOf(from).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        opener.run();
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !VeonActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(VeonActivity.class, intent).setup().get();
    }

    /** The activity the onboarding started when it ended (the home screen), or null. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    public static void awaitHome(Activity activity) {
        await(() -> started(activity) != null, activity);
        assertEquals("com.solrevik.button.Button", started(activity).getComponent().getClassName());
        assertNotNull(VeonDagger.getInstance(activity).get(AppComponent.class).identityRepository().getAccessToken());
    }

    public static void awaitScreen(Activity activity, String key) {
        await(() -> key.equals(currentKey(activity)), activity);
        settle();
    }

    static String currentKey(Activity activity) {
        if (!(activity instanceof VeonActivity)) return activity.getClass().getSimpleName();
        List<Object> history = Navigator.getBackstack(activity).getHistory();
        return history.get(history.size() - 1).getClass().getSimpleName();
    }

    static void await(BooleanSupplier condition, Activity activity) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("timed out on " + currentKey(activity) + ":" + texts(activity.getWindow().getDecorView()),
                condition.getAsBoolean());
    }

    /** The texts shown, for a failure message. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Lets the main looper run what the background calls posted. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on " + currentKey(activity), view);
        return view;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        View view = view(activity, id);
        if (view instanceof TextInputLayoutIme) view = ((TextInputLayoutIme) view).getEditText();
        ((TextView) view).setText(text);
        settle();
    }

    /** A tap: only an enabled view takes it. */
    public static void click(Activity activity, int id) {
        View view = view(activity, id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is disabled", view.isEnabled());
        assertTrue(view.performClick());
        settle();
    }

    /** A finger's tap on the shown words (a control's text) of the screen or dialog, through its window. */
    static void touch(View screen, String words) {
        View view = SelfcareScreens.withText(screen, words);
        assertNotNull("'" + words + "' is not shown:" + texts(screen), view);
        SelfcareScreens.touch(view);
        settle();
    }

    static void touch(Activity activity, String words) {
        touch(activity.getWindow().getDecorView(), words);
    }

    /** The code the stand-in "sent" to this number or address, from its admin call. */
    static String sentCode(String msisdn) throws Exception {
        // the app's challenge may still be on its way to the stand-in: ask again until it arrives (bounded)
        for (long end = System.currentTimeMillis() + 15_000; ; settle()) {
            try {
                return call("GET", "standin/identity/code?msisdn=" + msisdn, null).get("code").asText();
            } catch (java.io.FileNotFoundException notYet) {
                if (System.currentTimeMillis() > end) throw notYet;
            }
        }
    }

    /** An account made on the stand-in through its own calls, as a sign-up on another device would. */
    public static void seedAccount(String msisdn, String password, String email) throws Exception {
        String state = call("GET", "idm/v02/onboarding?msisdn=" + msisdn, null).get("state").asText();
        call("POST", "idm/v02/device/verification/challenge", "state=" + state);
        call("POST", "idm/v02/device/verification/proof", "state=" + state + "&proof=" + sentCode(msisdn));
        call("POST", "idm/v02/profiles", "state=" + state);
        call("POST", "idm/v02/authenticate/password", "state=" + state + "&password=" + password);
        String token = call("POST", "idm/v02/authenticate", "state=" + state + "&password=" + password).get("access_token").asText();
        HttpURLConnection connection = signedCall("PUT", "idm/v02/userinfo", token);
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"name\":{\"givenName\":\"Grace\",\"familyName\":\"Hopper\"},\"email\":\""
                + email + "\",\"localeInfo\":{\"zoneInfo\":\"Europe/Rome\"}}").getBytes(StandardCharsets.UTF_8));
        assertTrue(connection.getResponseCode() < 300);
    }

    /** A call to the stand-in with an access token, as the app makes them. */
    static HttpURLConnection signedCall(String method, String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection;
    }

    static JsonNode call(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] body = in.readAllBytes();
            return StandInServer.JSON.readTree(body.length == 0 ? "{}".getBytes(StandardCharsets.UTF_8) : body);
        }
    }
}
