package com.solrevik.button.voice.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native voice engine library (libvoice_engine, a device-level audio and call engine that is
 * not in the tree and cannot load in the JVM): the class loads without the library, and Robolectric answers its
 * native methods with defaults, as an engine with no audio device would. robolectric.properties registers it.
 */
@Implements(tiVoiceEngine.class)
public class ShadowTiVoiceEngine {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }
}
