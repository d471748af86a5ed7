/*
 * Holds an offer's extra flag, label and tag list; the class exposes only setters, so values are
 * written through it but not read back.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import java.util.List;

public class OfferMeta {

    private boolean flag;
    private String label;
    private List<String> tags;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
