/*
 * Lets a screen report when a loading phase begins and when it ends.
 */
package ru.brivarix.feed_sdk.presentation.screens.test;

public interface LoadingCallback {
    void stopLoading();
    void startLoading();
}
