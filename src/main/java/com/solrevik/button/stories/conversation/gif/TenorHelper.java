/*
 * Fetches GIF metadata and files through a Retrofit API whose base URL, key and media host come
 * from remote config, keeps the files on disk and shows them in image views. Trending results come
 * through RxJava, are filtered to items that have usable media, and are held weakly so memory
 * pressure can drop them. loadGif looks for a file in the bitmap cache and then in the media
 * upload directory. Only when neither yields a decodable file does it request the item's metadata,
 * rewrite its URLs to the media host, save the download to a temp file and display it. Callers
 * reach the shared instance through getInstance.
 */
package com.solrevik.button.stories.conversation.gif;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.View;

import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.solrevik.button.utils.GeneralUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Subscription;

public class TenorHelper {

    /**
     * Shared instance, created lazily by the first getInstance call.
     */
    private static TenorHelper instance;

    private final Api api;
    private final BitmapCache fileCache;
    private final String apiKey;
    private final Context appContext;
    private final String mediaHost;
    /**
     * Read from a dimension resource at construction and applied to every drawable that
     * showCachedGif decodes.
     */
    private final float cornerRadius;

    /**
     * A weak reference, so the trending list can be collected; readers must handle a null
     * reference and also a null referent.
     */
    private WeakReference<List<GifItem>> trendingCache;
    /**
     * The latest trending request; an unfinished one is unsubscribed before a new one starts, so
     * only the newest result fills the cache.
     */
    private Subscription trendingSubscription;

    private TenorHelper(Context context) {
        api = createApi(context);
        fileCache = BitmapCache.getInstance(context);
        apiKey = VeonRemoteConfig.INSTANCE.getTenorApiKey();
        // The application context is kept so that the long-lived singleton does not retain the
        // caller's context.
        appContext = context.getApplicationContext();
        mediaHost = VeonRemoteConfig.INSTANCE.getTenorMediaUrl();
        TypedValue value = new TypedValue();
        // Resolves references and reads the value's raw float data as the corner radius.
        context.getResources().getValue(R.dimen.message_bubble_gif_corner_radius, value, true);
        cornerRadius = value.getFloat();
    }

    /**
     * The context is only used on the first call; later calls return the same object and ignore
     * their argument.
     */
    public static TenorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TenorHelper(context);
        }
        return instance;
    }

    /**
     * Runs the callback at once when a non-empty trending list is still cached. Otherwise it runs
     * the callback on the main thread after a result is stored or the request fails. A null
     * response or a null result list only logs an error and does not run the callback.
     */
    public void loadTrending(final Runnable callback) {
        Preconditions.checkNotNull(callback);
        List<GifItem> cached = trendingCache != null ? trendingCache.get() : null;
        if (cached != null && !cached.isEmpty()) {
            callback.run();
            return;
        }

        if (trendingSubscription != null && !trendingSubscription.isUnsubscribed()) {
            trendingSubscription.unsubscribe();
        }

        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread, where the callback is invoked.
        trendingSubscription = api.getTrending(apiKey)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleTrending((GifSearchResponse) response);
                    }

                    private void handleTrending(GifSearchResponse response) {
                        if (response != null && response.getResults() != null) {
                            // Stores only playable items whose URLs extractPlayable has already
                            // rewritten, so an empty filtered list still counts as a miss on the
                            // next call.
                            trendingCache = new WeakReference<>(extractPlayable(response));
                            callback.run();
                        } else {
                            Logger.error("Trending gif response is empty");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback runs after a failure as well, so the caller is not left
                        // waiting; the previous cache is left as it was.
                        super.onError(e);
                        callback.run();
                    }
                });
    }

    /**
     * Prefetches at most the first six trending items, for example six of ten or three of three. A
     * null target means files are only fetched and cached and nothing is shown. An empty or
     * collected cache does nothing.
     */
    public void loadInitialGifs(Context context) {
        List<GifItem> trending = trendingCache != null ? trendingCache.get() : null;
        if (trending != null && !trending.isEmpty()) {
            int count = Math.min(6, trending.size());
            for (int i = 0; i < count; i++) {
                loadGif(context, trending.get(i).getId(), null, -1, null);
            }
        } else {
            Logger.debug("loadInitialGifs: none");
        }
    }

    /**
     * Requires a non-null result list. Items with no media collection, or a collection with
     * neither rendition, are skipped. Kept items have their URLs rewritten in place, so the
     * response's own objects change too.
     */
    public List<GifItem> extractPlayable(GifSearchResponse response) {
        List<GifItem> result = new ArrayList<GifItem>();
        for (GifItem item : response.getResults()) {
            MediaCollection collection = item.getFirstMediaCollection();
            if (collection == null) {
                continue;
            }

            if (!prepareMediaUrls(collection)) {
                continue;
            }

            result.add(item);
        }
        return result;
    }

    /**
     * Files are named by id plus ".gif", so id "abc" maps to "abc.gif" in both the cache and the
     * upload directory.
     */
    private File findGifFile(final String gifId) {
        String gifName = gifId + ".gif";

        // first try cache
        File cached = findCachedFile(gifName);
        if (cached != null) {
            return cached;
        }

        // then look for the file on disk
        return findDownloadedFile(gifName);
    }

    /**
     * A file found in the upload directory is registered in the cache so the next lookup hits the
     * cache. If that registration throws, the error is logged and null is returned, because the
     * assignment comes after putFile.
     */
    private File findDownloadedFile(String gifName) {
        File file = null;

        String basePath = CacheUtils.getMediaUploadDir(appContext);
        File candidate = new File(basePath, gifName);
        if (candidate.exists()) {
            try {
                if (fileCache != null) {
                    fileCache.putFile(gifName, candidate);
                }
                file = candidate;
            } catch (Throwable e) {
                Logger.error(e);
            }
        }

        return file;
    }

    /**
     * A missing cache or any Throwable from it is treated as a miss.
     */
    private File findCachedFile(String gifName) {
        File file = null;
        if (fileCache != null) {
            try {
                file = fileCache.getFile(gifName);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        return file;
    }

    /**
     * Streams the body into a temp file named after the id and registers it in the cache. Returns
     * null when no temp file can be created or an IOException occurs. Both streams are passed to
     * closeQuietly in finally, on every path after the temp file is created.
     */
    private File saveGifFile(Context context, String gifId, ResponseBody response) {
        String gifName = gifId + ".gif";
        final File file = CacheUtils.getTempFile(context, gifName);
        if (file == null) {
            Logger.warn("Cannot create cache file for %s", gifId);
            return null;
        }

        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] fileReader = new byte[4096];
            is = response.byteStream();
            os = new FileOutputStream(file);

            // Copies in 4096-byte chunks until read returns -1, writing only the bytes read each
            // time. For example, 10000 bytes arrive as 4096, 4096 and 1808.
            while (true) {
                int count = is.read(fileReader);
                if (count == -1) {
                    break;
                }
                os.write(fileReader, 0, count);
            }
            os.flush();

            // Registering the saved file lets findGifFile return it later without a network
            // request.
            if (fileCache != null) {
                fileCache.putFile(gifName, file);
            }

            return file;
        } catch (IOException e) {
            Logger.error("Gif file saving failed %s", gifId);
            return null;
        } finally {
            GeneralUtils.closeQuietly(is);
            GeneralUtils.closeQuietly(os);
        }
    }

    public Api getApi() {
        return api;
    }

    /**
     * The Gson converter maps JSON onto the model classes, and the RxJava adapter lets Api methods
     * return Observables besides Calls.
     */
    private Api createApi(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VeonRemoteConfig.INSTANCE.getTenorBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(Api.class);
    }

    /**
     * Returns false only when the file cannot be decoded, which lets loadGif fall back to the
     * network. With a null target the file is still decoded, as a check, and true is returned
     * without showing anything.
     */
    private boolean showCachedGif(
            File gifFile,
            AspectRatioImageView target,
            boolean fitConversation,
            int loopCount,
            final AnimationListener listener) {
        Logger.debug("setGifFile: %s, view=%b, aspect=%b, %d", gifFile.getName(), target != null, fitConversation, loopCount);

        GifDrawable gif;
        try {
            gif = new GifDrawable(gifFile);
            gif.setCornerRadius(cornerRadius);

            if (target != null) {
                if (fitConversation) {
                    int width = gif.getIntrinsicWidth();
                    int height = gif.getIntrinsicHeight();
                    // For a 480 by 270 GIF the ratio is 1.78; a zero height falls back to 1 rather
                    // than dividing by zero.
                    float ratio = height == 0 ? 1.0f : (float) width/height;
                    target.setAspectRatio(ratio);
                }
                target.setVisibility(View.VISIBLE);

                // The drawable fades in from a transparent layer over 500 ms; with cross-fade
                // enabled the transparent layer fades out while the GIF fades in.
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
                        new ColorDrawable(0x00000000), gif
                });
                transitionDrawable.setCrossFadeEnabled(true);
                target.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(500);

                // A non-negative loop count starts playback with that count and the optional
                // listener. A negative count, as prefetching uses, stops the animation and
                // attaches no listener.
                if (loopCount >= 0) {
                    gif.setLoopCount(loopCount);
                    if (listener != null) {
                        gif.addAnimationListener(listener);
                    }
                    gif.start();
                } else {
                    gif.stop();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("Cached gif load failed");
            return false;
        }
    }

    /**
     * A cached file is shown with fitConversation set to true. If none is found or it fails to
     * decode, metadata is requested by id and the first result's first collection and default
     * rendition are downloaded. Every failure is only logged and leaves the target untouched.
     */
    public void loadGif(final Context context,
                        final String gifId,
                        final AspectRatioImageView target,
                        final int loopCount,
                        final AnimationListener listener) {
        final File file = findGifFile(gifId);
        if (file == null || !showCachedGif(file, target, true, loopCount, listener)) {
            api.getGifData(apiKey, gifId).enqueue(new retrofit2.Callback<GifSearchResponse>() {
                @Override
                public void onResponse(Call<GifSearchResponse> call, Response<GifSearchResponse> response) {
                    GifSearchResponse body = response.body();
                    if (body == null) {
                        Logger.error("Gif data download load failed %s: empty response", gifId);
                        return;
                    }

                    List<GifItem> media = body.getResults();
                    if (media == null || media.isEmpty()) {
                        Logger.error("Gif data download failed %s: data is empty", gifId);
                        return;
                    }

                    MediaCollection collection = media.get(0).getFirstMediaCollection();
                    if (collection == null || collection.getDefaultFormat() == null) {
                        Logger.error("Gif data download failed %s: media collection is empty", gifId);
                        return;
                    }

                    GifFormat format = collection.getDefaultFormat();
                    if (format == null) {
                        Logger.error("Gif data download failed %s: gif data is empty", gifId);
                        return;
                    }

                    // URLs are rewritten on the same GifFormat objects, so the format fetched
                    // above already carries the media-host URL when it is passed on.
                    prepareMediaUrls(collection);

                    loadGifFromUrl(context, format, gifId, target, true, loopCount, listener);
                }

                @Override
                public void onFailure(Call<GifSearchResponse> call, Throwable t) {
                    Logger.error("Gif data download failed %s", gifId);
                }
            });
        } else {
            Logger.debug("downloadGifFile: cached %s", gifId);
        }
    }

    /**
     * Downloads from the rendition's URL as given, saves it under the id and then shows it.
     * Failures are logged, and nothing is shown.
     */
    public void loadGifFromUrl(
            final Context context,
            GifFormat gifData,
            final String gifId,
            final AspectRatioImageView target,
            final boolean fitConversation,
            final int loopCount,
            final AnimationListener listener) {
        Logger.debug("downloadGifFile: %s, %s", gifId, gifData.getUrl());
        api.downloadGifFile(gifData.getUrl()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    Logger.error("Gif url download load failed: empty response");
                    return;
                }

                File file = saveGifFile(context, gifId, body);
                if (file == null) {
                    Logger.error("Gif url download load failed");
                    return;
                }

                if (!showCachedGif(file, target, fitConversation, loopCount, listener)) {
                    Logger.error("Gif url download load failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("Gif data download failed %s", gifId);
            }
        });
    }

    /**
     * Returns false only when the collection has neither rendition. Otherwise it rewrites the
     * default rendition's URL and then the one chosen when tiny is preferred.
     */
    private boolean prepareMediaUrls(MediaCollection collection) {
        GifFormat format = collection.selectFormat(false);
        if (format == null) {
            return false;
        }

        format.setUrl(rewriteGifUrl(format.getUrl()));

        format = collection.selectFormat(true);
        if (format != null) {
            format.setUrl(rewriteGifUrl(format.getUrl()));
        }
        return true;
    }

    // Replaces the scheme and host of the url with the configured media host
    private String rewriteGifUrl(String url) {
        String newUrl = url;
        int start = url.indexOf("://");
        // Requires a non-empty scheme before "://"; a URL without one, or with no slash after the
        // host, is returned unchanged.
        if (start > 0) {
            int pathStart = url.indexOf("/", start + 3);
            if (pathStart > 0) {
                newUrl = mediaHost + url.substring(pathStart+1);
            }
        }
        Logger.debug("prepareGifUrl: %s -> %s", url, newUrl);
        return newUrl;
    }

    /**
     * Paths are relative to the configured base URL and each metadata call sends the key as a
     * query parameter. downloadGifFile instead takes a complete URL, which replaces the base URL.
     */
    public interface Api {
        @GET("trending")
        rx.Observable<GifSearchResponse> getTrending(@Query("key") String apiKey);

        @GET("search")
        rx.Observable<GifSearchResponse> search(@Query("key") String apiKey, @Query("tag") String tag);

        @GET("gifs")
        Call<GifSearchResponse> getGifData(@Query("key") String apiKey, @Query("ids") String gifId);

        @GET
        Call<ResponseBody> downloadGifFile(@Url String url);
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Callers get the reference itself and must call get and handle null.
     */
    public WeakReference<List<GifItem>> getTrendingCache() {
        return trendingCache;
    }
}
