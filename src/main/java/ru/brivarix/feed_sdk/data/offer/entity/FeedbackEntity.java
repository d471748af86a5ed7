package ru.brivarix.feed_sdk.data.offer.entity;

import java.util.List;

/**
 * An offer's feedback block: its questions and whether the user has answered.
 */
public class FeedbackEntity {
    private List<QuestionEntity> questions;
    private boolean reviewed;

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
