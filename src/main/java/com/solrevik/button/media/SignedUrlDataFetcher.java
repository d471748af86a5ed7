/*
 * Glide fetcher that downloads media over HTTP after getting a signed URL through the app's
 * websocket. openStream derives a resource name and a file name from the Uri, taking the resource
 * name from MediaBucketProvider when none is given. It then blocks in requestSignedUrl for up to
 * 60 seconds and runs a synchronous OkHttp GET. The body of a successful response is kept so
 * cleanup can close it. A missing websocket, an empty URL or a failed HTTP status gives a null
 * stream, while I/O errors from the request propagate to the caller.
 */
package com.solrevik.button.media;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.request.upload.UploadRequest;
import com.solvarel.media.MediaBucketProvider;
import com.jaldatro.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SignedUrlDataFetcher implements DataFetcher<InputStream> {
    private final Uri uri;
    /**
     * Volatile because cleanup may run on a different thread from the load. It is set only for a
     * successful response.
     */
    private volatile ResponseBody responseBody;

    public SignedUrlDataFetcher(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return openStream(priority);
    }

    public InputStream openStream(Priority priority) throws IOException {
        InputStream is = null;
        String path = uri.toString();
        if (!path.isEmpty()) {
            String bucket = path;
            String resName = null;
            // For the buttonMediaId scheme, the authority becomes resName and the "id" query
            // parameter becomes the file name held in bucket. For other Uris the whole string is
            // the file name.
            if ("buttonMediaId".equals(uri.getScheme())) {
                resName = uri.getAuthority();
                bucket = uri.getQueryParameter("id");
            }
            Logger.info("START LOADING: %s, %s", resName, bucket);
            if (TextUtils.isEmpty(resName)) {
                resName = MediaBucketProvider.getMediaBucket();
            }
            WebsocketManager websocketManager = WebsocketConnectionHolder.getInstance().getWebsocketManager();
            // With no live websocket manager, nothing is requested and null is returned.
            if (websocketManager == null || websocketManager.isClosed()) {
                Logger.warn("WebsocketManager is either null or dead");
            } else {
                final UrlHolder urlHolder = new UrlHolder();
                requestSignedUrl(websocketManager, urlHolder, resName, bucket);
                String signedUrl = urlHolder.getUrl();
                if (TextUtils.isEmpty(signedUrl)) {
                    Logger.warn("S3 signed URL is empty");
                } else {
                    Logger.debug("SIGNED URL received");
                    // Download media via S3
                    Request request = new Request.Builder().url(signedUrl).get().build();
                    // Runs synchronously on the calling thread. The returned body stream is closed
                    // by cleanup().
                    Response httpResponse = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(request));
                    ResponseBody response = httpResponse.body();
                    if (response != null) {
                        // A non-success status closes the body at once and returns null, so
                        // cleanup only ever closes a body that was kept.
                        if (httpResponse.isSuccessful()) {
                            responseBody = response;
                            is = response.byteStream();
                        } else {
                            response.close();
                        }
                    }
                }
            }
        }
        return is;
    }

    @Override
    public void cleanup() {
        // The field is swapped to null before closing, so a repeated cleanup call does not close
        // the same body again.
        ResponseBody body = responseBody;
        responseBody = null;
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String getId() {
        return uri.toString();
    }

    @Override
    public void cancel() { }

    /**
     * Carries the URL from the websocket callback back to the loader thread waiting on the latch.
     * The synchronized accessors make the value written in the callback visible to the waiting
     * thread.
     */
    private static class UrlHolder {
        private volatile String url;

        public synchronized String getUrl() {
            return url;
        }

        public synchronized void setUrl(final String url) {
            this.url = url;
        }
    }

    /**
     * Registers a state listener, asks the manager to connect, and waits on a one-count latch. On
     * CONNECTED it sends an upload request with both names. A successful reply of type 4 with a
     * textual signed_url sets the holder, and any type-4 reply releases the latch; DISCONNECTED
     * releases it as well. The listener is removed in finally, and a timeout just leaves the
     * holder empty.
     */
    private static void requestSignedUrl(WebsocketManager websocketManager,
                                         UrlHolder holder,
                                         String resName,
                                         String bucket) {
        // Both names are required; without them no request is sent and the holder stays empty.
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(resName)) {
            Logger.warn("Empty bucket or resource name");
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            final WebsocketManager.StateListener stateListener = state -> {
                switch (state) {
                    case CONNECTED:
                        Logger.info("GET SIGNED URL PICTURE");
                        final UploadRequest.Builder uploadRequestBuilder = new UploadRequest.Builder();
                        uploadRequestBuilder.setBucket(resName);
                        uploadRequestBuilder.setFileName(bucket);
                        final UploadRequest uploadRequest = uploadRequestBuilder.create(websocketManager.nextRequestId());
                        websocketManager.sendEvent(uploadRequest, message -> {
                            if (message.getType() == 4) {
                                final ReplyMessage m = (ReplyMessage) message;
                                if (m.isSuccess()) {
                                    final JsonNode response = m.getResponse();
                                    if (response != null) {
                                        final JsonNode name = response.path("signed_url");
                                        // Jackson's path() returns a missing node instead of null,
                                        // so an absent or non-text signed_url leaves the holder
                                        // empty without a null check.
                                        if (name.isTextual()) {
                                            holder.setUrl(name.asText());
                                        }
                                    }
                                }
                                latch.countDown();
                            }
                        });
                        break;
                    case DISCONNECTED:
                        Logger.info("getSignedUrl: DISCONNECTED");
                        latch.countDown();
                        break;
                }
            };
            try {
                websocketManager.addStateListener(stateListener, true);
                websocketManager.connect();
                try {
                    // The timeout result is ignored; on interruption the interrupt status is
                    // restored.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } finally {
                websocketManager.removeStateListener(stateListener);
            }
        }
    }
}
