// Stand-in for Firebase Performance Monitoring (not served by any registry here): only the members the app
// calls. The connection is handed back unchanged; nothing is measured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
