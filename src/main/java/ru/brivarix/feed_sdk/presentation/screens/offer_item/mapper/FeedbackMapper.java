/*
 * Converts an offer's feedback block, a reviewed flag plus its questions, between domain and
 * view-model form. The questions go through QuestionMapper's list methods, so feedback with no
 * questions gets an empty list rather than null, and a null feedback maps to null.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Feedback;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FeedbackViewModel;

public class FeedbackMapper {

    public static FeedbackViewModel toViewModel(Feedback feedback){
        FeedbackViewModel feedbackViewModel = null;
        if(feedback!=null){
            feedbackViewModel = new FeedbackViewModel();
            feedbackViewModel.setReviewed(feedback.isReviewed());
            feedbackViewModel.setQuestions(QuestionMapper.toViewModels(feedback.getQuestions()));
        }
        return feedbackViewModel;
    }

    public static Feedback toDomain(FeedbackViewModel feedbackViewModel){
        Feedback feedback = null;
        if(feedbackViewModel!=null){
            feedback =  new Feedback();
            feedback.setReviewed(feedbackViewModel.isReviewed());
            feedback.setQuestions(QuestionMapper.toDomains(feedbackViewModel.getQuestions()));
        }
        return feedback;
    }
}
