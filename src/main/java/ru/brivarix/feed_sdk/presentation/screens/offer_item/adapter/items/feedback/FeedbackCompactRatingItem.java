/*
 * Rating row variant that inherits everything, including view kind 200, from FeedbackRatingItem.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback;

public class FeedbackCompactRatingItem extends FeedbackRatingItem {
}
