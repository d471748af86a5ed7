/*
 * Presenter contract: attach with a context and view, detach, request news.
 */
package com.solrevik.button.stories.news.presenters;

import android.content.Context;

public interface NewsPresenterInterface {

    void attach(Context context, NewsPresenterView view);

    void detach();

    void requestNews();
}
