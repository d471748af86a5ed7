// Stand-in for Fabric / Crashlytics (not served by any registry here): only the members the app calls.
// A plain stand-in for the crash-report service: nothing is sent.
package io.fabric.sdk.android;

public abstract class Kit {
}
