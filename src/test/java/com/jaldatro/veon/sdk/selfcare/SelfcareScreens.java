package com.jaldatro.veon.sdk.selfcare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.endpoint.DataStoreEndpointSource;
import com.solrevik.button.BaseApplication;
import com.solrevik.button.SignedInApp;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import de.evlabex.paymentsdk.ui.widgets.cardform.singleline.CardFormComponent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's screens (self-care and finance) as the program opens them, as a test rule: the stand-in server on a free
 * port of this machine, a signed-in customer of the given operator kept by the app's identity store with the
 * endpoints their discovery stored (the stand-in's), and VeonActivity started by the program's own open helpers.
 */
public final class SelfcareScreens extends ExternalResource {

    public static final String MSISDN = WalletBackend.MSISDN;

    private final Opco opco;
    private final ProxySelector proxies = ProxySelector.getDefault();
    public WalletBackend backend;
    /** The home's glance above the chats, once {@link #openDashboard} has tapped it. */
    public View glance;
    private SignedInApp home;

    public SelfcareScreens(Opco opco) {
        this.opco = opco;
    }

    @Override
    protected void before() throws Exception {
        settle(((BaseApplication) app())::isInitComplete, (View) null);
        // The seeding goes through the app's own key store: a second store on its file would read it while the app's
        // rewrites it (the app saves the identity on an io thread), or write over what the app wrote meanwhile.
        KeyValueStore store = SignedInApp.appStore(app());
        backend = new WalletBackend(opco, store);
        signedIn(opco);
        // The endpoints the signed-in user's discovery stored (the SDK's calls name theirs in a header).
        Map<String, String> endpoints = new HashMap<>();
        StandInServer.JSON.readTree(backend.call("GET", "wayf/idm/v02/services?msisdn=" + MSISDN, null))
                .get("endpoints").fields().forEachRemaining(e -> endpoints.put(e.getKey(), e.getValue().get("url").asText()));
        new DataStoreEndpointSource(store).setEndpoints(endpoints);
    }

    @Override
    protected void after() {
        ProxySelector.setDefault(proxies);
        if (home != null) home.stop();
        backend.close();
    }

    /**
     * The dashboard as the user opens it: the launcher opens the home of the line's chat user, whose chats show the
     * glance with the line's figures; a tap on the glance opens the breakdown.
     */
    public Activity openDashboard() throws Exception {
        home = new SignedInApp(MSISDN);
        signedIn(opco);
        home.launchHome();
        home.await("the glance", () -> (glance = home.home.findViewById(R.id.veon_glance)) != null && glance.isShown()
                && texts(glance).length() > 0);
        return open(() -> tap(glance));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The booted app with a customer whose account is linked to the given operator. */
    public static Application signedIn(Opco opco) {
        settle(((BaseApplication) app())::isInitComplete, (View) null);
        VeonDagger.getInstance(app()).getAppComponent().identityManager().saveIdentity(new Identity.Builder()
                .setMsisdn(MSISDN).setCountryPrefix("39").setFirstName("Ada").setKeepLoggedIn(true)
                .setAssociatedOpCo(opco.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
        return app();
    }

    /**
     * Points every host but this machine's at the stand-in server through the JVM's proxy setting (the payment
     * gateway's host is a constant of its SDK) and returns the addresses asked for. The gateway pins its own
     * certificates, so no stand-in can answer it: the stand-in server opens no tunnel.
     */
    public List<URI> pointGatewayHere() {
        List<URI> asked = new CopyOnWriteArrayList<>();
        Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backend.server.port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost())) return Collections.singletonList(Proxy.NO_PROXY);
                asked.add(uri);
                return Collections.singletonList(standIn);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        return asked;
    }

    /** Types a test card into the gateway SDK's card form on the screen, then taps the given button once it takes taps. */
    public static void typeCard(View screen, int submitId) {
        settle(() -> find(screen, CardFormComponent.class) != null, screen);
        CardFormComponent form = find(screen, CardFormComponent.class);
        ((EditText) form.getChildAt(0)).setText("4111 1111 1111 1111");
        ((EditText) form.getChildAt(1)).setText("1230");
        ((EditText) form.getChildAt(2)).setText("123");
        View submit = screen.findViewById(submitId);
        settle(submit::isEnabled, screen);
        submit.performClick();
    }

    /** A call to the stand-in for the user's line, as another client of the operator would make it. */
    public String call(String method, String path, String body) throws IOException {
        return backend.call(method, path, body);
    }

    /** VeonActivity as the open helpers start it with the given LAYOUT (openTopUp 3, openPaymentOptions 1). */
    public static View open(int layout) {
        return Robolectric.buildActivity(VeonActivity.class, VeonActivity.createIntent(app(), layout)).setup()
                .get().getWindow().getDecorView();
    }

    /** Runs what opens a screen, then starts the activity it asked for. */
    public static Activity open(Runnable opener) {
        shadowOf(app()).clearNextStartedActivities();
        opener.run();
        settle(() -> shadowOf(app()).peekNextStartedActivity() != null, (View) null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(VeonActivity.class, intent).setup().get();
    }

    public static void settle(BooleanSupplier condition, Activity activity) {
        settle(condition, activity == null ? null : activity.getWindow().getDecorView());
    }

    /** Runs the main looper (and the io threads' replies) until the condition holds on the shown screen, for 30 s. */
    public static void settle(BooleanSupplier condition, View screen) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // the screen is still being built
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(screen == null ? "timed out" : "screen never got there: " + keyOnScreen(screen)
                        + "\n" + texts(screen));
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap: only a shown view takes it. */
    public static void tap(View view) {
        assertNotNull("no such view", view);
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
    }

    /** A finger's tap at the middle of the shown view: its window hands it to whatever takes touches there. */
    public static void touch(View view) {
        assertNotNull("no such view", view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The simple name of the flow key shown. */
    public static String screen(Activity activity) {
        Object key = keyOnScreen(activity.getWindow().getDecorView());
        return key == null ? null : key.getClass().getSimpleName();
    }

    /** The flow key of the screen shown: the key its views' context carries. */
    public static Object keyOnScreen(View view) {
        try {
            return FlowNavigator.getCurrentKey(view.getContext());
        } catch (RuntimeException noKey) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    Object key = keyOnScreen(((ViewGroup) view).getChildAt(i));
                    if (key != null) return key;
                }
            }
            return null;
        }
    }

    /** The first shown view of the type, or null. */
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

    /** No loader runs over the screen (one takes every touch while it runs), so what the screen shows takes taps. */
    public static boolean noLoader(View screen) {
        if (screen instanceof VeonOverlayLoader) {
            return !screen.isShown() || ((VeonOverlayLoader) screen).getState() == VeonOverlayLoader.State.IDLE;
        }
        if (screen instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) screen).getChildCount(); i++) {
                if (!noLoader(((ViewGroup) screen).getChildAt(i))) return false;
            }
        }
        return true;
    }

    /**
     * The toolbar's action (R.id.component_toolbar_left_nav_button or _right_) as the user makes it out: shown inside
     * the window, with words or a picture of its own (not the toolbar's empty drawable).
     */
    public static View action(View toolbar, int id) {
        TextView action = toolbar.findViewById(id);
        String name = action.getResources().getResourceEntryName(id) + " of " + action.getResources().getResourceEntryName(toolbar.getId());
        int[] at = new int[2];
        action.getLocationInWindow(at);
        assertTrue(name + " is not shown inside the window", action.isShown() && action.getWidth() > 0 && action.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + action.getWidth() <= action.getRootView().getWidth());
        assertTrue(name + " shows neither words nor a picture", action.getText().length() > 0 || action.getBackground() != null
                && shadowOf(action.getBackground()).getCreatedFromResId() > 0
                && shadowOf(action.getBackground()).getCreatedFromResId() != R.drawable.toolbar_drawable_empty);
        return action;
    }

    /** The shown view with the given text, or null. */
    public static View withText(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first row of the shown list (a recycler view's child) of the given view type, or null. */
    public static View row(View view, int viewType) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == viewType) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), viewType);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** The list row (the recycler view's child) that holds the view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The dialog shown last (a sheet or a confirmation), its views. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The visible texts, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * What the user reads there, top to bottom: each text (or view) is shown, wholly below the one before it, so none
     * is drawn over another.
     */
    public static void readsInOrder(View screen, Object... items) {
        int bottom = Integer.MIN_VALUE;
        for (Object item : items) {
            View view = item instanceof View ? (View) item : withText(screen, (String) item);
            assertNotNull(item + " is not shown:\n" + texts(screen), view);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(item + " is not shown below what comes before it", view.isShown() && view.getHeight() > 0 && at[1] >= bottom);
            bottom = at[1] + view.getHeight();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
