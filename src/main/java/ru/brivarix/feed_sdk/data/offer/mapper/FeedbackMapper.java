/*
 * Maps a domain Feedback to a FeedbackEntity by copying the reviewed flag and converting its
 * questions with QuestionMapper, which returns an empty list when there are none.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.FeedbackEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Feedback;

public class FeedbackMapper {

    public static FeedbackEntity toFeedbackEntity(Feedback feedback) {
        if (feedback == null) return null;

        FeedbackEntity feedbackEntity = new FeedbackEntity();

        feedbackEntity.setReviewed(feedback.isReviewed());
        feedbackEntity.setQuestions(QuestionMapper.toQuestionEntities(feedback.getQuestions()));

        return feedbackEntity;
    }
}
