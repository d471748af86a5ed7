/*
 * Callback that receives the FAQ items to display together with the search text that produced
 * them.
 */
package com.solrevik.button.stories.faq.presenters;

import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;

import java.util.List;

public interface FaqsViewInterface {
    void showData(List<FaqItem> items, String searchText);
}
