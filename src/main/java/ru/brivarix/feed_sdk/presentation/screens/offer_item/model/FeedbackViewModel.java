package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;
import java.util.List;

/**
 * An offer's feedback block.
 */
public class FeedbackViewModel implements Serializable {
    private List<QuestionViewModel> questions;
    private boolean reviewed;

    public List<QuestionViewModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionViewModel> questions) {
        this.questions = questions;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
