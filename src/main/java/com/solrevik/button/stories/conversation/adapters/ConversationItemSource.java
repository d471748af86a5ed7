/*
 * Contract the conversation list adapter implements, giving access to positioned items, offer
 * groups, the channel map, the carousel adapter, the search query and the main user id, plus a way
 * to ask for one row to be redrawn.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.util.LongSparseArray;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;

import java.util.List;

public interface ConversationItemSource {

    ConversationItem getConversationItem(int position);

    boolean isRecentItem(final ConversationItem item);

    ConversationItem getItemAt(int position);

    OfferCarouselAdapter getCarouselAdapter();

    List<List<CombinedContact>> getOfferGroups();

    LongSparseArray<ContentOfferItem> getChannelMap();

    void notifyItemChanged(final int position);

    String getSearchQuery();

    long getMainUserId();
}
