package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback;

import java.io.Serializable;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * One answer of an offer's feedback: its text, the annotation shown with it and whether choosing
 * it asks for the user's own text.
 */
public class FeedbackAnswerItem extends AdapterItemBase implements Serializable {
    private final String answer;
    private final String annotation;
    private final boolean inputEnabled;

    public FeedbackAnswerItem(String answer, String annotation, boolean inputEnabled) {
        this.answer = answer;
        this.annotation = annotation;
        this.inputEnabled = inputEnabled;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnnotation() {
        return annotation;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    @Override
    public int getViewKind() {
        return 205;
    }
}
