/*
 * Adapter row for feedback questions, view kind 215. The constructor snapshots the offer's
 * reviewed flag and the text of each question into a new list, and it does not refresh them if the
 * view model changes later.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback;

import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.QuestionViewModel;

public class FeedbackQuestionsItem extends AdapterItemBase {

    private OfferViewModel offer;
    private boolean reviewed;
    private List<String> questions;

    /**
     * The offer, its data and its feedback model must all be non-null, or the constructor throws
     * NullPointerException.
     */
    public FeedbackQuestionsItem(final OfferViewModel offer) {
        this.offer = offer;
        this.reviewed = offer.getData().getFeedbackViewModel().isReviewed();
        this.questions = new ArrayList<>();

        // Question order follows the view model's iteration order. An empty source list leaves an
        // empty list, not null.
        for (QuestionViewModel question : offer.getData().getFeedbackViewModel().getQuestions()) {
            questions.add(question.getQuestion());
        }
    }

    @Override
    public int getViewKind() {
        return 215;
    }

}
