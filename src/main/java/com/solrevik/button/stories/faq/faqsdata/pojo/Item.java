/*
 * Serializable holder for one FAQ question and its answer; it has no setters or constructor
 * arguments, so both fields must be filled by other means, such as deserialization.
 */
package com.solrevik.button.stories.faq.faqsdata.pojo;

import java.io.Serializable;

public class Item implements Serializable {

    private String question;
    private String answer;

    /**
     *
     * @return
     * The question
     */
    public String getQuestion() {
        return question;
    }

    /**
     *
     * @return
     * The answer
     */
    public String getAnswer() {
        return answer;
    }
}
