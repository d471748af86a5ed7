package com.jaldatro.veon.sdk.selfcare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.solrevik.button.BaseApplication;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the self-care screens as the program does (its VeonActivity open helpers, started in the booted app) for a
 * signed-in operator customer, against the stand-in self-care server on a free port of this machine.
 */
public final class SelfcareScreens {

    public static final String MSISDN = "393330000001";

    private static String base;

    private SelfcareScreens() {
    }

    /** Starts the stand-in and publishes its address as the remote-config base URL, before the app boots. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        base = "http://127.0.0.1:" + server.port() + "/";
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setFetchedValues(Collections.singletonMap("base_url", base));
        config.fetch(0);
        config.activateFetched();
        return server;
    }

    /** The booted app with a customer of a self-care operator whose account is linked to the operator. */
    public static Application signedIn() {
        return signedIn(Opco.BEELINE_GEORGIA);
    }

    /** The booted app with a customer whose account is linked to the given operator. */
    public static Application signedIn(Opco opco) {
        Application app = RuntimeEnvironment.getApplication();
        settle(((BaseApplication) app)::isInitComplete, null);
        VeonDagger.getInstance(app).getAppComponent().identityManager().saveIdentity(new Identity.Builder()
                .setMsisdn(MSISDN).setCountryPrefix("39").setFirstName("Ada").setKeepLoggedIn(true)
                .setAssociatedOpCo(opco.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
        return app;
    }

    /** Runs what opens a screen, then starts the activity it asked for. */
    public static Activity open(Runnable opener) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        opener.run();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VeonActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds on the shown screen. */
    public static void settle(BooleanSupplier condition, Activity activity) {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // the screen is still being built
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(activity == null ? "timed out" : "screen never got there: "
                + screen(activity) + "\n" + texts(activity.getWindow().getDecorView()));
    }

    /** A user's tap: only a shown view takes it. */
    public static void tap(View view) {
        assertNotNull("no such view", view);
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
    }

    /** The simple name of the flow key shown. */
    public static String screen(Activity activity) {
        Object key = keyOf(activity.getWindow().getDecorView());
        return key == null ? null : key.getClass().getSimpleName();
    }

    private static Object keyOf(View view) {
        try {
            return FlowNavigator.getCurrentKey(view.getContext());
        } catch (RuntimeException noKey) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    Object key = keyOf(((ViewGroup) view).getChildAt(i));
                    if (key != null) return key;
                }
            }
            return null;
        }
    }

    /** The first view of the type on the activity's screen, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (view == null) return null;
        if (type.isInstance(view) && view.isShown()) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view with the given text, or null. */
    public static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A call to the stand-in for the user's line, as another client of the operator would make it. */
    public static String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Line-Id", MSISDN);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
