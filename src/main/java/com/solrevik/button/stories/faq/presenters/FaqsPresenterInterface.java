/*
 * Operations a FAQ screen uses to drive its presenter: attach and detach a view, search by text
 * and record the selected item.
 */
package com.solrevik.button.stories.faq.presenters;

import android.content.Context;

import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;

public interface FaqsPresenterInterface {
    void attach(Context context, FaqsViewInterface view, boolean usePublicUrl);

    void detach();

    void searchText(String searchText);

    void setSelectedFaq(FaqItem faqItem);
}
