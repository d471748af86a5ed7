package com.jaldatro.veon.sdk.finance;

import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategyDeserializer;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareModule;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountRestrictionDeserializer;
import com.solrevik.button.SignedInApp;
import com.solvarel.identity.IdentityCache;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.veon.common.lines.LineApi;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesServiceImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.schedulers.Schedulers;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet backend as the program reaches it: the stand-in server on a free port of this machine, a Retrofit
 * with the program's JSON settings (NetworkModule's), the finance modules' own providers, and a signed-in user
 * kept by the program's identity store.
 */
public final class WalletBackend implements AutoCloseable {

    public static final String MSISDN = "393330000001";

    public final StandInServer server;
    public final Retrofit retrofit;
    public final IdentityRepository identity;
    public final SelfcareModule module = new SelfcareModule();
    public final SelfcareApiModule apis = new SelfcareApiModule();

    public WalletBackend(Opco opco) throws Exception {
        this(opco, SignedInApp.appStore(RuntimeEnvironment.getApplication()));
    }

    /** As {@link #WalletBackend(Opco)}, the user kept in the given key store (the booted app's own, SignedInApp.appStore). */
    public WalletBackend(Opco opco, KeyValueStore store) throws IOException {
        server = StandInServer.start(0);
        ObjectMapper mapper = new ObjectMapper()
                .setDateFormat(new ISO8601DateFormat())
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .registerModule(new SimpleModule("MoneyAmountRestriction")
                        .addDeserializer(MoneyAmountRestriction.class, new MoneyAmountRestrictionDeserializer()))
                .registerModule(new SimpleModule("AutoTopUpStrategy")
                        .addDeserializer(AutoTopUpStrategy.class, new AutoTopUpStrategyDeserializer()))
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        retrofit = new Retrofit.Builder()
                .baseUrl(base())
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        identity = new IdentityCache(store, Schedulers.immediate());
        identity.saveIdentity(new Identity.Builder().setMsisdn(MSISDN).setAssociatedOpCo(opco.getValue()).setOpCo(true)
                .setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
    }

    /** The program's lines of the signed-in user (opco/v03/subscriptions). */
    public LinesRepository lines() {
        return new LinesRepository(new LinesServiceImpl(retrofit.create(LineApi.class), Schedulers.io()));
    }

    public String base() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /** The test's own call: the stand-in accepts payments from now on (it declines them until then). */
    public void acceptPayments() throws IOException {
        call("POST", "standin/payments/accept", "true");
    }

    /** A card the user added earlier: the app's addition request, then the gateway's notice of the verified card. */
    public String savedCard(String tail) throws IOException {
        return savedMean("PAYMENT_CARD", "VISA", tail);
    }

    /** As {@link #savedCard}, for a mean of the given type and issuer (a card, or a wallet). */
    public String savedMean(String type, String issuer, String tail) throws IOException {
        return savedMean(type, issuer, tail, null);
    }

    /** As {@link #savedMean(String, String, String)}, for a wallet whose owner's PIN the notice carries. */
    public String savedMean(String type, String issuer, String tail, String pin) throws IOException {
        JsonNode notice = StandInServer.JSON.readTree(call("POST", "wallet/v02/payment-means", "{}"));
        JsonNode mean = StandInServer.JSON.readTree(call("POST", "standin/gateway/notify/" + notice.get("requestId").asText(),
                "{\"type\":\"" + type + "\",\"cardTail\":\"" + tail + "\",\"validThruDate\":\"2030-12\",\"issuer\":\"" + issuer
                        + (pin == null ? "" : "\",\"pin\":\"" + pin) + "\"}"));
        return mean.get("id").asText();
    }

    /** A call to the stand-in for the user's line, as another client of the operator would make it. */
    public String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Line-Id", MSISDN);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (the program's work runs on io threads and posts back). */
    public static void await(BooleanSupplier condition) {
        await(condition, () -> "");
    }

    /** As {@link #await(BooleanSupplier)}, naming what was seen when it times out. */
    public static void await(BooleanSupplier condition, java.util.function.Supplier<Object> seen) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; seen: " + seen.get());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
