/*
 * Supplies the AudioPlayer, building a new ExoPlayer-backed player from the given context on each
 * call.
 */
package com.solvarel.partners.audio;

import android.content.Context;

public class PlayerModule {

    AudioPlayer providePlayer(Context context) {
        return new ExoAudioPlayer(context);
    }
}
