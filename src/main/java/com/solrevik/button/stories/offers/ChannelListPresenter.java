/*
 * Contract for a presenter that pushes channel items to an ItemsCallback between attach and
 * detach. NOOP ignores every call, so a holder can keep it instead of null.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;

public interface ChannelListPresenter {
    ChannelListPresenter NOOP = new ChannelListPresenter() {
        @Override
        public void refresh() {
        }
        @Override
        public void attach(final Context context, final ItemsCallback view) {
        }
        @Override
        public void detach() {
        }
    };

    void detach();

    void attach(Context context, ItemsCallback view);

    void refresh();
}
