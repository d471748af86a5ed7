/*
 * Transfers files to and from S3 by first getting a presigned URL over the websocket connection,
 * then running a plain HTTP GET or PUT on a pool of four threads. Both download and upload block
 * the calling thread in getSignedUrl for up to 60 seconds. During that wait, a state listener
 * sends a SignS3Url request once the socket is connected and stores the reply's signed_url in a
 * UrlHolder, and a latch releases the caller on a reply or a disconnect. Without a URL the public
 * methods return null. Otherwise they return a TransferObserver at once, and the background task
 * then updates its state, total bytes and transferred bytes.
 */
package com.solrevik.button.network.amazon.button;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.utils.Utils;
import com.solrevik.button.websocket.ConnectionManager;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.amazon.SignS3Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * High-level interface for transferring files between the device and Amazon S3.
 */
public class TransferUtility {

    private static final String TAG = "TransferUtility";
    private final Context appContext;
    /**
     * Starts at 1 and is incremented before each use, so the first transfer gets id 2. It is
     * atomic because download and upload may be called from several threads at once.
     */
    AtomicInteger recordIdAtomic = new AtomicInteger(1);
    /**
     * A fixed pool of four threads runs the HTTP tasks, so a fifth concurrent transfer waits in
     * the pool queue until a thread is free.
     */
    private ExecutorService executorService;

    /**
     * Creates a new TransferUtility for the given context.
     */
    public TransferUtility(Context context) {
        // Keeping the application context rather than the passed one means a short-lived context,
        // such as an activity, is not held by this object.
        this.appContext = context.getApplicationContext();
        /* initialize executors */

        executorService = Executors.newFixedThreadPool(4);
    }

    /**
     * Downloads the resource from the given bucket and key to the file represented by
     * the given File object. An existing file is deleted first.
     *
     * @param bucket The name of the bucket to download from
     * @param key    The key in the specified bucket.
     * @param file   The file to download the object's data to.
     * @return A new TransferObserver to observe the progress of the transfer,
     * or null if no signed URL could be obtained.
     * @throws IllegalArgumentException If the given file is null or a directory
     */
    public TransferObserver download(String bucket, String key, File file) {
        // Check that the file is not null and not a directory
        if ( (file == null) || (file.isDirectory())) {
            // The message concatenates the file, so a null argument produces "Invalid file: null".
            throw new IllegalArgumentException("Invalid file: " + file);
        }

        // Construct a transfer record
        int recordId = recordIdAtomic.incrementAndGet();
        // An existing regular file is removed here, before the websocket is checked, so it is
        // already gone even when this method later returns null.
        if (null != file && file.isFile()) {
            ButtonLogger.error(TAG, "Overwrite existing file: " + file);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        // The observer is built before any URL is known and is replaced by null unless a signed
        // URL arrives.
        TransferObserver tempTransferObserver = new TransferObserver(recordId, bucket, key, file);
        // A null or dead manager means no URL can be requested, so the method returns null without
        // blocking.
        WebsocketManager websocketManager = NetworkStatusManager.getInstance().getCurrentWebsocketManager();
        if (null != websocketManager && !websocketManager.isDead()) {

            final UrlHolder urlHolder = new UrlHolder();
            CountDownLatch latch = new CountDownLatch(1);
            // This blocks until a reply, a disconnect or 60 seconds. The urlHolder is filled only
            // when the reply carries a textual signed_url.
            getSignedUrl(latch, websocketManager, urlHolder, bucket, key);
            // isEmpty treats both the never-set null and an empty string as no URL.
            if (TextUtils.isEmpty(urlHolder.getUrl())) {
                tempTransferObserver = null;
            } else {
                Runnable downloadTask = downloadTask(urlHolder.getUrl(), file, tempTransferObserver);
                // The task runs on the pool, so the observer is returned before any bytes move,
                // and callers follow progress through its state.
                executorService.submit(downloadTask);
            }
        } else {
            tempTransferObserver = null;
        }

        return tempTransferObserver;
    }

    /**
     * Builds, without starting, a GET task that streams the signed URL's body into the file and
     * reports state and byte counts to the observer.
     */
    private Runnable downloadTask(final String strUrl, final File file, final TransferObserver transferObserver) {
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {

                InputStream input = null;
                FileOutputStream output = null;


                try {
                    URL url = new URL(strUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read timeouts of 20 seconds each. A stalled read throws
                    // SocketTimeoutException, which is an IOException, so the transfer ends
                    // FAILED.
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    connection.setDoInput(true);
                    connection.connect();


                    int code = connection.getResponseCode();
                    // Any 2xx or 3xx status counts as success, for example 200 or 304, while 404
                    // or 500 go straight to FAILED without opening the body.
                    if ( (code > 199) && (code < 400)) {
                        // HttpURLConnection reports -1 when the length is unknown, so bytesTotal
                        // can be -1 for such responses.
                        int contentLength = connection.getContentLength();
                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.IN_PROGRESS);
                        }
                        // Will close the stream
                        input = connection.getInputStream();
                        if (null != transferObserver) {
                            transferObserver.setBytesTotal(contentLength);
                        }
                        // Will close the stream
                        output = new FileOutputStream(file);
                        // With a 16 KiB buffer, progress is reported once per read. For example, a
                        // 40 KiB body read in full chunks reports 16384, 32768, then 40960.
                        byte data[] = new byte[16 * 1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);

                            if (null != transferObserver) {
                                transferObserver.setBytesTransferred(total);
                            }
                        }

                        // The flush comes before COMPLETED so observers see completion only after
                        // all bytes are handed to the file stream.
                        output.flush();

                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.COMPLETED);
                        }
                    } else {
                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.FAILED);
                        }
                    }
                } catch (MalformedURLException e) {
                    // A signed URL that cannot be parsed ends the task as FAILED without opening
                    // any connection.
                    ButtonLogger.exception(e);
                    if (null != transferObserver) {
                        transferObserver.setTransferState(TransferState.FAILED);
                    }
                } catch (IOException e) {
                    // Failures during connect, read or write all end as FAILED. Bytes already
                    // written remain in the file.
                    ButtonLogger.exception(e);
                    if (null != transferObserver) {
                        transferObserver.setTransferState(TransferState.FAILED);
                    }
                } finally {
                    // Both streams are closed whatever the outcome. A close failure is only logged
                    // and does not change the state already set.
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException ignore) {
                            ButtonLogger.exception(ignore);
                        }
                    }

                    if (null != output) {
                        try {
                            output.close();
                        } catch (IOException ignore) {
                            ButtonLogger.exception(ignore);
                        }
                    }
                }
            }
        };
        return downloadTask;
    }

    /**
     * Uploads the resource to the given bucket and key from the file represented by
     * the given File object.
     *
     * @param bucket The name of the bucket containing the object to be uploaded.
     * @param key    The key in the specified bucket.
     * @param file   The file to upload.
     * @return A new TransferObserver to observe the progress of the transfer,
     * or null if no signed URL could be obtained.
     * @throws IllegalArgumentException If the given file is null or a directory.
     */
    public TransferObserver upload(String bucket, String key, File file) {
        if ( (file == null) || (file.isDirectory())) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }

        // Construct a transfer record
        int recordId = recordIdAtomic.incrementAndGet();

        TransferObserver tempTransferObserver = new TransferObserver(recordId, bucket, key, file);
        WebsocketManager websocketManager = NetworkStatusManager.getInstance().getCurrentWebsocketManager();
        if (null != websocketManager && !websocketManager.isDead()) {
            final CountDownLatch latch = new CountDownLatch(1);
            final UrlHolder urlHolder = new UrlHolder();
            getSignedUrl(latch, websocketManager, urlHolder, bucket, key);
            if (TextUtils.isEmpty(urlHolder.getUrl())) {
                tempTransferObserver = null;
            } else {
                Runnable uploadTask = uploadTask(urlHolder.getUrl(),file,tempTransferObserver);
                executorService.submit(uploadTask);
            }
        } else {
            tempTransferObserver = null;
        }

        return tempTransferObserver;
    }

    /**
     * Asks the server, over the websocket, to sign bucket and name, and blocks on the latch. The
     * listener acts on CONNECTED by sending the request, and on DISCONNECTED by releasing the
     * latch with no URL. Callers read urlHolder afterwards, so an unset holder means failure or
     * timeout.
     */
    private void getSignedUrl(final CountDownLatch latch, final WebsocketManager websocketManager, final UrlHolder urlHolder, final String bucket, final String name) {
        final WebsocketManager.NetworkStateListener networkStateListener = new WebsocketManager.NetworkStateListener() {
            @Override
            public void onStateChanged(WebsocketManager.WebSocketManagerState newState) {
                switch (newState) {
                    case CONNECTED:
                        ButtonLogger.info("GET SIGNED URL");
                        SignS3Url.Builder signS3UrlBuilder = new SignS3Url.Builder();
                        signS3UrlBuilder.withBucket(bucket);
                        signS3UrlBuilder.withFileName(name);
                        SignS3Url signS3Url = signS3UrlBuilder.build(websocketManager.getRequestId());
                        // The callback writes through UrlHolder, whose synchronized accessors make
                        // the value visible to the thread waiting on the latch.
                        websocketManager.send(signS3Url, new ConnectionManager.ResponseListener() {
                            @Override
                            public void response(ButtonEvent response) {
                                // 4 is the reply event type
                                if (response.getType() == 4) {
                                    Reply reply = (Reply) response;
                                    // Only a successful result with a textual signed_url sets the
                                    // URL. A failed result or a non-text node still counts the
                                    // latch down below, so the caller sees the empty URL at once
                                    // rather than waiting out the timeout.
                                    if (reply.isResult()) {
                                        JsonNode body = reply.getResponse();
                                        if (null != body) {
                                            JsonNode signedUrlNode = body.path("signed_url");
                                            if (!signedUrlNode.isMissingNode() && signedUrlNode.isTextual()) {
                                                urlHolder.setUrl(signedUrlNode.asText());
                                            }
                                        }
                                    }
                                    latch.countDown();
                                }
                            }
                        });
                        break;
                    // Other states fall through the switch untouched, so the caller keeps waiting
                    // until CONNECTED, DISCONNECTED or the timeout.
                    case DISCONNECTED:
                        //Missing connection;
                        latch.countDown();
                        break;
                }
            }
        };
        try {
            // The listener is added before connect() so that the CONNECTED transition triggered by
            // connecting is not missed.
            websocketManager.addNetworkStateListener(networkStateListener, true);
            websocketManager.connect();
            try {
                // The boolean result of await is not checked. On timeout, urlHolder simply stays
                // null and the caller returns null.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignore) {
                ButtonLogger.exception(ignore);
            }
        } finally {
            // Removing the listener in finally keeps a later reconnect from sending a new sign
            // request for a transfer already decided.
            websocketManager.removeNetworkStateListener(networkStateListener);
        }
    }

    /**
     * Builds, without starting, a PUT task that streams the file to the signed URL and reports
     * state and byte counts to the observer.
     */
    private Runnable uploadTask(final String strUrl, final File file, final TransferObserver transferObserver) {
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {

                // upload already rejected a null file. The exists check covers a file removed
                // between submission and the moment a pool thread runs the task.
                if (null != file && file.exists()) {
                    FileInputStream input = null;
                    OutputStream output = null;
                    try {
                        URL url = new URL(strUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("PUT");
                        connection.setConnectTimeout(20000);
                        connection.setReadTimeout(20000);
                        connection.setDoOutput(true);
                        // Declaring the length up front lets HttpURLConnection send the body in a
                        // stream instead of buffering all of it in memory. The same file.length()
                        // later becomes bytesTotal.
                        connection.setFixedLengthStreamingMode(file.length());
                        connection.connect();

                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.IN_PROGRESS);
                        }

                        input = new FileInputStream(file);

                        if (null != transferObserver) {
                            transferObserver.setBytesTotal(file.length());
                        }

                        output = connection.getOutputStream();
                        byte data[] = new byte[16 * 1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);

                            if (null != transferObserver) {
                                transferObserver.setBytesTransferred(total);
                            }
                        }

                        output.flush();

                        // The status is read only after the whole body is written. It uses the
                        // same 200 to 399 success range as download, so a 403 from an expired
                        // signature ends as FAILED.
                        int code = connection.getResponseCode();
                        if ( (code >= 200) && (code <= 399)) {
                            if (null != transferObserver) {
                                transferObserver.setTransferState(TransferState.COMPLETED);
                            }
                        } else {
                            if (null != transferObserver) {
                                transferObserver.setTransferState(TransferState.FAILED);
                            }
                        }


                    } catch (MalformedURLException e) {
                        ButtonLogger.exception(e);
                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.FAILED);
                        }
                    } catch (IOException e) {
                        ButtonLogger.exception(e);
                        if (null != transferObserver) {
                            transferObserver.setTransferState(TransferState.FAILED);
                        }
                    } finally {
                        Utils.close(input);
                        Utils.close(output);
                    }
                } else {
                    //No file therefore mark observer as FAILED
                    transferObserver.setTransferState(TransferState.FAILED);
                }
            }
        };
        return uploadTask;
    }


    public void cancel(int id) {
    }

    /**
     * A slot shared between the websocket callback thread, which writes the URL, and the thread
     * blocked in getSignedUrl, which reads it after the latch opens. It stays null when no URL was
     * received.
     */
    private static class UrlHolder {

        private volatile String url;

        public synchronized void setUrl(String url) {
            this.url = url;
        }

        public synchronized String getUrl() {
            return url;
        }
    }


}
