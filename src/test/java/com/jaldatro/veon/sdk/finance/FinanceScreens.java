package com.jaldatro.veon.sdk.finance;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.common.store.KeyStoreDataStore;
import com.jaldatro.veon.sdk.onboarding.endpoint.DataStoreEndpointSource;
import com.jaldatro.veon.sdk.utils.KeyStoreConfig;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.solrevik.button.BaseApplication;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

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

import static org.robolectric.Shadows.shadowOf;

/**
 * Finance screens as the program opens them: the stand-in server on a free port of this machine, a signed-in user of
 * the given operator kept by the app's identity store with the endpoints their discovery stored (the stand-in's),
 * and VeonActivity started with the LAYOUT the dashboard or Settings give it.
 */
public final class FinanceScreens implements AutoCloseable {

    public final WalletBackend backend;
    private final ProxySelector proxies = ProxySelector.getDefault();

    public FinanceScreens(Opco opco) throws Exception {
        // The app's boot (initServices, on an io thread) reads the key store file the seeding below rewrites.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1200 && !app.isInitComplete(); i++) Thread.sleep(50);
        if (!app.isInitComplete()) throw new AssertionError("the app's boot did not complete in 60 s");
        backend = new WalletBackend(opco);
        VeonDagger.getInstance(RuntimeEnvironment.getApplication()).getAppComponent().identityManager().saveIdentity(
                new Identity.Builder().setMsisdn(WalletBackend.MSISDN).setAssociatedOpCo(opco.getValue()).setOpCo(true)
                        .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
        // The endpoints the signed-in user's discovery stored (the wallet calls name theirs in a header).
        Map<String, String> endpoints = new HashMap<>();
        StandInServer.JSON.readTree(backend.call("GET", "wayf/idm/v02/services?msisdn=" + WalletBackend.MSISDN, null))
                .get("endpoints").fields().forEachRemaining(e -> endpoints.put(e.getKey(), e.getValue().get("url").asText()));
        new DataStoreEndpointSource(new KeyStoreDataStore(new KeyStoreConfig(RuntimeEnvironment.getApplication())))
                .setEndpoints(endpoints);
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

    /** VeonActivity as VeonActivity.openTopUp (3) or openPaymentOptions (1) start it. */
    public View open(int layout) {
        Activity activity = Robolectric.buildActivity(VeonActivity.class,
                VeonActivity.createIntent(RuntimeEnvironment.getApplication(), layout)).setup().get();
        return activity.getWindow().getDecorView();
    }

    /** Runs the main looper (and the io threads' replies) until the condition holds. */
    public static void settle(BooleanSupplier condition, View decor) {
        for (int i = 0; i < 200; i++) {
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
        throw new AssertionError("screen never got there: " + keyOnScreen(decor) + "\n" + texts(decor));
    }

    /** The flow key of the screen shown: the key its views' context carries. */
    public static Object keyOnScreen(View view) {
        try {
            return FlowNavigator.getCurrentKey(view.getContext());
        } catch (IllegalArgumentException noKey) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    Object key = keyOnScreen(((ViewGroup) view).getChildAt(i));
                    if (key != null) return key;
                }
            }
            return null;
        }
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

    /** The dialog shown last (a sheet or a confirmation), its views. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    public static View find(View view, Class<?> type) {
        if (view == null) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view whose text contains the given text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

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

    public String call(String method, String path, String body) throws IOException {
        return backend.call(method, path, body);
    }

    @Override
    public void close() {
        ProxySelector.setDefault(proxies);
        backend.close();
    }
}
