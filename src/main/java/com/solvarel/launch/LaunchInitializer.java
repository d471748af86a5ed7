/*
 * Declares a single step that starts launch work and reports completion or error as an RxJava
 * Completable.
 */
package com.solvarel.launch;

public interface LaunchInitializer {

    io.reactivex.Completable initialize();
}
