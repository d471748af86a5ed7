// Stand-in for Fabric / Crashlytics (not served by any registry here): only the members the app calls.
// A plain stand-in for the crash-report service: nothing is sent.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
