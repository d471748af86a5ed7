/*
 * Conversation-list row that shows a channel with an offer carousel under it. bindCarousel hands
 * the item's group to the carousel adapter as its chat, binds the channel through the base holder,
 * and shows the carousel only when that bind returns true and the adapter has at least one card. A
 * click on the channel area opens the channel.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;

import rx.subscriptions.CompositeSubscription;

public class OfferCarouselViewHolder extends ConversationBaseViewHolder {

    @BindView(R.id.carousel_recycler)
    public RecyclerView carouselRecycler;

    public OfferCarouselViewHolder(View itemView, ConversationItemSource itemSource,
                                   ConversationResources resources, CompositeSubscription subscriptions) {
        super(itemView, itemSource, resources, subscriptions);
    }

    @OnClick
    void onClickListItem() {
        openChannel();
    }

    /**
     * Binds the conversation item and shows the offer carousel when it has items
     */
    public void bindCarousel(ConversationItem item) {
        adapter.getCarouselAdapter().setChat(item.getGroup());
        boolean bound = bindChannel(item);
        // The carousel adapter counts 0 when it has no offers, so a chat without offers hides the
        // recycler even when the bind succeeds.
        carouselRecycler.setVisibility(bound && adapter.getCarouselAdapter().getItemCount() > 0
                ? View.VISIBLE : View.GONE);
    }

}
