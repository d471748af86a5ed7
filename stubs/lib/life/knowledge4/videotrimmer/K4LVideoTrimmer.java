package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Stand-in for K4LVideoTrimmer (the library is served only from jitpack). Shows the video with a
 * start bar and a length bar limited to the maximum duration, and on Save cuts that range into
 * an mp4 file in the destination folder with MediaExtractor and MediaMuxer; Cancel reports
 * cancelAction.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar lengthBar;
    private final TextView rangeView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnTrimVideoListener listener;
    private Uri source;
    private String destinationPath;
    private int maxDurationSeconds = 10;
    private int videoDurationMs;
    private volatile boolean destroyed;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        rangeView = new TextView(context);
        rangeView.setTextColor(0xFFFFFFFF);
        startBar = new SeekBar(context);
        lengthBar = new SeekBar(context);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(save);
        panel.addView(rangeView);
        panel.addView(startBar);
        panel.addView(lengthBar);
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
                if (seekBar == startBar && fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(onChange);
        lengthBar.setOnSeekBarChangeListener(onChange);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelAction();
            }
        });
        save.setOnClickListener(v -> trim());
        videoView.setOnPreparedListener(mp -> {
            videoDurationMs = mp.getDuration();
            startBar.setMax(Math.max(0, videoDurationMs));
            lengthBar.setMax(Math.min(videoDurationMs, maxDurationSeconds * 1000));
            lengthBar.setProgress(lengthBar.getMax());
            showRange();
            videoView.start();
        });
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
        if (videoDurationMs > 0) {
            lengthBar.setMax(Math.min(videoDurationMs, seconds * 1000));
        }
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    /** Stops playback and any trim still running; no listener call follows. */
    public void destroy() {
        destroyed = true;
        videoView.stopPlayback();
    }

    private void showRange() {
        int start = startBar.getProgress();
        int end = Math.min(videoDurationMs, start + lengthBar.getProgress());
        rangeView.setText(String.format(Locale.US, "%d.%01d s - %d.%01d s", start / 1000, start % 1000 / 100,
                end / 1000, end % 1000 / 100));
    }

    private void trim() {
        final OnTrimVideoListener target = listener;
        if (source == null || destinationPath == null) {
            if (target != null) {
                target.onError("No video or destination");
            }
            return;
        }
        final long startUs = startBar.getProgress() * 1000L;
        final long endUs = Math.min(videoDurationMs, startBar.getProgress() + lengthBar.getProgress()) * 1000L;
        final File out = new File(destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        if (target != null) {
            target.onTrimStarted();
        }
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            try {
                cut(context, source, out, startUs, endUs);
                post(() -> target.getResult(Uri.fromFile(out)), target);
            } catch (Exception e) {
                post(() -> target.onError(String.valueOf(e.getMessage())), target);
            }
        }, "K4LVideoTrimmer").start();
    }

    private void post(Runnable action, OnTrimVideoListener target) {
        if (target != null && !destroyed) {
            mainHandler.post(action);
        }
    }

    /** Copies the samples of every track between startUs and endUs into a new mp4. */
    private static void cut(Context context, Uri source, File out, long startUs, long endUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, source, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startUs);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
