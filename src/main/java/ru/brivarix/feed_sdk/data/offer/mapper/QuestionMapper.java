/*
 * Maps domain Question objects to QuestionEntity objects, one at a time or as a list. The
 * single-item method copies question, annotation, input flag, alias, description, id, sort and
 * title. The list method returns an empty list for null or empty input and otherwise maps each
 * element in order; FeedbackMapper uses it for a feedback's questions.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.offer.entity.QuestionEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Question;

public class QuestionMapper {

    public static QuestionEntity toQuestionEntity(Question question) {
        // A null question yields null and does not throw.
        if (question == null) return null;

        QuestionEntity questionEntity = new QuestionEntity();
        questionEntity.setQuestion(question.getQuestion());
        questionEntity.setAnnotation(question.getAnnotation());
        questionEntity.setInputEnabled(question.isInputEnabled());
        questionEntity.setAlias(question.getAlias());
        questionEntity.setDescription(question.getDescription());
        questionEntity.setId(question.getId());
        questionEntity.setSort(question.getSort());
        questionEntity.setTitle(question.getTitle());

        return questionEntity;
    }

    public static List<QuestionEntity> toQuestionEntities(List<Question> questions) {
        // Null and empty lists both give the immutable Collections.emptyList().
        return questions == null || questions.isEmpty() ? Collections.emptyList() : getQuestionEntities(questions);
    }

    private static List<QuestionEntity> getQuestionEntities(List<Question> questions) {
        List<QuestionEntity> questionEntities = new ArrayList<>();

        for (Question question : questions) {
            // A null element maps to a null entry, so the list keeps its positions.
            questionEntities.add(toQuestionEntity(question));
        }

        return questionEntities;
    }
}
