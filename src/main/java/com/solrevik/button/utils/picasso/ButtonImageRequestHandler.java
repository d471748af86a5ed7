/*
 * Picasso RequestHandler that turns a URI into a Bitmap by trying sources in a fixed order and
 * returning the first hit. Contact URIs are read straight from the contacts provider. Other URIs
 * go to the memory and disk LRU cache, then a static media directory, and finally a download into
 * a disk-cache file. That download is a direct HTTP fetch for http links; for other URIs it uses
 * an S3 URL signed over the websocket. Bitmaps found in the static directory or downloaded are
 * written back into downloadCache. If every step fails, load returns null.
 */
package com.solrevik.button.utils.picasso;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.cache.Utils;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.EncryptHelper;
import com.solrevik.button.websocket.ConnectionManager;
import com.solrevik.button.websocket.LoginResponseHelper;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.amazon.SignS3Url;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ButtonImageRequestHandler extends RequestHandler {
    /**
     * getSignedUrl returns without requesting a signature when the file name equals this exact
     * string.
     */
    public static final String PREDEFINDED_WRONG_NAME = ".predefined.";

    public static final int MAX_LOADING_TIMEOUT = 300; // seconds
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, passed as the size for the "download" disk cache
     * directory.
     */
    private static final int DISK_CACHE_SIZE = 30 * 1024 * 1024;

    private final Context applicationContext;
    private final LruCacheImpl downloadCache;
    /**
     * Only used for its directory path and dereferenced without a null check, unlike
     * downloadCache, which may be null.
     */
    private final MediaPersistCacheImpl staticCache;
    private final S3TransferHelper helper;


    public ButtonImageRequestHandler(Context applicationContext, LruCacheImpl downloadCache,
                                     MediaPersistCacheImpl staticCache, S3TransferHelper helper) {
        super();
        this.applicationContext = applicationContext;
        this.downloadCache = downloadCache;
        this.staticCache = staticCache;
        this.helper = helper;
    }

    /**
     * Accepts any request that has a URI, whatever its scheme.
     */
    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {

        // name becomes the cache key and file name below, while uriString keeps the full URI for
        // the later http check.
        String name = request.uri.toString();
        String uriString = name;
        String bucket = null;
        Bitmap bm = null;

        // http links are keyed by their MD5 hash, so slashes and other URL characters never reach
        // the file name.
        if (request.uri.toString().startsWith("http")) {
            name = EncryptHelper.hashMD5(request.uri.toString());
        } else if (request.uri.toString().startsWith("contactId://")) {
            String contactId = request.uri.toString();
            contactId = contactId.replace("contactId://", "");
            long contact = -1;
            try {
                contact = Long.parseLong(contactId);
                bm = BitmapFactory.decodeStream(openPhoto(contact));
                return new Result(bm, Picasso.LoadedFrom.DISK);
            } catch (Throwable e) {
                return null;
            }
        } else if ("buttonMediaId".equals(request.uri.getScheme())) {
            bucket = request.uri.getAuthority();
            name = request.uri.getQueryParameter("id");
        }

        // Memory is checked before disk. Exceptions from either lookup are logged and treated as a
        // miss.
        if (downloadCache != null) {
            try {
                bm = downloadCache.getBitmapFromMemCache(name);
            } catch (Throwable e) {
                ButtonLogger.exception(e);
            }
            if (bm != null) {
                return new Result(bm, Picasso.LoadedFrom.MEMORY);
            }

            try {
                bm = downloadCache.getBitmap(name);
            } catch (Throwable e) {
                ButtonLogger.exception(e);
            }
            if (bm != null) {
                return new Result(bm, Picasso.LoadedFrom.DISK);
            }
        }
        // isInsideDir rejects names such as "../x" that would resolve outside the static
        // directory.
        File staticDir = new File(staticCache.getCacheDirectoryPath() + File.separator);
        File file = new File(staticCache.getCacheDirectoryPath() + File.separator + name);
        if (file != null && isInsideDir(staticDir, file) && file.exists()) {
            try {
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bm != null) {
                    Result result = null;
                    if (downloadCache != null) {
                        try {
                            // Promotes the static file into downloadCache, so the next load is
                            // served from memory or disk cache.
                            downloadCache.saveBitmap(name, bm);
                        } catch (Throwable e) {
                            ButtonLogger.exception(e);
                        }
                    }
                    result = new Result(bm, Picasso.LoadedFrom.DISK);
                    return result;
                }
            } catch (Throwable e) {
                ButtonLogger.exception(e);
            }
        }

        //USE S3 HERE
        File cacheDir = Utils.getDiskCacheDir(applicationContext, "download", DISK_CACHE_SIZE);
        // A failed mkdirs is only logged; creating or writing mediaFile later then fails.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                ButtonLogger.debug("Disk cache dir not created.");
            }
        }
        File mediaFile = new File(cacheDir.getPath(), name);
        // This is the same containment check as for the static directory. It returns before any
        // file is created outside the cache directory.
        if (!isInsideDir(cacheDir, mediaFile)) {
            ButtonLogger.debug("Media file outside cache dir:" + name);
            return null;
        }
        // Creates an empty target file up front; both download paths later overwrite it.
        if (!mediaFile.exists()) {
            if (!mediaFile.createNewFile()) {
                ButtonLogger.debug("Media file not created:" + name);
            }
        }

        // http URIs only try the direct link. If the download or decode fails, control falls to
        // the final return null and never reaches the signed S3 path.
        if (ConnectionState.isConnected() && uriString.startsWith("http")) {
            if (loadBitmapByLink(uriString, mediaFile)) {
                Result bmResult = saveLoaded(name, mediaFile);
                if (bmResult != null)
                    return bmResult;
            }
        } else {
            // Non-http URIs need a connection and an initialised transfer helper. When the URI
            // gave no bucket, the media bucket from the login response is used.
            if (ConnectionState.isConnected()) {
                if (helper != null && helper.isInited()) {
                    ButtonLogger.info("START LOADING");
                    if (TextUtils.isEmpty(bucket)) {
                        bucket = LoginResponseHelper.getInstance().getMediaBucket();
                    }

                    final WebsocketManager manager = NetworkStatusManager.getInstance().getCurrentWebsocketManager();
                    if (manager != null && !manager.isDead()) {
                        final UrlHolder urlHolder = new UrlHolder();
                        // Blocks this Picasso worker thread for up to 60 seconds until a signed
                        // URL arrives, a reply fails or the socket disconnects. An empty holder
                        // ends the load with null.
                        getSignedUrl(manager, urlHolder, bucket, name);
                        if (TextUtils.isEmpty(urlHolder.getUrl())) {
                            return null;
                        }

                        URL url;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        HttpURLConnection connection = null;
                        try {
                            url = new URL(urlHolder.getUrl());
                            connection = (HttpURLConnection) url.openConnection();

                            connection.setRequestMethod("GET");
                            // 20-second connect and read timeouts bound the S3 fetch separately
                            // from the 60-second signing wait.
                            connection.setConnectTimeout(20 * 1000);
                            connection.setReadTimeout(20 * 1000);
                            connection.setDoInput(true);
                            connection.connect();
                            int hrc;
                            // Any status from 200 to 399 counts as success. For other codes
                            // nothing is written and saveLoaded still decodes the file as it
                            // stands, returning null when it holds no image.
                            if (199 < (hrc = connection.getResponseCode()) && hrc < 400) {
                                int contentLength = connection.getContentLength();
                                inputStream = connection.getInputStream();
                                outputStream = new FileOutputStream(mediaFile);
                                byte[] buffer = new byte[16384];
                                int length;
                                long total = 0;
                                while ((length = inputStream.read(buffer)) != -1) {
                                    total += length;
                                    outputStream.write(buffer, 0, length);
                                }
                                outputStream.flush();
                            }
                            // Decodes the downloaded file, stores it in downloadCache and marks
                            // the result as NETWORK.
                            Result bmResult = saveLoaded(name, mediaFile);
                            ButtonLogger.info("LOADED " + bmResult);
                            return bmResult;
                        } catch (MalformedURLException e) {
                            ButtonLogger.exception(e);
                        } catch (IOException e) {
                            ButtonLogger.exception(e);
                        } finally {
                            // Closed in finally, so streams and the connection are released on
                            // success, error and early return alike.
                            com.solrevik.button.utils.Utils.close(inputStream);
                            com.solrevik.button.utils.Utils.close(outputStream);
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    } else {
                        return null;
                    }
                }
            }

        }

        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * keeps "/cache/dl" from accepting "/cache/dl2/x". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Nullable
    private Result saveLoaded(String name, File mediaFile) {
        Result bmResult;
        try {
            Bitmap bm = BitmapFactory.decodeFile(mediaFile.getPath());
            if (bm != null) {
                if (downloadCache != null) {
                    downloadCache.saveBitmap(name, bm);
                }
                bmResult = new Result(bm, Picasso.LoadedFrom.NETWORK);
                return bmResult;
            }
        } catch (Throwable e) {
            ButtonLogger.exception(e);
        }
        return null;
    }

    /**
     * Only an exact 200 response is accepted, unlike the 200 to 399 range on the signed path, and
     * no timeouts are set here. Returns true once the body has been copied into file, replacing
     * its contents.
     */
    private boolean loadBitmapByLink(String url, File file) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            URL website = new URL(url);
            connection = (HttpURLConnection) website.openConnection();
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                ButtonLogger.error("Media Loader returns HTTP: " + connection.getResponseCode() + " " + connection.getResponseMessage());
                return false;
            }

            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            long total = 0;
            while ((length = in.read(buffer)) != -1) {
                total += length;
                out.write(buffer, 0, length);
            }
            return true;
        } catch (final Exception e) {
            ButtonLogger.exception(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * Reads the first row of the contact's photo subdirectory and wraps column 0's blob in a
     * stream. It returns null when there is no cursor, no row or no blob. The cursor is closed in
     * finally before the stream is used, which works because the bytes are already copied into the
     * array.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = applicationContext.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor != null) {
            InputStream is = null;
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        is = new ByteArrayInputStream(data);
                        return is;
                    }
                }
            } catch (Throwable e) {
                return is;
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The URL is set on the websocket callback thread and read by the thread waiting on the latch.
     * The synchronized accessors make that write visible to the reader.
     */
    private static class UrlHolder {
        private volatile String url;

        public UrlHolder() {
        }

        public synchronized void setUrl(String url) {
            this.url = url;
        }

        public synchronized String getUrl() {
            return url;
        }
    }

    /**
     * Fills urlHolder with a signed URL for bucket and fileName, or leaves it empty. An empty name
     * or bucket, or the predefined name, returns at once without contacting the server.
     */
    private void getSignedUrl(final WebsocketManager manager, final UrlHolder urlHolder, final String bucket, final String fileName) {
        if (TextUtils.isEmpty(fileName)||TextUtils.isEmpty(bucket)) {
            return;
        }
        if(PREDEFINDED_WRONG_NAME.equals(fileName)) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final WebsocketManager.NetworkStateListener networkStateListener = new WebsocketManager.NetworkStateListener()
        {
            @Override
            public void onStateChanged(final WebsocketManager.WebSocketManagerState newState)
            {
                switch (newState)
                {
                    case CONNECTED:
                    {
                        ButtonLogger.info("GET SIGNED URL PICTURE");
                        SignS3Url.Builder builder = new SignS3Url.Builder();
                        builder.withBucket(bucket);
                        builder.withFileName(fileName);
                        // The manager's request id lets the response listener be matched to this
                        // SignS3Url request.
                        manager.send(builder.build(manager.getRequestId()), new ConnectionManager.ResponseListener()
                        {
                            @Override
                            public void response(final ButtonEvent response)
                            {
                                // 4 is the reply event type
                                if (response.getType() == 4)
                                {
                                    Reply responseEvent = (Reply) response;
                                    if (responseEvent.isResult())
                                    {
                                        JsonNode responseNode = responseEvent.getResponse();
                                        if (responseNode != null)
                                        {
                                            JsonNode path = responseNode.path("signed_url");
                                            // Only a textual signed_url field is stored; any other
                                            // reply shape leaves the holder null.
                                            if (!path.isMissingNode() && path.isTextual())
                                            {
                                                urlHolder.setUrl(path.asText());
                                            }
                                        }
                                    }
                                    // Counts down for every reply, successful or not, so a failed
                                    // signing returns at once instead of waiting out the 60
                                    // seconds.
                                    latch.countDown();
                                }
                            }
                        });
                        break;
                    }

                    case DISCONNECTED:
                    {
                        // A disconnect also releases the waiting thread, which then sees an empty
                        // holder.
                        latch.countDown();
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        try
        {
            // The listener is registered before connect() so the CONNECTED transition triggered by
            // that call reaches it.
            manager.addNetworkStateListener(networkStateListener, true);
            manager.connect();
            try
            {
                // The result of await is ignored. After a timeout the holder is simply still
                // empty.
                latch.await(60L, TimeUnit.SECONDS);
            }
            catch (final InterruptedException e)
            {
                ButtonLogger.exception(e);
            }
        }
        finally
        {
            // Removed in finally so this one-shot listener stops receiving state changes from the
            // shared manager, even after an interrupt or exception.
            manager.removeNetworkStateListener(networkStateListener);
        }
    }
}
