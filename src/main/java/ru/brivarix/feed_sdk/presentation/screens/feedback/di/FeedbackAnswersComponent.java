/*
 * Declares the single injection entry point that fills a FeedbackAnswersActivity's dependencies.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback.di;

import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;

public interface FeedbackAnswersComponent {
    void inject(FeedbackAnswersActivity activity);
}
