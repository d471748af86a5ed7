/*
 * Presents two offer lists, featured then regular, as one RecyclerView sequence and chooses a card
 * layout for each position. Positions below the featured count read featuredOffers, and later ones
 * read regularOffers shifted by that count. setOffers swaps both lists, calls the base adapter's
 * clearSubscriptions and redraws every item. setDiscoverDaily and setSource change how later binds
 * and clicks behave. Tapping a card posts a UserRef event for the offer and records a CLICK_VIEW
 * analytics event.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.conversation.adapters.ImageLoadingAdapter;
import com.solrevik.button.utils.EventBusHelper;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.solvarel.common.Nullables;
import com.jaldatro.veon.R;

import java.util.List;

class GridOffersAdapter extends ImageLoadingAdapter {

    private static final int TYPE_HERO = 0;
    private static final int TYPE_SQUARE = 1;
    private static final int TYPE_PORTRAIT = 2;
    private static final int TYPE_LANDSCAPE = 3;
    private static final int TYPE_COMMON = 4;

    /**
     * Featured items come first and get the special hero, square, portrait and landscape layouts.
     */
    private List<ContentOfferItem> featuredOffers;
    private List<ContentOfferItem> regularOffers;
    /**
     * When true, cards show the channel logo and clicks report the DISCOVER_DAILY content type
     * instead of CHANNEL.
     */
    private boolean discoverDaily;
    /**
     * Sent as the source of click analytics. It stays null until setSource is called.
     */
    private String source;

    GridOffersAdapter(Context context) {
        super(context);
    }

    void setDiscoverDaily(boolean discoverDaily) {
        this.discoverDaily = discoverDaily;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. For example, 3 featured and 5 regular offers give 8 items.
        return (featuredOffers == null ? 0 : featuredOffers.size())
                + (regularOffers == null ? 0 : regularOffers.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Every regular offer uses the common layout. With 8 featured offers, index 0 is hero, 1
        // and 2 are square, 3 to 5 are portrait, 6 and 7 are landscape, and index 8 onward is
        // common.
        if (position >= featuredOffers.size()) {
            return TYPE_COMMON;
        }
        if (position == 0) {
            return TYPE_HERO;
        }
        if (position == 1 || position == 2) {
            return TYPE_SQUARE;
        }
        return position < 6 ? TYPE_PORTRAIT : TYPE_LANDSCAPE;
    }

    private ContentOfferItem getOfferAt(int pos) {
        final int count = featuredOffers.size();
        // With 3 featured offers, position 4 maps to regularOffers.get(1).
        return pos < count ? featuredOffers.get(pos) : regularOffers.get(pos - count);
    }

    @Override
    public long getItemId(int position) {
        // Uses the offer's own id, so an item keeps the same id when the lists shift.
        return getOfferAt(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_HERO:
                view = inflater.inflate(R.layout.offer_list_item_hero, parent, false);
                break;
            case TYPE_SQUARE:
                view = inflater.inflate(R.layout.offer_list_item_square, parent, false);
                break;
            case TYPE_PORTRAIT:
                view = inflater.inflate(R.layout.offer_list_item_portrait, parent, false);
                break;
            case TYPE_LANDSCAPE:
                view = inflater.inflate(R.layout.offer_list_item_landscape, parent, false);
                break;
            // The default branch covers TYPE_COMMON.
            default:
                view = inflater.inflate(R.layout.offer_list_item_common, parent, false);
                break;
        }
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OfferViewHolder holder = (OfferViewHolder)viewHolder;

        // This is the type the holder was created with in onCreateViewHolder.
        final int itemViewType = holder.getItemViewType();
        if (itemViewType == TYPE_COMMON) {
            // Only the first common item shows the header. With 2 featured offers, position 2
            // follows a square item and shows the header, while position 3 follows a common item
            // and hides it.
            if (position == 0 || (position > 0 && getItemViewType(position - 1) != TYPE_COMMON)) {
                holder.offerHeader.setVisibility(View.VISIBLE);
            } else {
                holder.offerHeader.setVisibility(View.GONE);
            }
        }

        final ContentOfferItem offer = getOfferAt(position);

        holder.descView.setText(offer.getName());

        // iconLayout is null in layouts that lack logo_layout, so both branches check it before
        // use, while iconView is always bound.
        if (discoverDaily) {
            if (holder.iconLayout != null) {
                holder.iconLayout.setVisibility(View.VISIBLE);
            }
            bindChannelImage(holder.iconView, offer, position);
        } else {
            if (holder.iconLayout != null) {
                holder.iconLayout.setVisibility(View.GONE);
            }
        }

        // Hero cards pass 1 as the last argument and every other card passes 2.
        bindOfferImageSized(offer, holder, holder.imageView,
                itemViewType == TYPE_HERO ? 1 : 2);

        if (holder.validUntilView != null) {
            OfferUtils.bindValidUntil(offer, holder.validUntilView);
        }
    }

    void setOffers(List<ContentOfferItem> featured, List<ContentOfferItem> items) {
        this.featuredOffers = featured;
        this.regularOffers = items;

        // notifyDataSetChanged rebinds every visible item against the new lists.
        clearSubscriptions();
        notifyDataSetChanged();
    }

    // View holders
    class OfferViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields marked Nullable are left null when the inflated layout lacks that view, and
         * onBindViewHolder checks them.
         */
        @Nullable
        @BindView(R.id.offer_header) View offerHeader;

        @BindView(R.id.offer_text) TextView descView;

        @Nullable
        @BindView(R.id.logo_layout) View iconLayout;
        @BindView(R.id.logo) ImageView iconView;

        @BindView(R.id.background) ImageView imageView;

        @Nullable
        @BindView(R.id.valid_until) TextView validUntilView;

        OfferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.offer)
        void onClickInfo() {
            // NO_POSITION occurs while the item is being removed or before layout has placed it,
            // and returning here avoids indexing the lists with -1.
            final int pos = getAdapterPosition();

            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            final ContentOfferItem offer = getOfferAt(pos);

            // notify listeners about the clicked offer
            EventBusHelper.post(new UserRef(offer.getId()));

            // Providers equal to "story" are reported as STORY events and all others, including
            // null, as OFFER events.
            final CmsEvent.EventType eventType = Nullables.isEqual("story", offer.getProvider()) ?
                    CmsEvent.EventType.STORY : CmsEvent.EventType.OFFER;

            final String contentType = discoverDaily
                    ? AnalyticsContract.ContentType.DISCOVER_DAILY.getContentTypeName()
                    : AnalyticsContract.ContentType.CHANNEL.getContentTypeName();

            AnalyticsEvents.trackCmsEvent("CLICK_VIEW",
                    source, offer.getLinkUrl(), eventType,
                    "", contentType, OfferUtils.getEventContentType(offer), "");
        }
    }

    public void setSource(String source) {
        this.source = source;
    }
}
