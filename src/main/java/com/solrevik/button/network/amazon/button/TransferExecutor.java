/*
 * Moves files over HTTP using signed URLs obtained through the current websocket. upload and
 * download each take the next id, build a Transfer, and block the calling thread in
 * requestSignedUrl for up to 60 seconds while the server is asked for a URL. With a URL they
 * submit a PUT or GET task to a pool of four threads and return the Transfer at once; with no open
 * manager or no URL they return null. The pool tasks stream the body in 16 KiB chunks and report
 * state and progress through the Transfer's setters.
 */
package com.solrevik.button.network.amazon.button;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.request.upload.UploadRequest;
import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class TransferExecutor {
    /**
     * Carries the signed URL from the websocket response callback to the thread waiting in
     * requestSignedUrl; it stays null when no URL arrives.
     */
    private static class UrlHolder {
        private volatile String url;

        UrlHolder() {
        }

        synchronized void setUrl(String url) {
            this.url = url;
        }

        synchronized String getUrl() {
            return url;
        }

    }

    /**
     * incrementAndGet runs before first use, so the first transfer gets id 2, the next 3.
     */
    private AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * At most four transfers run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(4);

    public Transfer download(String bucket, String key, File file) {
        // A null or directory target is rejected before any id is taken.
        if (file == null || file.isDirectory()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        int id = idCounter.incrementAndGet();

        if (file.isFile()) {
            Logger.tag("TransferUtility").error("Overwrite existing file: %s", file);
            file.delete();
        }

        Transfer transfer = new Transfer(id, bucket, key, file);
        WebsocketManager websocketManager = WebsocketConnectionHolder.getInstance().getWebsocketManager();
        if (websocketManager != null && !websocketManager.isClosed()) {
            final UrlHolder urlHolder = new UrlHolder();
            CountDownLatch latch = new CountDownLatch(1);
            // Returns after a reply, a disconnect or the 60-second wait; whenever no usable URL
            // came back the holder stays empty.
            requestSignedUrl(latch, websocketManager, urlHolder, bucket, key);

            if (TextUtils.isEmpty(urlHolder.getUrl())) {
                // A null result means nothing was scheduled; the id taken above is not reused.
                transfer = null;
            } else {
                pool.submit(createDownloadTask(urlHolder.getUrl(), file, transfer));
            }
        } else {
            transfer = null;
        }

        return transfer;
    }

    private Runnable createDownloadTask(final String signedUrl, final File file, final Transfer transfer) {
        return new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn;
                try {
                    URL url = new URL(signedUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(conn);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20000); //set timeout to 20 seconds
                    conn.setReadTimeout(20000); //set read timeout to 20 seconds
                    conn.setDoInput(true);
                    conn.connect();
                    int responseCode = conn.getResponseCode();

                    // Any 2xx or 3xx code counts as success, e.g. 200 or 304; other codes mark the
                    // transfer FAILED without reading a body.
                    if (responseCode > 199 && responseCode < 400) {
                        // getContentLength returns -1 when the server sends no length, and that -1
                        // becomes the reported total.
                        int fileLength = conn.getContentLength();
                        transfer.setState(TransferState.IN_PROGRESS);
                        is = conn.getInputStream();

                        transfer.setTotalBytes(fileLength);

                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[16 * 1024];
                        long total = 0;
                        int count;
                        // read returns -1 at end of stream; each chunk is written before progress
                        // is reported, so the reported total never exceeds the bytes written.
                        while ((count = is.read(buffer)) != -1) {
                            total += count;
                            fos.write(buffer, 0, count);
                            transfer.setBytesTransferred(total);
                        }
                        fos.flush();
                        // COMPLETED is set only after the whole body has been written and flushed.
                        transfer.setState(TransferState.COMPLETED);
                    } else {
                        transfer.setState(TransferState.FAILED);
                    }
                } catch (IOException e) {
                    Logger.warn(e);
                    transfer.setState(TransferState.FAILED);
                } finally {
                    GeneralUtils.closeQuietly(is);
                    GeneralUtils.closeQuietly(fos);
                }
            }
        };
    }

    public Transfer upload(String bucketName, String fileKey, File file) {
        Logger.verbose("upload: %s, %s", bucketName, fileKey);
        if (file == null || file.isDirectory()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        int id = idCounter.incrementAndGet();

        Transfer transfer = new Transfer(id, bucketName, fileKey, file);
        WebsocketManager websocketManager = WebsocketConnectionHolder.getInstance().getWebsocketManager();

        if (websocketManager != null && !websocketManager.isClosed()) {
            CountDownLatch latch = new CountDownLatch(1);
            final UrlHolder urlHolder = new UrlHolder();
            // Upload and download both ask for the URL with the same UploadRequest built from
            // bucket and key.
            requestSignedUrl(latch, websocketManager, urlHolder, bucketName, fileKey);

            Logger.verbose("getSignedUrl done");
            if (TextUtils.isEmpty(urlHolder.getUrl())) {
                Logger.verbose("getSignedUrl empty");
                transfer = null;
            } else {
                pool.submit(createUploadTask(urlHolder.getUrl(), file, transfer));
            }
        } else {
            Logger.debug("bad websocketManager: %s", websocketManager);
            transfer = null;
        }
        return transfer;
    }

    /**
     * Blocks the caller until the server answers or the connection drops, for at most 60 seconds.
     * A temporary state listener sends the request once the manager reports CONNECTED; a
     * successful type-4 reply with a textual signed_url field fills the holder, and any type-4
     * reply or a DISCONNECTED state releases the latch.
     */
    private void requestSignedUrl(final CountDownLatch latch, final WebsocketManager manager, final UrlHolder holder, final String bucket, final String key) {
        final WebsocketManager.StateListener listener = new WebsocketManager.StateListener() {
            @Override
            public void onStateChanged(final WebsocketManager.WebSocketManagerState state) {

                // States other than DISCONNECTED and CONNECTED are ignored and leave the latch
                // waiting.
                switch (state) {
                    case DISCONNECTED:
                        Logger.debug("DISCONNECTED");
                        latch.countDown();
                        break;
                    case CONNECTED:
                        Logger.warn("GET SIGNED URL");
                        UploadRequest.Builder builder = new UploadRequest.Builder();
                        builder.setBucket(bucket);
                        builder.setFileName(key);
                        UploadRequest uploadRequest = builder.create(manager.nextRequestId());
                        manager.sendEvent(uploadRequest, new WebsocketManager.ResponseCallback() {
                            @Override
                            public void onResponse(Message2 response) {
                                // type 4 is a reply message
                                if (response.getType() == 4) {
                                    ReplyMessage replyMessage = (ReplyMessage) response;
                                    if (replyMessage.isSuccess()) {
                                        JsonNode data = replyMessage.getResponse();
                                        if (data != null) {
                                            // path yields a missing node rather than null when
                                            // signed_url is absent, so isTextual is false and the
                                            // holder keeps null.
                                            JsonNode signedUrl = data.path("signed_url");
                                            if (signedUrl.isTextual()) {
                                                holder.setUrl(signedUrl.asText());
                                            }
                                        }
                                    }
                                    // Counted down for any reply of this type, successful or not;
                                    // replies of other types leave the caller waiting until the
                                    // timeout.
                                    latch.countDown();
                                }
                            }
                        });
                        break;
                }
            }
        };
        try {
            // The listener is added before connect so the CONNECTED change that triggers the
            // request is seen.
            manager.addStateListener(listener, true);
            manager.connect();
            try {
                // The boolean result is not checked: a timeout simply leaves the holder empty.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.warn(e);
            }
        } finally {
            // Removed in all cases so later state changes of the shared manager no longer send
            // requests.
            manager.removeStateListener(listener);
        }
    }

    private Runnable createUploadTask(final String signedUrl, final File file, final Transfer transfer) {
        return new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                FileInputStream fis = null;
                HttpURLConnection conn;
                try {
                    // A file removed between scheduling and running fails the transfer without
                    // opening a connection.
                    if (file != null && file.exists()) {
                        URL url = new URL(signedUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(conn);
                        conn.setRequestMethod("PUT");
                        conn.setConnectTimeout(20000); //set timeout to 20 seconds
                        conn.setReadTimeout(20000); //set read timeout to 20 seconds
                        conn.setDoOutput(true);
                        // Fixes the body size to the file length, so the body is streamed
                        // unbuffered and writing a different number of bytes raises IOException,
                        // which fails the transfer.
                        conn.setFixedLengthStreamingMode(file.length());
                        conn.connect();

                        transfer.setState(TransferState.IN_PROGRESS);
                        fis = new FileInputStream(file);
                        transfer.setTotalBytes(file.length());

                        out = conn.getOutputStream();
                        byte[] buffer = new byte[4096 * 4];
                        long total = 0;
                        int count;
                        while ((count = fis.read(buffer)) != -1) {
                            total += count;
                            out.write(buffer, 0, count);
                            transfer.setBytesTransferred(total);
                        }
                        out.flush();

                        // The response code is read only after the whole body has been sent.
                        if (conn.getResponseCode() >= 200 && conn.getResponseCode() <= 399) {
                            transfer.setState(TransferState.COMPLETED);
                        } else {
                            transfer.setState(TransferState.FAILED);
                        }
                    } else {
                        transfer.setState(TransferState.FAILED);
                    }
                } catch (IOException e) {
                    Logger.warn(e);
                    transfer.setState(TransferState.FAILED);
                } finally {
                    GeneralUtils.closeQuietly(fis);
                    GeneralUtils.closeQuietly(out);
                }
            }
        };
    }
}
