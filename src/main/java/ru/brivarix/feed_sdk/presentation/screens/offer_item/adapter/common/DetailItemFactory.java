/*
 * Resolves the two feedback answer view kinds, 200 for the divider and 205 for the answer row, to
 * adapter delegates, building a new instance on each call.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common;

import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback.FeedbackAnswerDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback.FeedbackAnswerDividerDelegate;

public class DetailItemFactory implements DelegateProvider {

    @Override
    public AdapterDelegate getDelegate(int viewKind) {
        AdapterDelegate delegate = null;

        switch (viewKind) {
            case 200:
                delegate = new FeedbackAnswerDividerDelegate();
                break;
            case 205:
                delegate = new FeedbackAnswerDelegate();
                break;
        }
        // Any other view kind, including every kind handled by ItemFactory, falls through the
        // switch and yields null, so callers must check the result.
        return delegate;
    }
}
