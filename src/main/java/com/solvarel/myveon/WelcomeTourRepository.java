package com.solvarel.myveon;

/**
 * Reading and writing the welcome tour flag are separate calls; setWelcomeTourShown takes the
 * value explicitly.
 */
public interface WelcomeTourRepository {
    io.reactivex.m<Boolean> shouldShowWelcomeTour();
    io.reactivex.a_2 setWelcomeTourShown(boolean shown);
}
