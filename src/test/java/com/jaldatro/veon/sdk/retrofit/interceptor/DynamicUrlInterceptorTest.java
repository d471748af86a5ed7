package com.jaldatro.veon.sdk.retrofit.interceptor;

import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Session upkeep, dynamic endpoints: a request marked with veon_dynamic_url goes to the endpoint
 * that discovery stored under that name, keeps its path and query, and loses the marker.
 */
public class DynamicUrlInterceptorTest {

    private HttpServer server;
    private final AtomicReference<String> receivedUri = new AtomicReference<>();
    private final AtomicReference<String> receivedMarker = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedUri.set(exchange.getRequestURI().toString());
            receivedMarker.set(exchange.getRequestHeaders().getFirst("veon_dynamic_url"));
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void markedRequestGoesToTheStoredEndpoint() throws Exception {
        final Map<String, String> endpoints = new HashMap<>();
        endpoints.put("createUserProfile", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DynamicUrlInterceptor(new StoredEndpoints(endpoints)))
                .build();

        Request request = new Request.Builder()
                .url("http://discovery.invalid/idm/v02/profiles?lang=en")
                .header("veon_dynamic_url", "createUserProfile")
                .build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
        }

        assertEquals("/idm/v02/profiles?lang=en", receivedUri.get());
        assertNull(receivedMarker.get());
    }

    private static final class StoredEndpoints implements EndpointSource {
        private Map<String, String> endpoints;

        StoredEndpoints(Map<String, String> endpoints) {
            this.endpoints = endpoints;
        }

        @Override
        public Map<String, String> getEndpoints() {
            return Collections.unmodifiableMap(endpoints);
        }

        @Override
        public void setEndpoints(Map<String, String> endpoints) {
            this.endpoints = endpoints;
        }
    }
}
