package com.solvarel.identity.association;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.OpcoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Operator unlink: after the association is removed, the status the server reports decides between the
 * success and the error screen, and is stored on the identity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssociationStatusTest {

    private HttpServer server;
    private volatile int status;
    private volatile String body;
    private Identity stored;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/idm/v02/associate/status", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        stored = new Identity.Builder().setMsisdn("9001234567").setAssociatedOpCo(Opco.BEELINE_RUSSIA.getValue())
                .setOpCo(true).setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void possibleStatusFromServerIsReportedAndStored() {
        status = 200;
        body = "{\"status\":\"AssociationIsPossible\"}";

        AssociationStatus result = service().getAssociationStatus().toBlocking().single();

        assertEquals(AssociationStatus.ASSOCIATION_IS_POSSIBLE, result);
        assertEquals(AssociationStatus.ASSOCIATION_IS_POSSIBLE.toValue(), stored.getDefaultAssociationStatus());
        assertEquals(Opco.BEELINE_RUSSIA, stored.getOpco());
        assertFalse(stored.isAssociationDone());
    }

    @Test
    public void failedStatusRequestCountsAsNotPossible() {
        status = 500;
        body = "{\"code\":\"unknown\",\"message\":\"down\"}";

        AssociationStatus result = service().getAssociationStatus().toBlocking().single();

        assertEquals(AssociationStatus.ASSOCIATION_NOT_POSSIBLE, result);
        assertEquals(Opco.UNKNOWN, stored.getOpco());
    }

    private AssociationServiceImpl service() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return new AssociationServiceImpl(retrofit.create(AssociationApi.class), Schedulers.immediate(), new IdentityRepository() {
            @Override public void saveIdentity(Identity identity) { stored = identity; }
            @Override public Identity getIdentity() { return stored; }
            @Override public void clearIdentity() { stored = null; }
            @Override public OpcoInfo getValidationInfo() { return null; }
            @Override public void saveValidationInfo(OpcoInfo validationInfo) { }
            @Override public void clearValidationInfo() { }
            @Override public Observable<Identity> observeIdentity() { return Observable.just(stored); }
        });
    }
}
