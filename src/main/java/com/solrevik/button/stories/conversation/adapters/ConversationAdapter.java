/*
 * Binds a conversation's message list to a RecyclerView, picking an incoming or outgoing view per
 * message and filling it with a view model built from the message and lazily loaded data.
 * getItemViewType turns each message's type code and sender into a view type, onCreateViewHolder
 * builds the matching view and attaches the click listeners, and onBindViewHolder builds the model
 * for that view. Contacts, media content and offers come from caches; on a miss the bind goes on
 * with null, a background load fills the cache, and the row is rebound if its holder is still at
 * the same position. setItems replaces the list and cancels every pending load; selection, search
 * and highlight state are kept here and passed to each model at bind time.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.widget.ItemSelectListener;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager;
import com.solrevik.button.stories.conversation.widgets.decoration.SectionIndex;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.utils.Threads;
import com.solvarel.binding.DataConsumer;
import com.solvarel.chat.details.adapter.CommonParams;
import com.solvarel.chat.details.adapter.addtochat.AddToChatView;
import com.solvarel.chat.details.adapter.addtochat.AddToChatViewModel;
import com.solvarel.chat.details.adapter.items.assistance.AssistanceMessageView;
import com.solvarel.chat.details.adapter.items.assistance.AssistanceViewModel;
import com.solvarel.chat.details.adapter.items.audio.AudioIncomingMessageView;
import com.solvarel.chat.details.adapter.items.audio.AudioIncomingViewModel;
import com.solvarel.chat.details.adapter.items.audio.AudioOutgoingMessageView;
import com.solvarel.chat.details.adapter.items.audio.AudioOutgoingViewModel;
import com.solvarel.chat.details.adapter.call.CallMessageModel;
import com.solvarel.chat.details.adapter.call.MissedCallView;
import com.solvarel.chat.details.adapter.call.OutgoingCallView;
import com.solvarel.chat.details.adapter.call.ReceivedCallView;
import com.solvarel.chat.details.adapter.listeners.OnGifAnimationListener;
import com.solvarel.chat.details.adapter.listeners.IncomingGifItem;
import com.solvarel.chat.details.adapter.listeners.IncomingGifView;
import com.solvarel.chat.details.adapter.listeners.OutgoingGifItem;
import com.solvarel.chat.details.adapter.listeners.OutgoingGifView;
import com.solvarel.chat.details.adapter.joined.SmsMessageItem;
import com.solvarel.chat.details.adapter.joined.SmsIncomingMessageView;
import com.solvarel.chat.details.adapter.joined.JoinedItemView;
import com.solvarel.chat.details.adapter.joined.TitleItemView;
import com.solvarel.chat.details.adapter.joined.JoinedViewModel;
import com.solvarel.chat.details.adapter.joined.DeliveryStatusItem;
import com.solvarel.chat.details.adapter.joined.SmsOutgoingMessageView;
import com.solvarel.chat.details.adapter.media.IncomingMediaMessage;
import com.solvarel.chat.details.adapter.media.IncomingMediaView;
import com.solvarel.chat.details.adapter.media.OutgoingMediaMessage;
import com.solvarel.chat.details.adapter.media.OutgoingMediaView;
import com.solvarel.chat.details.adapter.messages.IncomingMessageModel;
import com.solvarel.chat.details.adapter.messages.IncomingMessageView;
import com.solvarel.chat.details.adapter.messages.OutgoingMessageModel;
import com.solvarel.chat.details.adapter.messages.OutgoingMessageView;
import com.solvarel.chat.details.adapter.sender.ChatItem;
import com.solvarel.chat.details.adapter.sender.SenderNameView;
import com.solvarel.chat.details.adapter.sharecontacts.ShareContactsIncomingModel;
import com.solvarel.chat.details.adapter.sharecontacts.ShareContactsIncomingView;
import com.solvarel.chat.details.adapter.sharecontacts.ShareContactsOutgoingModel;
import com.solvarel.chat.details.adapter.sharecontacts.ShareContactsOutgoingView;
import com.solvarel.chat.details.adapter.sticker.IncomingStickerItem;
import com.solvarel.chat.details.adapter.sticker.IncomingStickerView;
import com.solvarel.chat.details.adapter.sticker.OutgoingStickerItem;
import com.solvarel.chat.details.adapter.sticker.OutgoingStickerView;
import com.solvarel.chat.details.adapter.offer.OfferViewHolder;
import com.solvarel.chat.details.adapter.offer.StoryOutgoingMessageView;
import com.solvarel.chat.details.adapter.offer.OfferViewModel;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.adapter.EmptyViewHolder;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached for an offer that could not be fetched remotely: its non-null pair stops getOffer
     * from loading again, while its null first value tells the view there is no offer.
     */
    private static final Pair<ContentOfferItem, OfferChannelItem> EMPTY_OFFER = new Pair<>(null, null);
    private final ValueChangeListener itemClickListener;
    private final ItemSelectListener itemLongClickListener;
    private final Context appContext;
    /**
     * Ids of users found by remote id in loadContactByKey whose verified flag is not true; written
     * on the io thread and read on the main thread, so every access holds its lock.
     */
    private final Set<Long> friendIds = new HashSet<>();
    /**
     * Offer id to local offer and its channel, filled by loadOffer on the main thread.
     */
    private final WeakHashMap<String, Pair<ContentOfferItem, OfferChannelItem>> offerCache = new WeakHashMap<>();
    /**
     * Offer ids with a remote fetch in flight, so that binding the same offer again does not start
     * a second fetch.
     */
    private final Set<String> pendingOffers = new HashSet<>();
    /**
     * Current message list from setItems; null until then, which getItemCount reports as zero
     * rows.
     */
    private List<MessageItem> items;
    private final SectionIndex sectionIndex;
    /**
     * Contact id to contact; CombinedContact.INSTANCE marks an id already looked up with no
     * result. Read on the io thread in loadContact as well as on the main thread, hence the locks.
     */
    private final WeakHashMap<Long, CombinedContact> contactCache = new WeakHashMap<>();
    /**
     * Same as contactCache but keyed by the first comma-separated part of a message's extra field.
     */
    private final WeakHashMap<String, CombinedContact> contactByKeyCache = new WeakHashMap<>();
    /**
     * Keyed by the message timestamp, which the bind passes in as the media id.
     */
    private final WeakHashMap<Long, MediaContentItem> mediaCache = new WeakHashMap<>();
    private boolean htmlEnabled;
    private String searchQuery;
    /**
     * Display mode from setMode; 1 means compact and is passed to some models through
     * isCompactMode.
     */
    private int mode;
    /**
     * -1 means no highlighted position; setHighlights resets it to that value.
     */
    private int highlightedPosition = -1;
    /**
     * Passed unchanged to the text-bearing models along with searchQuery and highlightedPosition.
     */
    private Integer[] highlights;
    private final UserItem currentUser;
    /**
     * Stays -1 when no current user or user id is stored; every comparison against message contact
     * ids uses this value.
     */
    private long currentUserId = -1L;
    private final LinkClickInterceptor.OnLinkClickListener spanClickListener;
    /**
     * Ids of selected media messages in the order they were toggled; a list rather than a set, so
     * each toggle searches it linearly.
     */
    private final ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Holds every pending background load. setItems unsubscribes it and replaces it, because a
     * CompositeSubscription that has been unsubscribed also unsubscribes anything added to it
     * later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Only the application context is kept, so the adapter does not hold on to the passed context.
     * The current user is read once here, so a later change of user is not reflected.
     */
    public ConversationAdapter(Context context, ValueChangeListener itemClickListener,
                               ItemSelectListener itemLongClickListener,
                               LinkClickInterceptor.OnLinkClickListener spanClickListener) {
        this.appContext = context.getApplicationContext();
        this.searchQuery = "";
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.spanClickListener = spanClickListener;
        this.sectionIndex = new SectionIndex();
        this.currentUser = UserStore.getCurrentUser();
        if (currentUser != null && currentUser.getId() != null) {
            currentUserId = currentUser.getId();
        }

        SharedPreferences prefs = PrefUtils.getPreferences(context);
        // A developer preference turns HTML rendering on; setHtmlEnabled can override it later.
        htmlEnabled = prefs.getBoolean("DEV_CHAT_HTML", false);
    }

    /**
     * Hands a contact whose user is not verified (flag false or null) to FriendsSyncManager. It
     * runs on each bind that finds the contact, so it can run many times for one contact.
     */
    private static void ensureFriendSync(CombinedContact contact) {
        if (contact == null) {
            return;
        }
        UserItem user = contact.getContact();
        if (user != null && Nullables.isFalseOrNull(user.getVerified())) {
            FriendsSyncManager.getInstance().onContactsChanged(Collections.singletonList(contact));
        }
    }

    /**
     * Static, so it can be called without an adapter instance; it only schedules a stop on the
     * shared playback manager.
     */
    public static void stopAudio() {
        AudioPlaybackManager.getInstance().scheduleStop();
    }

    /**
     * Affects binds from now on; GIF views created earlier keep the link movement they were built
     * with.
     */
    public void setHtmlEnabled(boolean enabled) {
        this.htmlEnabled = enabled;
    }

    /**
     * Rebinds every row, because compact mode changes the models that SenderNameView, GIF and
     * offer rows get.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is cached yet, and EMPTY_OFFER when the remote fetch found
     * nothing.
     */
    public Pair<ContentOfferItem, OfferChannelItem> getCachedOffer(String offerId) {
        return offerCache.get(offerId);
    }

    /**
     * A null message in the list gets id -1.
     */
    @Override
    public long getItemId(int position) {
        MessageItem item = items.get(position);
        return item == null ? -1L : item.getId();
    }

    /**
     * Unlike getItemId, this tolerates a list that has not been set yet.
     */
    public MessageItem getMessageItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem item = items.get(position);
        // A null message, or no stored current user, gives -1, which onCreateViewHolder rejects by
        // throwing. Example: an audio message of type 3 sent by the current user gives 103
        // (AudioOutgoingMessageView); the same message from anyone else gives 3.
        if (item != null && currentUser != null) {
            final Integer typeCode = item.getTypeCode();
            final Long contactId = item.getContactId();
            final long currentUserId = this.currentUserId;
            // Messages of the current user use the type code shifted by 100
            if (typeCode == null) {
                return contactId != null && contactId == currentUserId
                       ? 100
                       : 0;
            } else {
                return contactId != null && contactId == currentUserId
                       ? typeCode + 100
                       : typeCode;
            }
        }
        return -1;
    }

    /**
     * Builds a view for each view type from getItemViewType and wraps it in an EmptyViewHolder.
     * Interactive views get the item click and long-click listeners here, once per holder, so
     * binding does not set them again.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                IncomingMessageView v = new IncomingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                v.setOnSpanClickListener(spanClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 1:
            case 2: {
                IncomingMediaView v = new IncomingMediaView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 3: {
                AudioIncomingMessageView v = new AudioIncomingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 4: {
                ShareContactsIncomingView v = new ShareContactsIncomingView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 5: {
                ReceivedCallView v = new ReceivedCallView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            // Group-change style rows use AddToChatView in both directions and take no click
            // listeners.
            case 6:
            case 7:
            case 8:
            case 10:
                holder = new EmptyViewHolder(new AddToChatView(context));
                break;

            // 9 and 109 share one view; the sender name model decides how each looks.
            case 9:
            case 109: {
                holder = new EmptyViewHolder(new SenderNameView(context));
                break;
            }

            case 11:
            case 12:
            case 13:
            case 111:
            case 112:
                holder = new EmptyViewHolder(new AssistanceMessageView(context));
                break;

            case 14: {
                MissedCallView v = new MissedCallView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 15: {
                IncomingGifView v = new IncomingGifView(context);
                // The HTML flag is read when the view is created, so views already in the recycled
                // pool keep the old setting.
                if (htmlEnabled) {
                    v.enableLinkMovement();
                }
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                // The GIF listener marks the message after its eighth loop; see createGifListener.
                v.setGifAnimationListener(createGifListener(8));
                holder = new EmptyViewHolder(v);
                break;
            }

            case 16: {
                OfferViewHolder v = new OfferViewHolder(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 17:
                holder = new EmptyViewHolder(new TitleItemView(context));
                break;

            case 18: {
                holder = new EmptyViewHolder(new JoinedItemView(context));
                break;
            }

            case 19:
            case 20: {
                SmsIncomingMessageView v = new SmsIncomingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 21: {
                IncomingStickerView v = new IncomingStickerView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 100: {
                OutgoingMessageView v = new OutgoingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 101:
            case 102: {
                OutgoingMediaView v = new OutgoingMediaView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 103: {
                AudioOutgoingMessageView v = new AudioOutgoingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 104: {
                ShareContactsOutgoingView v = new ShareContactsOutgoingView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 105:
            case 114: {
                OutgoingCallView v = new OutgoingCallView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 106:
            case 107:
            case 108:
            case 110:
                holder = new EmptyViewHolder(new AddToChatView(context));
                break;

            case 115: {
                OutgoingGifView v = new OutgoingGifView(context);
                if (htmlEnabled) {
                    v.enableLinkMovement();
                }
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                v.setGifAnimationListener(createGifListener(8));
                holder = new EmptyViewHolder(v);
                break;
            }

            case 116: {
                StoryOutgoingMessageView v = new StoryOutgoingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 119:
            case 120: {
                SmsOutgoingMessageView v = new SmsOutgoingMessageView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            case 121: {
                OutgoingStickerView v = new OutgoingStickerView(context);
                v.setOnItemClickListener(itemClickListener);
                v.setOnItemLongClickListener(itemLongClickListener);
                holder = new EmptyViewHolder(v);
                break;
            }

            // Any type not listed, including -1 for a null message, ends here.
            default:
                throw new IllegalStateException("Cannot create view holder for type " + viewType);
        }
        return holder;
    }

    /**
     * Only media messages with a type code can be selected; any other row is ignored. Calling it
     * twice on the same row removes the id again.
     */
    public void toggleSelection(int position) {
        if (items == null) {
            return;
        }
        final MessageItem messageItem = items.get(position);
        final Integer typeCode = messageItem == null ? null : messageItem.getTypeCode();
        if (typeCode == null || !messageItem.isMediaType()) {
            return;
        }
        final long mid = messageItem.getId();
        // The long id is boxed, so indexOf matches by value.
        int indexOf = selectedIds.indexOf(mid);
        if (indexOf >= 0) {
            selectedIds.remove(indexOf);
        } else {
            selectedIds.add(mid);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns a copy, so callers cannot change the selection directly.
     */
    public List<Long> getSelectedIds() {
        return new ArrayList<>(selectedIds);
    }

    /**
     * Rebinds only when there was something to clear.
     */
    public void clearSelection() {
        if (!selectedIds.isEmpty()) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a view model from the message and shared state and passes it to the holder's view.
     * Data found in no cache is passed as null and its load is started; when the load finishes,
     * the row is rebound with the data.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Guards against a position past the end of the list.
        if (position > items.size()) {
            return;
        }

        final MessageItem item = items.get(position);
        Long contactId = item.getContactId();
        // The view type is worked out before the contact id may be changed below, so an SMS row
        // with no contact stays type 19.
        int viewType = getItemViewType(position);

        // An incoming SMS row with no sender gets Long.MAX_VALUE as its contact id, so the contact
        // lookups below have an id to use. This changes the message object in the list, and
        // contactId above still holds the earlier null.
        if (item.getContactId() == null && viewType == 19) {
            item.setContactId(Long.MAX_VALUE);
        }

        // The flag is worked out before CommonParams, since it is part of it; isGrouped is
        // computed from the same position.
        final boolean lastOfGroup = isLastOfGroup(position, item);
        final CommonParams commonParams = new CommonParams(position, item, viewType, currentUserId, isSelected(item.getId()),
            isGrouped(position), lastOfGroup);

        switch (viewType) {

            case 0: {
                final CombinedContact contact = getContact(item.getContactId(), holder);
                final IncomingMessageModel item_presentation =
                    new IncomingMessageModel(appContext, searchQuery, highlightedPosition, highlights, htmlEnabled, contact, commonParams);
                ((IncomingMessageView) holder.itemView).accept(item_presentation);
                break;
            }

            case 1:
            case 2: {
                // Media content is looked up by the message timestamp, the key that mediaCache and
                // loadMediaContent use.
                final MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                final CombinedContact contact = getContact(item.getContactId(), holder);
                final IncomingMediaMessage item_presentation =
                    new IncomingMediaMessage(appContext, searchQuery, highlightedPosition, highlights, htmlEnabled, mediaItem, contact,
                        commonParams);
                ((IncomingMediaView) holder.itemView).accept(item_presentation);
                break;
            }

            case 3: {
                final MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                final CombinedContact contact = getContact(item.getContactId(), holder);
                final AudioIncomingViewModel item_presentation =
                    new AudioIncomingViewModel(appContext, mediaItem, contact, commonParams);
                ((AudioIncomingMessageView) holder.itemView).accept(item_presentation);
                break;
            }

            case 4: {
                final CombinedContact contact = getContact(item.getContactId(), holder);
                // The shared contact comes from the message's extra field, separate from the
                // sender loaded above.
                final CombinedContact extra_contact = getContactForMessage(item, holder);
                final ShareContactsIncomingModel item_presentation =
                    new ShareContactsIncomingModel(appContext, searchQuery, highlightedPosition, highlights, extra_contact, contact,
                        commonParams);
                ((ShareContactsIncomingView) holder.itemView).accept(item_presentation);
                break;
            }

            case 5: {
                final CallMessageModel callMessage = CallMessageModel.Companion.create(commonParams);
                final ReceivedCallView callView = (ReceivedCallView) holder.itemView;
                callView.accept(callMessage);
                break;
            }

            case 6:
            case 7:
            case 8:
            case 10:
            case 106:
            case 107:
            case 108:
            case 110: {
                // These rows need two contacts: the message's contact and a second one looked up
                // by thread id. Each is synced if unverified and already cached.
                final CombinedContact contact = getContact(item.getContactId(), holder);
                ensureFriendSync(contact);
                final CombinedContact sender = getContact(item.getThreadId(), holder);
                ensureFriendSync(sender);

                final AddToChatViewModel viewModel =
                    AddToChatViewModel.factory.create(appContext, item, position, viewType, contact, sender, currentUserId);
                ((AddToChatView) holder.itemView).accept(viewModel);
                break;
            }

            case 9:
            case 109: {
                // Uses the contact id read before the SMS fix-up above, though that fix-up only
                // affects type 19.
                CombinedContact contact = getContact(contactId, holder);
                SenderNameView senderNameView = (SenderNameView) holder.itemView;
                senderNameView.accept(ChatItem.Companion.create(
                    appContext,
                    position,
                    contact,
                    isCompactMode(),
                    item,
                    viewType,
                    isSelected(item.getId()),
                    isGrouped(position),
                    currentUserId));
                break;
            }

            case 11:
            case 12:
            case 13:
            case 111:
            case 112: {
                final AssistanceMessageView v = (AssistanceMessageView) holder.itemView;
                final AssistanceViewModel viewModel = AssistanceViewModel.factory.create(item, appContext, position, commonParams);
                v.accept(viewModel);
                break;
            }

            case 14: {
                final CallMessageModel callMessage = CallMessageModel.Companion.create(commonParams);
                final MissedCallView callView = (MissedCallView) holder.itemView;
                callView.accept(callMessage);
                break;
            }

            case 15: {
                final MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                final CombinedContact contact = getContact(item.getContactId(), holder);
                final IncomingGifItem gifPresentation = new IncomingGifItem(appContext, searchQuery, highlightedPosition, highlights,
                    htmlEnabled, mediaItem, contact, isCompactMode(), commonParams);
                final IncomingGifView gifView = (IncomingGifView) holder.itemView;
                gifView.accept(gifPresentation);
                break;
            }

            case 16:
            case 116: {
                final CombinedContact contact = getContact(item.getContactId(), holder);
                // The message caption is used as the offer id. The view is cast to DataConsumer
                // because types 16 and 116 use different view classes.
                final OfferViewModel presentation =
                    OfferViewModel.Companion.create(appContext, position, contact, isCompactMode(), getOffer(item.getCaption(), holder),
                        commonParams);
                ((DataConsumer<OfferViewModel>) holder.itemView).accept(presentation);
                break;
            }

            case 18: {
                final CombinedContact contact = getContact(contactId, holder);
                JoinedViewModel viewModel = JoinedViewModel.factory.create(appContext, position, contact);
                ((JoinedItemView) holder.itemView).accept(viewModel);
                break;
            }

            case 19:
            case 20: {

                final CombinedContact contact = getContact(item.getContactId(), holder);
                final SmsMessageItem item_presentation =
                    new SmsMessageItem(appContext, position, searchQuery, highlightedPosition, highlights,
                            htmlEnabled, contact, commonParams);
                ((SmsIncomingMessageView) holder.itemView).accept(item_presentation);
                break;
            }

            case 21: {
                // Sticker rows take their content straight from the caption and need no lookups.
                final IncomingStickerItem stickerPresentation = new IncomingStickerItem(item.getCaption(), commonParams);
                final IncomingStickerView stickerView = (IncomingStickerView) holder.itemView;
                stickerView.accept(stickerPresentation);
                break;
            }

            // Outgoing rows load no sender contact, since the sender is the current user.
            case 100: {
                final OutgoingMessageModel item_presentation =
                        new OutgoingMessageModel(appContext, searchQuery, highlightedPosition, highlights, htmlEnabled, commonParams);
                ((DataConsumer<OutgoingMessageModel>) holder.itemView).accept(item_presentation);
                break;
            }

            case 101:
            case 102: {
                MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                OutgoingMediaMessage item_presentation =
                    new OutgoingMediaMessage(appContext, searchQuery, highlightedPosition, highlights, htmlEnabled, mediaItem,
                        commonParams);
                ((OutgoingMediaView) holder.itemView).accept(item_presentation);
                break;
            }

            case 103: {
                final MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                final AudioOutgoingViewModel item_presentation = new AudioOutgoingViewModel(mediaItem, commonParams);
                ((AudioOutgoingMessageView) holder.itemView).accept(item_presentation);
                break;
            }

            case 104: {
                // The outgoing share row needs only the shared contact from the extra field.
                final CombinedContact extra_contact = getContactForMessage(item, holder);
                final ShareContactsOutgoingModel item_presentation =
                        new ShareContactsOutgoingModel(appContext, searchQuery, highlightedPosition, highlights, extra_contact, commonParams);
                ((ShareContactsOutgoingView) holder.itemView).accept(item_presentation);
                break;
            }

            case 105:
            case 114: {
                final CallMessageModel callMessage = CallMessageModel.Companion.create(commonParams);
                final OutgoingCallView callView = (OutgoingCallView) holder.itemView;
                callView.accept(callMessage);
                break;
            }

            case 115: {
                final MediaContentItem mediaItem = getMediaContent(item.getTimestamp(), holder);
                final OutgoingGifItem gifPresentation = new OutgoingGifItem(appContext, searchQuery, highlightedPosition, highlights,
                    htmlEnabled, mediaItem, commonParams);
                final OutgoingGifView gifView = (OutgoingGifView) holder.itemView;
                gifView.accept(gifPresentation);
                break;
            }

            case 119:
            case 120: {
                final DeliveryStatusItem item_presentation =
                        new DeliveryStatusItem(appContext, searchQuery, highlightedPosition, highlights, htmlEnabled, commonParams);
                ((DataConsumer<DeliveryStatusItem>) holder.itemView).accept(item_presentation);
                break;
            }

            case 121: {
                final OutgoingStickerItem stickerPresentation = new OutgoingStickerItem(item.getCaption(), commonParams);
                final OutgoingStickerView stickerView = (OutgoingStickerView) holder.itemView;
                stickerView.accept(stickerPresentation);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * A null id is never selected.
     */
    private boolean isSelected(Long mid) {
        return mid != null && selectedIds.indexOf(mid) >= 0;
    }

    /**
     * Looks up the contact named in the message's extra field. Example: extra "a,b" uses the key
     * "a". A blank extra or blank first part returns null with no load; a key first seen starts
     * loadContactByKey and returns null for now.
     */
    @Nullable
    private CombinedContact getContactForMessage(@NonNull MessageItem messageItem, @NonNull final RecyclerView.ViewHolder viewHolder) {
        Preconditions.checkNotBlank(messageItem, "messageItem");
        Preconditions.checkNotBlank(viewHolder, "viewHolder");
        String extra_phone_number = null;
        final String extra = messageItem.getExtra();
        // Strings.isBlank is checked first, so split never runs on a null extra.
        if (!Strings.isBlank(extra)) {
            final String[] split = extra.split(",");
            if (split.length > 0) {
                extra_phone_number = split[0];
            }
        }
        CombinedContact result = null;
        if (!Strings.isBlank(extra_phone_number)) {
            result = contactByKeyCache.get(extra_phone_number);
            if (result == null) {
                loadContactByKey(extra_phone_number, viewHolder);
            } else if (result == CombinedContact.INSTANCE) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns the cached contact, or null for a null id, for a known miss, or while a load runs. A
     * first miss starts loadContact, which rebinds the row once the contact arrives.
     */
    @Nullable
    private CombinedContact getContact(@Nullable Long contactId, @NonNull final RecyclerView.ViewHolder viewHolder) {
        Preconditions.checkNotBlank(viewHolder, "viewHolder");
        CombinedContact result = null;
        if (contactId != null) {
            // Locked because loadContact reads this map from the io thread.
            synchronized (contactCache) { result = contactCache.get(contactId); }
            if (result == null) {
                loadContact(contactId, viewHolder);
            } else if (result == CombinedContact.INSTANCE) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Position is the adapter position saved when the load started. If the holder has since been
     * recycled or moved, it is not refreshed; the new row starts its own load when it binds.
     */
    private void refreshHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getAdapterPosition() == position) {
            notifyItemChanged(position);
        }
    }

    /**
     * Returns cached content for the id, or null while a load runs. Unlike getContact, a stored
     * MediaContentItem.INSTANCE is returned as it is.
     */
    @Nullable
    private MediaContentItem getMediaContent(@Nullable Long mediaId, RecyclerView.ViewHolder viewHolder) {
        MediaContentItem result = null;
        if (mediaId != null) {
            // Read on the main thread with no lock.
            result = mediaCache.get(mediaId);
            if (result == null) {
                loadMediaContent(mediaId, viewHolder);
            }
        }
        return result;
    }

    /**
     * Loads media content on the io thread and caches it on the main thread. A found item caches
     * it and refreshes the row; a miss stores MediaContentItem.INSTANCE so later binds start no
     * new load.
     */
    private void loadMediaContent(@NonNull final Long mediaId, @NonNull final RecyclerView.ViewHolder viewHolder) {
        // The position is saved now, so refreshHolder can check later whether the holder still
        // shows this row.
        final int position = viewHolder.getAdapterPosition();
        Logger.d("loadMediaContentItem: %d, %d", position, mediaId);
        // The cache is checked again on the io thread in case another load for the same id
        // finished first.
        final Subscription subscription = Observable.fromCallable(() -> {
            MediaContentItem result = mediaCache.get(mediaId);
            if (result == null) {
                result = MediaContentHelper.findById(appContext, mediaId);
                if (result != null) {
                    // Called here so any work it does happens on the io thread rather than during
                    // a later bind.
                    result.getMediaItems();
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<MediaContentItem>() {
            @Override
            public void onNext(MediaContentItem mediaContentItem) {
                handleLoaded(mediaContentItem);
            }

            public void handleLoaded(MediaContentItem item) {
                Logger.d("loadMediaContentItem: %d, %d, %s", position, mediaId, item);
                if (item != null) {
                    mediaCache.put(mediaId, item);
                    refreshHolder(viewHolder, position);
                } else {
                    // No refresh here: the row already shows no media, and the sentinel only stops
                    // repeated loads.
                    mediaCache.put(mediaId, MediaContentItem.INSTANCE);
                }
            }
        });
        // Added so setItems can cancel the load when the list changes.
        subscriptions.add(subscription);
    }

    /**
     * Loads a contact by user id on the io thread. A found contact is cached and its row
     * refreshed; a miss is cached as CombinedContact.INSTANCE, so getContact returns null for it
     * without loading again.
     */
    private void loadContact(@NonNull final Long contactId, @NonNull final RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        Logger.d("loadContact: %d, %d", position, contactId);
        final Subscription subscription = Observable.fromCallable(() -> {
            CombinedContact result;
            // The cache is checked again off the main thread, under the same lock, in case a
            // parallel load already filled it.
            synchronized (contactCache) { result = contactCache.get(contactId); }
            if (result == null) {
                // The first contact linked to this user id.
                result = CombinedContacts.getFirstContactForUser(appContext, contactId);
            }
            if (result != null) {
                // getContact is called on the io thread so any work it does happens before the
                // result reaches the main thread.
                result.getContact();
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<CombinedContact>() {
            @Override
            public void onNext(CombinedContact combinedContact) {
                handleLoaded(combinedContact);
            }

            public void handleLoaded(CombinedContact contact) {
                Logger.d("loadContact: %d, %d, %s", position, contactId, contact);
                if (contact != null) {
                    // Writes on the main thread still lock, because loadContact reads the map on
                    // the io thread.
                    synchronized (contactCache) { contactCache.put(contactId, contact); }
                    refreshHolder(viewHolder, position);
                } else {
                    // Caches the miss without a refresh, since the row already shows no contact.
                    synchronized (contactCache) { contactCache.put(contactId, CombinedContact.INSTANCE); }
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Resolves a key from a message's extra field: first the cache, then a contact by phone
     * number, then a user whose remote id equals the key, who is wrapped into a contact. Both hit
     * and miss are cached on the main thread, as in loadContact.
     */
    private void loadContactByKey(@NonNull final String key, @NonNull final RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        Logger.d("loadContact: %d, %s", position, key);
        // Lookup order is the contact by the user's seq first, then a user by remote id.
        final Subscription subscription = Observable.fromCallable(() -> {
            // Read on the io thread; the map is written only on the main thread below.
            CombinedContact result = contactByKeyCache.get(key);
            if (result == null) {
                result = CombinedContacts.findContactByPhoneNumber(appContext, key);
            }
            if (result != null) {
                result.getContact();
            } else {
                // Only reached when no contact matched the key as a phone number.
                UserItem user = UserStore.findByRemoteId(appContext, key);
                if (user != null) {
                    result = CombinedContacts.createContactForUser(user);
                    Long id = user.getId();
                    // Records users found this way: unverified users are added to the set and
                    // verified ones removed, which is what isFriend reports.
                    synchronized (friendIds) {
                        if (Nullables.isTrue(user.getVerified())) {
                            friendIds.remove(id);
                        } else {
                            friendIds.add(id);
                        }
                    }
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<CombinedContact>() {
            @Override
            public void onNext(CombinedContact combinedContact) {
                handleLoaded(combinedContact);
            }

            public void handleLoaded(CombinedContact contact) {
                Logger.d("loadContact: %d, %s, %s", position, key, contact);
                if (contact != null) {
                    // Only a hit refreshes the row; the cached contact is then returned by
                    // getContactForMessage.
                    contactByKeyCache.put(key, contact);
                    refreshHolder(viewHolder, position);
                } else {
                    // A key that matches neither a contact nor a user maps to the sentinel, so it
                    // is not looked up again until the entry is cleared.
                    contactByKeyCache.put(key, CombinedContact.INSTANCE);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Mode 1 is compact; any other value, including the default 0, is not.
     */
    private boolean isCompactMode() {
        return mode == 1;
    }

    /**
     * Zero rows until setItems has been called with a list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list and its section data and rebinds everything. sections and sectionPositions
     * go straight to the SectionIndex returned by getSectionIndex. Caches are kept, since they are
     * keyed by ids and keys rather than positions.
     */
    public void setItems(List<MessageItem> items, String[] sections, Integer[] sectionPositions) {
        // Cleared under its lock because loads on the io thread may be writing to it.
        synchronized (friendIds) { friendIds.clear(); }
        this.items = items;
        this.sectionIndex.setSectionData(sections, sectionPositions);
        // Cancels loads started for the old list; their saved positions no longer match the new
        // rows.
        subscriptions.unsubscribe();
        // A fresh composite is needed, since the unsubscribed one would cancel every load added to
        // it.
        subscriptions = new CompositeSubscription();
        notifyDataSetChanged();
    }

    /**
     * Returns the same array, not a copy.
     */
    public Integer[] getHighlights() {
        return highlights;
    }

    /**
     * Does not notify; rows show the new highlights at their next bind.
     */
    public void setHighlights(Integer[] highlights) {
        this.highlights = highlights;
        // A new set of highlights drops the earlier highlighted position.
        this.highlightedPosition = -1;
    }

    /**
     * True when the message at position starts a new run: it has a contact and is the first row,
     * has a different contact than the row before, or follows a row whose type code passes
     * Nullables.isIntIn with 7 and 10. Example: contacts A, A, B give true, false, true. A row
     * with a null contact is never true.
     */
    private boolean isGrouped(int position) {
        MessageItem prevItem = position == 0 ? null : items.get(position - 1);
        MessageItem curItem = items.get(position);
        final Long contactId = curItem.getContactId();
        // prevItem is null only at position 0, and the position == 0 check comes first, so it is
        // not dereferenced there.
        return contactId != null &&
                (position == 0 ||
                        Nullables.isLongNotEqualTo(prevItem.getContactId(), contactId) ||
                        Nullables.isIntIn(prevItem.getTypeCode(), 7, 10));
    }

    /**
     * Computes the lastOfGroup flag in CommonParams. It is false for the current user's messages
     * and for the final row; otherwise it is the negation of isGrouped for the next row. Example:
     * contacts A, A, B give true at position 0 (the next A continues the run) and false at
     * position 1 (B starts a new one).
     */
    private boolean isLastOfGroup(int position, MessageItem curItem) {
        final int last = getItemCount() - 1;

        // Compared against currentUserId, which is -1 when no user id is stored.
        if (Nullables.isLongEqualTo(curItem.getContactId(), currentUserId)) return false;
        if (position == last) { // No message items after this
            return false;
        }
        // Reached only for positions past the end, such as position 0 with an empty list (last =
        // -1).
        if (position >= last) {
            return true;
        }
        // isGrouped reads position + 1, which the checks above keep inside the list.
        return !isGrouped(position + 1);
    }

    /**
     * -1 when no position is highlighted.
     */
    public int getHighlightedPosition() {
        return highlightedPosition;
    }

    /**
     * Does not notify; the new position is used at the next bind.
     */
    public void setHighlightedPosition(int position) {
        this.highlightedPosition = position;
    }

    /**
     * Null becomes "", so the models never get a null query. Like the highlight setters, it does
     * not rebind.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery == null ? "" : searchQuery;
    }

    public List<MessageItem> getItems() {
        return items;
    }

    public SectionIndex getSectionIndex() {
        return sectionIndex;
    }

    /**
     * True only for users that loadContactByKey has found by remote id with a verified flag that
     * is not true, since setItems last cleared the set.
     */
    public boolean isFriend(long userId) {
        synchronized (friendIds) { return friendIds.contains(userId); }
    }

    /**
     * Returns the cached pair for the offer id, or null while a load runs. The first call for an
     * id starts loadOffer, which rebinds the row once the offer is found locally or the remote
     * fetch ends.
     */
    @Nullable
    private Pair<ContentOfferItem, OfferChannelItem> getOffer(@Nullable String offerId, @NonNull final RecyclerView.ViewHolder viewHolder) {
        Preconditions.checkNotBlank(viewHolder, "viewHolder");
        // EMPTY_OFFER is non-null, so an offer that failed remotely is not loaded again.
        final Pair<ContentOfferItem, OfferChannelItem> result = getCachedOffer(offerId);
        if (result == null) {
            loadOffer(offerId, viewHolder);
        }
        return result;
    }

    /**
     * Looks up the offer and its channel on the database scheduler. A found offer is cached and
     * its row refreshed. If it is missing, a remote fetch is started; its success runs loadOffer
     * again to read the stored result, and its empty result caches EMPTY_OFFER.
     */
    private void loadOffer(@NonNull final String offerId, @NonNull final RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        Logger.w("loadOffer: %s, %d", offerId, position);
        // The channel is looked up by the offer's user id, so a pair can hold an offer with a null
        // channel.
        final Subscription subscription = Observable.fromCallable(() -> {
            ContentOfferItem offerItem = ContentOfferStore.findByStringId(appContext, offerId);
            Long contentOfferId = offerItem == null ? null : offerItem.getUserId();
            OfferChannelItem offerChannelItem =
                    offerItem == null || contentOfferId == null ? null : OfferChannelItemStore.getById(appContext, contentOfferId);

            return new Pair<>(offerItem, offerChannelItem);
        }).subscribeOn(DbThread.scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Pair<ContentOfferItem, OfferChannelItem>>() {
            @Override
            public void onNext(Pair<ContentOfferItem, OfferChannelItem> pair) {
                handleLoaded(pair);
            }

            public void handleLoaded(Pair<ContentOfferItem, OfferChannelItem> offer) {
                Logger.w("loadOffer: %s, %d, %s, %s", offerId, position, offer.first, offer.second);
                // A pair with a null offer is not cached here; caching happens only on success or
                // after the remote fetch reports nothing.
                if (offer.first != null) {
                    offerCache.put(offerId, offer);
                    refreshHolder(viewHolder, position);
                } else {
                    // Deduplicates remote fetches: a second bind of the same missing offer while a
                    // fetch runs only waits for that fetch.
                    if (!pendingOffers.contains(offerId)) {
                        ContentfulOffersFetcher.getInstance().fetchOffer(offerId, new ContentfulOffersFetcher.OffersListener() {
                            @Override
                            public void onSuccess(long countFetched) {
                                // Runs the local lookup again; the fetch is expected to have
                                // stored the offer, and the reload caches it and refreshes the
                                // row.
                                loadOffer(offerId, viewHolder);
                                pendingOffers.remove(offerId);
                            }

                            @Override
                            public void onEmpty() {
                                Logger.w("Cannot fetch offer: %s", offerId);
                                pendingOffers.remove(offerId);
                                // Cached so getOffer stops reloading this id; views get a pair
                                // whose two values are null.
                                offerCache.put(offerId, EMPTY_OFFER);
                                // Posted to the main thread because the fetcher's callback thread
                                // is not known here.
                                Threads.mainHandler.post(() -> refreshHolder(viewHolder, position));
                            }
                        });
                        // Marked as pending after the fetch call returns.
                        pendingOffers.add(offerId);
                    }
                }
            }
        });
        // Local loads are cancelled by setItems; remote fetches already started are not held by
        // this composite.
        subscriptions.add(subscription);
    }

    /**
     * The returned listener gets the position and the finished loop count. When count equals
     * loopCount - 1 (7 for loopCount 8), it sets status 1 on the message and saves it on the io
     * thread; every call rebinds the row.
     */
    private OnGifAnimationListener createGifListener(final int loopCount) {
        return (position, count) -> {
            final MessageItem messageItem = items.get(position);
            // The count check comes first, and a null message at the position is skipped.
            if (count == loopCount - 1 && messageItem != null) {
                // The save is not added to subscriptions, so setItems does not cancel it.
                Completable.fromAction(() -> {
                    messageItem.setStatus(1);
                    MessageItemStore.updateMessageItem(appContext, messageItem);
                }).subscribeOn(Schedulers.io()).subscribe();
            }
            // Rebinds even when nothing was saved, so the row reflects each finished loop.
            notifyItemChanged(position);
        };
    }

}
