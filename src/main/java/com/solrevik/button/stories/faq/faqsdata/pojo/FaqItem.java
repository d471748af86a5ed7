package com.solrevik.button.stories.faq.faqsdata.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One FAQ topic with its question-and-answer pairs, as the FAQ service lists them (Gson; cached as
 * a serialized list).
 */
public class FaqItem implements Serializable {

    private String topic;
    private List<Item> items;

    public String getTopic() {
        return topic;
    }

    public List<Item> getItems() {
        return items;
    }
}
