/*
 * Declares the single injection entry point that fills a FeedbackInputActivity's presenter.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback.di;

import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputActivity;

public interface FeedbackInputComponent {
    void inject(FeedbackInputActivity activity);
}
