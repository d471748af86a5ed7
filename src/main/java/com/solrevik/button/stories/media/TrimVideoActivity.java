/*
 * Wraps the video trimmer view in an activity that loads the video given as the intent's data and
 * caps the clip length. Trimmed output goes to the media upload cache directory. The trimmer
 * reports back through the listener callbacks. A finished trim returns RESULT_OK with a file URI,
 * the video/mp4 type and a byte size, while cancel and error just finish, and finish tears the
 * trimmer down before the activity closes.
 */
package com.solrevik.button.stories.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.MainActivity;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.lang.reflect.Method;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Wrapper for {@link life.knowledge4.videotrimmer.K4LVideoTrimmer}
 */

public class TrimVideoActivity extends MainActivity implements OnTrimVideoListener {

    @BindView(R.id.progress_bar)
    View progressView;

    @BindView(R.id.timeline)
    K4LVideoTrimmer videoTrimmer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // Traced values: EXTRA_DURATION 15 gives a cap of 15; 0 or a missing extra makes
        // maxDuration 3, so the cap is 3; a negative value gives 10.
        int defaultMaxDuration = intent.getIntExtra("EXTRA_DURATION", 0);
        // used when the passed duration is below 3
        int maxDuration = defaultMaxDuration >= 0 ? 3 : 10;
        String cachesPath = CacheUtils.getMediaUploadDir(getApplicationContext());

        videoTrimmer.setMaxDuration(defaultMaxDuration >= 3 ? defaultMaxDuration : maxDuration);
        videoTrimmer.setOnTrimVideoListener(this);
        videoTrimmer.setVideoURI(intent.getData());
        videoTrimmer.setDestinationPath(cachesPath + File.separator);

        Snackbar.make(videoTrimmer, R.string.large_media_description, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onTrimStarted() {
        Logger.debug("Trim video started");
        ViewUtils.setVisibilityIfAttached(progressView, View.VISIBLE);
    }

    @Override
    public void getResult(Uri uri) {
        ViewUtils.setVisibilityIfAttached(progressView, View.GONE);

        String path = uri.toString();
        int index = path.indexOf(":");
        if (index >= 0) {
            path = uri.getPath();
        }

        File file = new File(path);
        // File.length returns 0 for a file that does not exist, so a missing output is reported
        // with EXTRA_SIZE 0 instead of failing.
        long size = file.length();
        Logger.debug("Trim video result: %s, %d", uri, size);
        Intent resultData = new Intent().setDataAndType(Uri.fromFile(file), "video/mp4")
                .putExtra("EXTRA_SIZE", size);

        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Detaching the listener first stops the trimmer from calling back into an activity that is
     * already finishing.
     */
    @Override
    public void finish() {
        if (videoTrimmer != null) {
            videoTrimmer.setOnTrimVideoListener(null);

            try {
                // Calls the trimmer's private no-argument method f through reflection before
                // destroy; any exception is logged and finishing carries on.
                Method methodF = K4LVideoTrimmer.class.getDeclaredMethod("f");
                if (methodF != null) {
                    methodF.setAccessible(true);
                    methodF.invoke(videoTrimmer);
                }
                Logger.debug("Trim video cleared");
            } catch (Exception e) {
                Logger.error(e);
            }

            videoTrimmer.destroy();
        }

        super.finish();
    }

    @Override
    public void cancelAction() {
        Logger.debug("Trim video cancel");
        // No result is set, so the caller receives the activity's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onError(String message) {
        Logger.debug("Trim video error: %s", message);
        // As with cancel, no result is set, so an error reaches the caller as RESULT_CANCELED.
        finish();
    }
}
