// Stand-in for Firebase Performance Monitoring (not served by any registry here): only the members the app
// calls. Nothing is measured or sent; the collection flag is kept.
package com.google.firebase.perf;

public final class FirebasePerformance {

    private static FirebasePerformance instance;

    private boolean performanceCollectionEnabled = true;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }

}
