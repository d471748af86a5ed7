/*
 * Exposes one method that fills a CommentsListActivity's dependencies.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.di;

import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListActivity;

public interface CommentsComponent {

  void injectActivity(CommentsListActivity activityStatus);
}
