/*
 * Feeds a carousel for one chat: a card for each offer, followed by a single trailing view-more
 * card. setOffers swaps the list after clearing the subscriptions inherited from
 * ImageLoadingAdapter, then refreshes every row. A tap on an offer card logs a CMS click event and
 * posts a UserRef with the offer id on the default EventBus. A tap on the trailing card logs a
 * channel click and posts a ConversationRef for the chat. setChat must run before any tap, because
 * both handlers read chat.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.conversation.ConversationRef;
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.veon.R;
import com.solvarel.common.Nullables;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class OfferCarouselAdapter extends ImageLoadingAdapter {

    /**
     * Set through setChat by the row that hosts the carousel; both click paths read it.
     */
    private OfferChannelItem chat;
    private List<ContentOfferItem> offers;

    public OfferCarouselAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 offers the count is 4, so positions 0 to 2 get type 0 (offer card) and
        // position 3 gets type 1 (view more).
        return (position < (getItemCount() - 1)) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (viewType == 0) ?
                new OfferViewHolder(inflater.inflate(R.layout.offer_carousel_sub_item, parent, false)) :
                new OfferViewMoreHolder(inflater.inflate(R.layout.offer_carousel_view_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view-more card has nothing to bind.
        if (holder.getItemViewType() == 0) {
            OfferViewHolder vh = (OfferViewHolder) holder;
            // The position can be used directly as an offer index because the extra card always
            // comes last.
            ContentOfferItem offer = offers.get(position);
            bindOfferImage(offer, vh, vh.offerBgView);
            bindChannelImage(vh.iconView, offer, position);
            vh.offerDescView.setText(offer.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rather than 1, so a lone view-more card never appears.
        return (offers == null || offers.isEmpty()) ? 0 : offers.size() + 1;
    }

    /**
     * Replaces the offers shown in the carousel.
     *
     * @param newOffers new offers list
     */
    public void setOffers(List<ContentOfferItem> newOffers) {
        // The inherited subscriptions are cleared before the list swap and the refresh.
        clearSubscriptions();
        this.offers = newOffers;
        notifyDataSetChanged();
    }

    void setChat(OfferChannelItem chat) {
        this.chat = chat;
    }

    class OfferViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView iconView;

        @BindView(R.id.offer_bg)
        ImageView offerBgView;

        @BindView(R.id.offer_desc)
        TextView offerDescView;

        OfferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void onClickOffer() {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            ContentOfferItem offer = offers.get(adapterPosition);
            String offerCode = offer.getCode();
            // The type "story" maps to a STORY event; any other type maps to OFFER.
            CmsEvent.EventType eventType = Nullables.isEqual("story", offer.getType()) ? CmsEvent.EventType.STORY :
                    CmsEvent.EventType.OFFER;
            AnalyticsEvents.trackCmsEvent("CLICK_VIEW", chat.getCode(), offerCode, eventType, "",
                    AnalyticsContract.ContentType.CHAT_INDEX.getContentTypeName(), OfferUtils.getEventContentType(offer), "");
            // The tap is turned into a UserRef event, and whatever subscribes to the default bus
            // handles it.
            EventBus.getDefault().post(new UserRef(offer.getId()));
        }

    }

    /**
     * This holder uses a plain lambda listener rather than the debounced listeners that
     * ButterKnife binds.
     */
    class OfferViewMoreHolder extends RecyclerView.ViewHolder {

        OfferViewMoreHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener((view) -> {
                // No single offer is involved, so the offer code is empty and the event is logged
                // as a CHANNEL click with TEXT content.
                AnalyticsEvents.trackCmsEvent("CLICK_VIEW", chat.getCode(), "", CmsEvent.EventType.CHANNEL, "",
                        AnalyticsContract.ContentType.CHAT_INDEX.getContentTypeName(), CmsEvent.EventContentType.TEXT, "");
                EventBus.getDefault().post(new ConversationRef(chat.getId()));
            });
        }

    }

}
