package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;
import java.util.List;

/**
 * An offer's feedback block.
 */
public class Feedback implements Serializable {
    private List<Question> questions;
    private boolean reviewed;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
