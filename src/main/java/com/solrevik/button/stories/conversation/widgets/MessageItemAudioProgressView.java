/*
 * Draws a one-line audio message player: an icon chosen by playback state, a horizontal track line
 * with a download or played segment over it, and a remaining-time label at the right. setAudio
 * stores the URL and duration and calls loadAudio, whose Rx subscription copies
 * AudioPlaybackManager state updates into the state field. Download percentages arrive through
 * loadListener and play, pause and finish events through onProgress. While a track plays,
 * progressUpdater polls the manager's shared MediaPlayer every 200 ms and writes progress,
 * positionMs and the status text, which setLoadStatus forwards to an optional external TextView.
 * onDetachedFromWindow drops the listeners and the subscription.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrevik.button.AppAttributes;
import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager;
import com.solrevik.button.utils.FontUtils;
import com.solrevik.button.utils.ImageUtils;
import com.jaldatro.veon.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.Subscription;

public class MessageItemAudioProgressView extends View implements AudioPlaybackManager.AudioProgressListener {
    /**
     * AudioPlaybackManager also uses these values in AudioStateUpdate and onStateChanged. onDraw
     * picks an icon for every value except UNKNOWN, which draws no icon and the plain track line.
     */
    public enum State {
        UNKNOWN,
        NEED_DOWNLOAD,
        DOWNLOADING,
        PAUSED,
        READY_TO_PLAY,
        PLAYING
    }

    private TextView statusView;
    private Drawable downloadDrawable;
    private Drawable busyDrawable;
    private Drawable playDrawable;
    private int iconSize;
    private State state = State.UNKNOWN;
    private float textSize;
    private Paint textPaint;
    private Paint progressPaint;
    private Paint playedPaint;
    private Paint trackPaint;

    private Drawable playingDrawable;

    /**
     * A percentage from 0 to 100 that holds the download percent while downloading and the played
     * percent while playing or paused; onDraw scales it to the track width.
     */
    private int progress;
    //audio length in seconds
    private float durationSec = 0f;
    /**
     * Built from durationSec while it is still 0, so the label reads "00:00" until setAudio
     * supplies a duration.
     */
    private String timeText = formatDuration(durationSec); //time of track
    private String audioUrl;
    private Subscription loadSubscription;

    /**
     * The last playback position read by progressUpdater; setAudio resets it, and onDraw subtracts
     * it from durationSec to show the time left.
     */
    private long positionMs;

    /**
     * Registered with the manager under the current URL while a download runs, and removed by URL
     * in setAudio, cancelLoad and onDetachedFromWindow.
     */
    private AudioPlaybackManager.AudioDownloadListener loadListener = new AudioPlaybackManager.AudioDownloadListener() {

        @Override
        public void onDownloadProgress(int progress) {
            MessageItemAudioProgressView.this.progress = progress;

            // A value of 100 means the download finished, so progress goes back to 0 and the
            // played segment starts empty instead of full.
            if (progress == 100) {
                MessageItemAudioProgressView.this.progress = 0;
                state = State.READY_TO_PLAY;
                setLoadStatus("");
            } else {
                state = State.DOWNLOADING;
                setLoadStatus("Downloading");
            }

            // postInvalidate rather than invalidate, because nothing here shows these callbacks
            // arrive on the UI thread.
            postInvalidate();
        }

        @Override
        public void onStateChanged(String path, State state) {
            // The state parameter hides the field; this callback changes only progress and the
            // status text, and only for the URL this view is bound to.
            if (audioUrl != null && audioUrl.equals(path)) {
                if (state == State.READY_TO_PLAY) {
                    MessageItemAudioProgressView.this.progress = 0;
                    setLoadStatus("");
                } else  {
                    if (state == State.DOWNLOADING) {
                        setLoadStatus("Downloading");
                    }
                }

                postInvalidate();
            }
        }
    };

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = AudioPlaybackManager.getInstance().getPlayer();
            final String currentPath = AudioPlaybackManager.getInstance().getCurrentPath();
            // Acts only while the shared player is playing this view's URL; another track or a
            // stopped player takes the else branch.
            if (player != null && player.isPlaying() && currentPath != null && currentPath.equals(audioUrl)) {
                //get duration and current position
                int durationMillisec = player.getDuration();
                // For example, a position of 30000 ms in a 120000 ms track gives progress (30000 /
                // 120000) * 100 = 25.
                positionMs = player.getCurrentPosition();
                //update progress
                progress = durationMillisec > 0 ? (int) ((float) positionMs / (float)durationMillisec * 100) : 0;

                // update time of track
                if (Float.compare(0f, durationMillisec) == 0) {
                    final Locale locale = Locale.getDefault();
                    final SimpleDateFormat format = locale == null ? new SimpleDateFormat("mm:ss") : new SimpleDateFormat("mm:ss", locale);
                    timeText = format.format(durationMillisec);
                }
                // Shows elapsed time, e.g. 65400 ms becomes 65.4 s and formatPosition gives
                // "01:05".
                setLoadStatus(getContext().getString(R.string.playing, formatPosition(positionMs / 1000f)));
                postInvalidate();

                // Reschedules itself every 200 ms. The chain stops once progress reaches 100, or
                // on the next run if the player is no longer playing this URL.
                if (progress != 100) {
                    postDelayed(this, 200);
                }
            } else {
                // Leaves progress alone during a download, so this does not wipe the download bar.
                if (state != State.DOWNLOADING) {
                    progress = 0;
                    setLoadStatus("");
                    postInvalidate();
                }
                //get correct time
                timeText = formatDuration(durationSec);
            }

        }
    };

    /**
     * Each constructor loads the icons, paints and sizes through readAttributes before the view is
     * used.
     */
    public MessageItemAudioProgressView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public MessageItemAudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public MessageItemAudioProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Rounds to whole seconds and zero-pads: 125.6 becomes 126, which gives "02:06". Minutes are
     * not capped, so 6000 gives "100:00".
     */
    private String formatDuration(float dur) {
        int duration = Math.round(dur);

        String min = String.valueOf(duration / 60);
        String sec = String.valueOf(duration % 60);
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        return min + ":" + sec;
    }

    /**
     * Truncates instead of rounding: 65.9 gives minute 1 and second 5, so "01:05".
     */
    private String formatPosition(float dur) {
        String min = String.valueOf((int) (dur / 60));
        String sec = String.valueOf((int) (dur % 60));
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        return min + ":" + sec;
    }

    /**
     * progressUpdater still checks that the manager's player is really playing this URL; if it is
     * not, it only resets progress and the text.
     */
    public void play() {
        state = State.PLAYING;
        post(progressUpdater);
    }


    /**
     * The previous URL's download listener is removed first, because the manager keys those
     * listeners by URL and would keep notifying this view about the old one.
     */
    public void setAudio(float durationSec, String audioUrl) {
        //remove download listener when url is changed
        AudioPlaybackManager.getInstance().removeDownloadListener(this.audioUrl);

        this.audioUrl = audioUrl;
        this.durationSec = durationSec;
        positionMs = 0;
        //set correct time
        timeText = formatDuration(durationSec);
        // loadAudio drops any earlier subscription, so updates for the old URL no longer change
        // this view's state.
        loadAudio(audioUrl);

        invalidate();
    }

    /**
     * text view for showing status of audio loading
     */
    public void setLoadStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    private void loadAudio(final String audioPath) {

        // Unsubscribing first stops a slower, older prepareAudio stream from overwriting state
        // after a rebind or reload.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        // prepareAudio runs on the computation scheduler, and updates are delivered on the main
        // thread, so applyUpdate and onError may call invalidate directly.
        loadSubscription = AudioPlaybackManager.getInstance().prepareAudio(audioPath)
                .subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        applyUpdate((AudioPlaybackManager.AudioStateUpdate) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null context skips only the error text; the state still falls back to
                        // UNKNOWN so no icon is drawn.
                        Context ctx = getContext();
                        if (ctx != null) {
                            setLoadStatus(ctx.getString(R.string.error));
                        }

                        //previous can be downloading
                        state = State.UNKNOWN;
                        invalidate();
                    }

                    /**
                     * apply state update
                     */
                    public void applyUpdate(AudioPlaybackManager.AudioStateUpdate audioUpdate) {
                        // PLAYING registers this view for onProgress events and starts the
                        // updater. DOWNLOADING attaches loadListener for percentages. Other states
                        // only trigger a redraw.
                        state = audioUpdate.state;
                        if (state == State.PLAYING) {
                            AudioPlaybackManager.getInstance().addProgressListener(MessageItemAudioProgressView.this);
                            // Removing pending runs before posting keeps a single 200 ms polling
                            // chain instead of doubling it on repeated updates.
                            removeCallbacks(progressUpdater);
                            post(progressUpdater);
                        } else {
                            if (state == State.DOWNLOADING) {
                                Context ctx = getContext();
                                if (ctx != null) {
                                    setLoadStatus(ctx.getString(R.string.downloading));
                                    AudioPlaybackManager.getInstance().addDownloadListener(audioPath, loadListener);
                                }
                            }
                        }
                        postInvalidate();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the manager's references to this view and ends the Rx stream so no callback
        // reaches a detached view.
        super.onDetachedFromWindow();
        //remove progress listener
        AudioPlaybackManager.getInstance().removeProgressListener(this);
        AudioPlaybackManager.getInstance().removeDownloadListener(audioUrl);
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * register as listener for this link
     */
    public void registerLoadListener() {
        // Uses the currently bound audioUrl, so call it after setAudio.
        AudioPlaybackManager.getInstance().addDownloadListener(audioUrl, loadListener);
    }

    /**
     * cancel load of link
     */
    public void cancelLoad() {
        AudioPlaybackManager.getInstance().removeDownloadListener(audioUrl);
    }

    /**
     * try to reload track
     */
    public void reload() {
        // Reruns the whole prepareAudio subscription for the current URL; onProgress also uses it
        // for unrecognised event codes.
        loadAudio(audioUrl);
    }

    // state codes: 0 - finished, 1 - resumed, 2 - paused
    @Override
    public void onProgress(final String path, int state) {
        // Events for other URLs are ignored, since the manager may broadcast to every registered
        // view.
        if (audioUrl != null && audioUrl.equals(path)) {
            switch (state) {
                case 1: {
                    //in the resume state need set progress updater
                    this.state = State.PLAYING;
                    //cancel progress updater immediately if current track already played
                    removeCallbacks(progressUpdater);
                    post(progressUpdater);
                    postInvalidate();
                    break;
                }
                case 0: {
                    //remove scheduled call of progressUpdate() on the finished event of audio
                    removeCallbacks(progressUpdater);
                    setLoadStatus("");
                    this.state = State.READY_TO_PLAY;
                    postInvalidate();
                    break;
                }
                case 2: {
                    //remove scheduled call of progressUpdate() on the paused event of audio
                    removeCallbacks(progressUpdater);
                    this.state = State.PAUSED;
                    postInvalidate();
                    break;
                }
                // Any code other than 0, 1 or 2 falls back to reloading the track.
                default:
                    reload();
                    break;
            }
        }
    }

    public void registerPlaybackListener() {
        AudioPlaybackManager.getInstance().addProgressListener(this);
    }

    /**
     * Posts to the status view's queue, so callers on any thread end up setting the text on its UI
     * thread. Does nothing until setLoadStatusView has been called.
     */
    public void setLoadStatus(final String text) {
        if (statusView != null) {
            statusView.post(new Runnable() {
                @Override
                public void run() {
                    statusView.setText(text);
                }
            });
        }
    }


    /**
     * Reads colors, sizes and icons from the MessageItemAudioPlayerLayout styleable array by index
     * and builds the text and line paints from them.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        //Load defaults from resources
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                AppAttributes.StyleableAttrs.MessageItemAudioPlayerLayout, defStyle, 0);

        final Resources res = getResources();
        final float density = res.getDisplayMetrics().density;

        // Each index reads one entry of the styleable array. An unset size falls back to 14 dp in
        // pixels, and an unset color falls back to black or gray.
        textSize = a.getDimensionPixelSize(10, (int) (14 * density));
        int textColor = a.getColor(9, Color.BLACK);
        int trackLineColor = a.getColor(6, Color.BLACK);
        int progressLineColor = a.getColor(8, Color.GRAY);
        int playedColor = a.getColor(7, Color.GRAY);
        iconSize = a.getDimensionPixelSize(1, (int) (14 * density));
        int iconColor = a.getColor(0, Color.BLACK);

        // Each icon is optional. When set, it is tinted with the icon color and mutated so the
        // tint does not spread to other users of the same drawable, and its callback is set so it
        // can redraw this view. A missing icon simply draws nothing in that state.
        if (a.hasValue(2)) {
            downloadDrawable = a.getDrawable(2);
            downloadDrawable = ImageUtils.tintDrawableColor(downloadDrawable, iconColor).mutate();
            downloadDrawable.setCallback(this);
        }
        if (a.hasValue(5)) {
            playDrawable = a.getDrawable(5);
            playDrawable = ImageUtils.tintDrawableColor(playDrawable, iconColor).mutate();
            playDrawable.setCallback(this);
        }

        if (a.hasValue(3)) {
            busyDrawable = a.getDrawable(3);
            busyDrawable = ImageUtils.tintDrawableColor(busyDrawable, iconColor).mutate();
            busyDrawable.setCallback(this);
        }

        if (a.hasValue(4)) {
            playingDrawable = a.getDrawable(4);
            playingDrawable = ImageUtils.tintDrawableColor(playingDrawable, iconColor).mutate();
            playingDrawable.setCallback(this);
        }

        //Set up a default TextPaint object
        textPaint = new Paint();
        textPaint.setTypeface(FontUtils.getRegularFont(getContext()));
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        //Set up the line paints
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        // All three lines share a stroke one eighth of the icon size, e.g. 40 px icons give 5 px
        // lines.
        trackPaint.setStrokeWidth(iconSize / 8f);
        trackPaint.setColor(trackLineColor);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(iconSize / 8f);
        progressPaint.setColor(progressLineColor);

        playedPaint = new Paint();
        playedPaint.setStyle(Paint.Style.STROKE);
        playedPaint.setStrokeWidth(iconSize / 8f);
        playedPaint.setColor(playedColor);

        //recycle temp attributes
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers; the height is one icon plus vertical padding,
        // since the text and line are centred within that band.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (iconSize + getPaddingTop() + getPaddingBottom()));
    }

    /**
     * Neither setter invalidates, so the new value appears only on the next redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTime(String timeText) {
        this.timeText = timeText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable iconDraw = null;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getWidth() - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        //actual duration of track till the end of playing, reduced positionMs
        final float formattedPositionSec = durationSec - (positionMs / 1000f);
        // The x position comes from timeText's width, so the label's right edge lines up with the
        // right padding only when the drawn string has the same width as timeText.
        final float timeXPos = paddingRight - textPaint.measureText(timeText, 0, timeText.length());
        // Outside READY_TO_PLAY the label shows the time left, e.g. a 120 s track at 30000 ms
        // shows formatPosition(90) = "01:30". READY_TO_PLAY shows the full duration instead.
        if (timeText != null && state != State.READY_TO_PLAY) {

            canvas.drawText(formatPosition(formattedPositionSec),
                    timeXPos, contentHeight / 2 + paddingTop + (contentHeight - textSize) / 2.0f - textPaint.ascent(), textPaint);
        } else {
            if (state == State.READY_TO_PLAY) {
                canvas.drawText(formatPosition(durationSec),
                        timeXPos, contentHeight / 2 + paddingTop + (contentHeight - textSize) / 2.0f - textPaint.ascent(), textPaint);
            }
        }

        // Scales the line's width by the percentage. For example, with 300 px available after
        // padding and icon, a progress of 25 gives 75 px.
        final int progressWidth = (int) ((paddingRight - getPaddingLeft() - paddingLeft - iconSize) / 100f * progress);
        // PAUSED reuses the play icon, just like READY_TO_PLAY; UNKNOWN leaves iconDraw null.
        switch (state) {
            case NEED_DOWNLOAD: {
                iconDraw = downloadDrawable;
                break;
            }
            case DOWNLOADING: {
                iconDraw = busyDrawable;
                break;
            }
            case READY_TO_PLAY: {
                iconDraw = playDrawable;
                break;
            }
            case PLAYING: {
                iconDraw = playingDrawable;
                break;
            }
            case PAUSED: {
                iconDraw = playDrawable;
                break;
            }
        }

        // The line starts right after the icon, which sits at the left padding.
        final int progressX = paddingLeft + iconSize + getPaddingLeft();

        if (iconDraw != null) {
            iconDraw.setBounds(getPaddingLeft(), paddingTop, getPaddingLeft() + iconSize, paddingTop + iconSize);
            iconDraw.draw(canvas);
        }

        // Playable states draw the full line in the progress color; all other states use the track
        // color.
        if (state == State.READY_TO_PLAY || state == State.PLAYING || state == State.PAUSED) {
            canvas.drawLine(progressX, contentHeight / 2 + paddingTop, paddingRight,
                    contentHeight / 2 + paddingTop, progressPaint);
        } else {
            canvas.drawLine(progressX, contentHeight / 2 + paddingTop, paddingRight, contentHeight / 2 + paddingTop, trackPaint);
        }


        // The overlay starts at progressX. It uses the played color while playing or paused and
        // the progress color while downloading, so its length follows the same progress field.
        if (state == State.PLAYING || state == State.PAUSED) {
            canvas.drawLine(progressX, contentHeight / 2 + paddingTop, progressX + progressWidth, contentHeight / 2 + paddingTop, playedPaint);
        } else {
            if (state == State.DOWNLOADING) {
                canvas.drawLine(progressX, contentHeight / 2 + paddingTop, progressX + progressWidth, contentHeight / 2 + paddingTop, progressPaint);
            }
        }
    }
}
