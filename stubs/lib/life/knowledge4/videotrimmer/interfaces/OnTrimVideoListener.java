package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

/**
 * Stand-in for K4LVideoTrimmer's listener (the library is served only from jitpack): hears that
 * trimming started, its result file, a cancel, or an error.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
