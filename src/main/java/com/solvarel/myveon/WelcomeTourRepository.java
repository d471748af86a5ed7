/*
 * Streams whether to show the welcome tour and saves whether it was shown.
 */
package com.solvarel.myveon;

public interface WelcomeTourRepository {
    io.reactivex.Observable<Boolean> shouldShowWelcomeTour();
    io.reactivex.Completable setWelcomeTourShown(boolean shown);
}
