/*
 * Backs the conversation list by mapping search results to rows: updateSearchResults replaces the
 * item list, offer groups, query and offers, resets cached state and redraws. Each item's type
 * picks a view type, and the view type picks the layout and holder class; holders receive this
 * adapter, the shared resources and a shared subscription set. Resources, the carousel adapter and
 * the application context exist only after the adapter is attached to a RecyclerView, so offers
 * that arrive earlier are kept and handed to the carousel on attach. The main user id is read
 * lazily from preferences.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.recyclerview.ExpandableAdapter;
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.cache.CacheHolder;
import com.solrevik.button.stories.search.core.SearchPresenter;
import com.solrevik.button.utils.GeneralUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ConversationsAdapter extends ExpandableAdapter
        implements DividerItemDecoration.ItemFilter, HeaderTextSource, ConversationItemSource {

    private final ValueChangeListener searchHeader;
    /**
     * Per-row text caches handed to chat holders; both are emptied whenever search results are
     * replaced.
     */
    private final CacheHolder conversationStates;
    private List<List<CombinedContact>> offerGroups;
    private OfferCarouselAdapter carouselAdapter;
    /**
     * Offers from the latest results, kept so they can be applied when the carousel adapter is
     * created on attach.
     */
    private List<ContentOfferItem> pendingOffers;
    /**
     * Weakly refers to the most recently created carousel RecyclerView, so holding it does not
     * keep that view alive.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    private String searchQuery;
    protected Context context;
    /**
     * -1 means not loaded yet; see loadMainUserId.
     */
    private long mainUserId = -1;
    /**
     * Holders receive this set; clear() unsubscribes everything added to it while leaving the set
     * usable for later additions.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private LongSparseArray<ContentOfferItem> channelMap = new LongSparseArray<>();
    /**
     * Raw list from the search results; rows read it through getItemAt, which casts each entry to
     * ConversationItem.
     */
    private List<? extends Object> items;
    private ConversationResources resources;

    /**
     * Reads the stored id only while it is still -1 and a context is known; if the preference is
     * absent the id stays -1, so the read is repeated on the next call.
     */
    private void loadMainUserId() {
        if (mainUserId == -1 && context != null) {
            mainUserId = PrefUtils.getPreferences(context).getLong("com.solrevik.button.pref.MAIN_USER_ID", -1);
            Logger.debug("mainUserId = %d", mainUserId);
        }
    }

    public ConversationsAdapter(final ValueChangeListener searchHeader, final boolean limited) {
        setLimited(limited);
        this.searchHeader = searchHeader;
        conversationStates = new CacheHolder();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The application context is kept rather than the view's own, and it must be set before
        // loadMainUserId and the resource loading below can run.
        context = recyclerView.getContext().getApplicationContext();
        loadMainUserId(); // results can come before the list (the picker's pages are made at its first layout)
        // Holders take these resources when created, which the RecyclerView only asks for after
        // attach.
        resources = new ConversationResources(context);
        carouselAdapter = new OfferCarouselAdapter(context);
        // Applies offers that came through updateSearchResults before the carousel adapter
        // existed.
        if (pendingOffers != null) carouselAdapter.setOffers(pendingOffers);
    }

    @Override
    protected int getDataViewType(final int dataPosition) {
        final ConversationItem item = getConversationItem(dataPosition);
        // Maps item type to view type: 6 to 1 (SDK channel), 7 to 2 (channel), 8 to 3 (offer
        // carousel), 9 to 4 (rewards); a null item or any other type gives 0, the chat row. For
        // example, an item of type 8 yields 3, which onCreateViewHolder turns into the carousel
        // holder.
        final int type = item == null ? 0 : item.getType();
        // item type -> view type
        switch (type) {
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 4;
        }
        return 0; // default view
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    public long getItemId(final int position) {
        // Returns the item's own id, or -1 when the entry at that position is null.
        return items.get(position) != null ? getConversationItem(position).getId() : -1;
    }

    @Override
    public ConversationItem getConversationItem(final int position) {
        // Gives null when there is no list or the position is at or past its end, for example
        // position 5 in a five-item list, instead of throwing.
        return items != null && position < items.size() ? getItemAt(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case must build the holder class that onBindViewHolder casts to for the same view
        // type.
        switch (viewType) {
            case 1: {
                final View view = inflater.inflate(R.layout.sdk_channel_list_item, parent, false);
                holder = new SdkChannelViewHolder(view, this, resources, subscriptions);
                break;
            }
            case 2: {
                final View view = inflater.inflate(R.layout.conversation_channel_list_item, parent, false);
                holder = new ChannelViewHolder(view, this, resources, subscriptions);
                break;
            }
            case 3: {
                final View view = inflater.inflate(R.layout.offer_carousel_item, parent, false);
                final OfferCarouselViewHolder carouselHolder = new OfferCarouselViewHolder(view, this, resources, subscriptions);
                holder = carouselHolder;
                // Every carousel row shares the one carouselAdapter, laid out horizontally.
                carouselHolder.carouselRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                carouselHolder.carouselRecycler.setAdapter(carouselAdapter);
                // Replaced each time a carousel holder is created, so only the latest carousel
                // view is referenced.
                recyclerViewRef = new WeakReference<>(carouselHolder.carouselRecycler);
                break;
            }
            // Built by the superclass.
            case 999: // "view more" item
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            // Rewards rows reuse the channel layout and holder class but bind through
            // bindRewardsItem.
            case 4:
                holder = new ChannelViewHolder(
                        inflater.inflate(R.layout.conversation_channel_list_item, parent, false), this, resources, subscriptions);
                break;
            default: {
                final View view = inflater.inflate(R.layout.conversations_list_item, parent, false);
                holder = new ConversationsViewHolder(view, this, resources, subscriptions, searchHeader, conversationStates);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ConversationItem item = getConversationItem(position);
        // The view type comes from getItemViewType, which can also give 999 for the superclass's
        // view-more row; any value without a case throws.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                ((SdkChannelViewHolder) holder).bindChannel(item);
                break;
            case 2:
                ((ChannelViewHolder) holder).bindOffer(item);
                break;
            case 3:
                ((OfferCarouselViewHolder) holder).bindCarousel(item);
                break;
            case 4:
                ((ChannelViewHolder) holder).bindRewardsItem(item);
                break;
            case 0:
                ((ConversationsViewHolder) holder).bindChat(item);
                break;
            case 999:
                ((ViewMoreItemHolder) holder).bind(R.string.chats);
                break;
            default:
                throw new IllegalStateException("Unknown view type " + viewType);
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the holder's subscriptions so work started for its old item does not reach the
        // reused view.
        if (holder instanceof ConversationBaseViewHolder)
            ((ConversationBaseViewHolder) holder).unsubscribe();
    }

    @Override
    protected void onExpanded() {

    }

    @Override
    protected void onCollapsed() {

    }

    public void updateSearchResults(final SearchPresenter.SearchResultGroups data) {
        loadMainUserId();
        // The previous list is passed to closeQuietly before it is replaced.
        GeneralUtils.closeQuietly(items);
        final List<ContentOfferItem> offers;
        // Null data clears items, groups, query and offers, which leaves an empty list.
        if (data == null) {
            items = null;
            offerGroups = null;
            searchQuery = null;
            offers = null;
        } else {
            items = data.getItems();
            offerGroups = data.getGroups();
            searchQuery = data.getQuery();
            offers = data.getChats();
        }
        // Kept even when the carousel adapter exists, so a later re-attach, which creates a fresh
        // carousel adapter, still gets these offers.
        pendingOffers = offers;
        if (carouselAdapter != null) carouselAdapter.setOffers(offers);
        // Drops the subscriptions, text caches and channel map tied to the old results before the
        // redraw, so nothing from them is shown against the new rows.
        subscriptions.clear();
        conversationStates.getIntTextCache().clear();
        conversationStates.getLongTextCache().clear();
        channelMap = new LongSparseArray<>();
        // Redraws last, after every field reflects the new data.
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unsubscribes everything added while attached; the set stays usable if the adapter is
        // attached again.
        subscriptions.clear();
    }

    @Override
    public boolean isRecentItem(final ConversationItem item) {
        // True while the mute end time is now or later; for example, a mute ending 1,000 ms from
        // now gives now minus end = -1000, which is at most 0. A null mute time gives false.
        return item.getMutedUntil() != null && System.currentTimeMillis() - item.getMutedUntil().getTime() <= 0;
    }

    @Override
    public boolean accept(final int position) {
        // Divider filter: no divider above the first row or below a row of view type 1; for
        // example, position 3 gets none when row 2 is an SDK channel.
        return position > 0
                && getItemViewType(position - 1) != 1;
    }

    /** {@inheritDoc} */
    @Override
    public String getHeaderText() {
        // Needs the context that is set on attach.
        return context.getString(R.string.chats);
    }

    public ConversationItem getItemAt(final int position) {
        // Unchecked cast with no bounds or null-list check; getConversationItem adds those checks.
        return (ConversationItem) items.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public List<List<CombinedContact>> getOfferGroups() {
        return offerGroups;
    }

    /** {@inheritDoc} */
    @Override
    public long getMainUserId() {
        return mainUserId;
    }

    /** {@inheritDoc} */
    @Override
    public LongSparseArray<ContentOfferItem> getChannelMap() {
        return channelMap;
    }

    /** {@inheritDoc} */
    @Override
    public OfferCarouselAdapter getCarouselAdapter() {
        return carouselAdapter;
    }
}
