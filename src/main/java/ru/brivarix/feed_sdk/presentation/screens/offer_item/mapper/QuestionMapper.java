/*
 * Maps feedback questions between domain and view-model form, singly or as lists, for
 * FeedbackMapper. Each question's text, annotation, input-enabled flag, alias, description, id,
 * sort and title are copied unchanged. The list methods apply the single-item methods element by
 * element in input order.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.Question;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.QuestionViewModel;

public class QuestionMapper {

    /**
     * Returns null for a null question. Both directions copy the same eight fields in the same
     * order, so the two methods must be edited together.
     */
    public static QuestionViewModel toViewModel(Question question){
        QuestionViewModel questionViewModel = null;
        if(question!=null){
            questionViewModel = new QuestionViewModel();
            questionViewModel.setQuestion(question.getQuestion());
            questionViewModel.setAnnotation(question.getAnnotation());
            // The input-enabled flag uses an is-getter on both sides, and every other field uses a
            // plain getter.
            questionViewModel.setInputEnabled(question.isInputEnabled());
            questionViewModel.setAlias(question.getAlias());
            questionViewModel.setDescription(question.getDescription());
            questionViewModel.setId(question.getId());
            questionViewModel.setSort(question.getSort());
            questionViewModel.setTitle(question.getTitle());
        }
        return questionViewModel;
    }

    public static Question toDomain(QuestionViewModel questionViewModel){
        Question question = null;
        if(questionViewModel!=null){
            question = new Question();
            question.setQuestion(questionViewModel.getQuestion());
            question.setAnnotation(questionViewModel.getAnnotation());
            question.setInputEnabled(questionViewModel.isInputEnabled());
            question.setAlias(questionViewModel.getAlias());
            question.setDescription(questionViewModel.getDescription());
            question.setId(questionViewModel.getId());
            question.setSort(questionViewModel.getSort());
            question.setTitle(questionViewModel.getTitle());
        }
        return question;
    }

    /**
     * A null or empty list returns the immutable Collections.emptyList(), which is what feedback
     * without questions ends up holding. Otherwise the result is a new ArrayList, so three
     * questions give three view models.
     */
    public static List<QuestionViewModel> toViewModels(List<Question> questions){
        List<QuestionViewModel> questionViewModels;
        if(questions!=null && !questions.isEmpty()){
            questionViewModels = new ArrayList<>();
            for(Question question : questions){
                questionViewModels.add(toViewModel(question));
            }
        }
        else{
            questionViewModels = Collections.emptyList();
        }
        return questionViewModels;
    }

    public static List<Question> toDomains(List<QuestionViewModel> questionViewModels){
        List<Question> questions;
        if(questionViewModels!=null && !questionViewModels.isEmpty()){
            questions = new ArrayList<>();
            for(QuestionViewModel questionViewModel : questionViewModels){
                questions.add(toDomain(questionViewModel));
            }
        }
        else{
            questions = Collections.emptyList();
        }
        return questions;
    }
}
