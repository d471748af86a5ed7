package com.solrevik.button.stories.conversation.adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.Duration2;
import com.solrevik.button.events.conversation.Expiry;
import com.solrevik.button.events.conversation.Schedule;
import com.solrevik.button.events.Level;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.cache.Cache;
import com.solrevik.button.stories.conversation.adapters.cache.CacheHolder;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.FontUtils;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MediaUris;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.media.MediaBucketProvider;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.ChatAvatarParams;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.HtmlUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class ConversationsViewHolder extends ConversationBaseViewHolder {

    @BindView(R.id.delete_layout)
    View deleteLayout;
    @BindView(R.id.mute)
    ImageView mute;
    @BindView(R.id.mute_layout_image)
    ImageView muteImage;
    @BindView(R.id.mute_layout_text)
    TextView muteTextView;
    @BindView(R.id.read_status)
    ImageView readStatus;
    @BindView(R.id.mute_layout)
    View muteLayout;
    @BindView(R.id.mark_read_layout)
    View markReadLayout;

    private final ValueChangeListener valueChangeListener;
    private final CacheHolder caches;

    public ConversationsViewHolder(View itemView,
                                   ConversationItemSource adapter,
                                   ConversationResources resources,
                                   CompositeSubscription subscriptions,
                                   ValueChangeListener valueChangeListener,
                                   CacheHolder caches) {
        super(itemView, adapter, resources, subscriptions);
        this.valueChangeListener = Preconditions.checkNotNull(valueChangeListener);
        this.caches = Preconditions.checkNotNull(caches);
    }

    @OnClick
    void onClickMarkRead(View v) {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_202, AnalyticsContract.ContentType.CHATS_MARK_READ);
        ConversationItem chat = currentItem();
        if (chat != null) {
            EventBus.getDefault().post(new Duration2(chat.getId()));
        }
        EventBus.getDefault().post(new Level(-1));
    }

    @OnClick
    void onClickDelete(View v) {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_203, AnalyticsContract.ContentType.CHATS_DELETE);
        ConversationItem chat = currentItem();
        if (chat != null) {
            EventBus.getDefault().post(new Expiry(chat.getId()));
        }
    }

    @OnClick
    void onClickMute(View v) {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_204, AnalyticsContract.ContentType.CHATS_MUTE);
        ConversationItem chat = currentItem();
        if (chat != null) {
            boolean isMuted = adapter.isRecentItem(chat);
            EventBus.getDefault().post(new Schedule(chat.getId(), !isMuted));

            Integer unreadCount = chat.getUnreadCount();
            updateMuteState(isMuted, (unreadCount != null) && (unreadCount > 0));
        }
    }

    @OnClick
    void onClickListItem() {
        int adapterPosition = getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            valueChangeListener.onValueChanged(adapterPosition);
        }
    }

    private ConversationItem currentItem() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? null : adapter.getItemAt(position);
    }

    private void updateMuteState(boolean isMuted, boolean hasUnread) {
        mute.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        muteImage.setImageDrawable(isMuted ? resources.unmuteIcon : resources.muteIcon);
        muteTextView.setText(isMuted ? R.string.unmute : R.string.mute);
        muteIcon.setVisibility(isMuted ? View.VISIBLE : View.GONE);

        if (isMuted) {
            muteIcon.setImageDrawable(hasUnread ? resources.mutedIconCopy : resources.mutedIcon);
        }
    }

    private void updateUnreadState(Integer type, boolean isIncoming, Integer unreadCount) {
        setUnreadCount(unreadCount);
        markReadLayout.setVisibility((unreadCount != null) && (unreadCount > 0) ? View.VISIBLE : View.GONE);

        if ((type != null) && (type == 14) && isIncoming) {
            ViewUtils.setGradientColor(unreadCounter, resources.redColor);
            unreadCounter.setTextColor(resources.veonWhiteColor);
            nameView.setTextColor(resources.redColor);
            textView.setTextColor(resources.redColor);
            dateView.setTextColor(resources.redColor);
        } else {
            ViewUtils.setGradientColor(unreadCounter, resources.veonPrimaryColor);
            unreadCounter.setTextColor(resources.blackSolidColor);
            nameView.setTextColor(resources.blackSolidColor);
            textView.setTextColor(resources.grayChatTextColor);
            dateView.setTextColor(resources.grayChatTextColor);
        }
    }

    public void bindChat(ConversationItem chat) {
        Preconditions.checkNotNull(chat);

        final int position = this.getAdapterPosition();
        final long myId = adapter.getMainUserId();

        MessageItem statusItem = chat.getMessage();
        long from = -1;

        if ((statusItem != null) && (statusItem.getSenderId() != null)) {
            from = statusItem.getSenderId();
        }

        String groupText = chat.getText();

        // propagate null when sender unknown
        final CombinedContact sender = findSender(statusItem, from, position);

        final boolean isSingle = Nullables.isTrue(chat.isDirect());

        if (!isSingle) {
            avatarView.setOnline(false);
        }

        final List<CombinedContact> contacts = adapter.getOfferGroups().get(position);
        if (contacts != null) {
            final int n = contacts.size();

            if ((n == 0) && Nullables.isTrue(chat.isAssistance())) {
                groupText = resources.assistanceChatName;
            }

            //show group name
            if (TextUtils.isEmpty(groupText)) {
                if (n == 0) {
                    groupText = resources.emptyConversationText;
                } else {
                    String[] names = new String[n];

                    for (int i = 0; i < names.length; i++) {
                        CombinedContact contact = contacts.get(i);

                        if (contact != null) {
                            if (n == 1) {

                                if (isSingle) {
                                    loadSenderOnlineStatus(contact);
                                }

                                names[i] = contact.getFirstName();
                            } else {
                                names[i] = contact.getLastName();
                            }

                            if (TextUtils.isEmpty(names[i])) {
                                names[i] = resources.unknownLabel;
                            }
                        } else {
                            names[i] = " ";
                        }
                    }

                    groupText = TextUtils.join(", ", names);
                }
            }
        } else {
            groupText = resources.emptyConversationText;
        }

        readStatus.setVisibility(View.GONE);
        if (statusItem != null) {
            //set read icon for own messages
            if ((sender != null) || (from == myId)) {
                if ((sender == null) && TextUtils.isEmpty(adapter.getSearchQuery())) {
                    readStatus.setVisibility(View.VISIBLE);

                    switch (statusItem.getState()) {
                        case 1:
                        case 2:
                            readStatus.setImageDrawable(resources.statusNormalIcon);
                            break;
                        case 3:
                            readStatus.setImageDrawable(resources.alertIcon);
                            break;
                        case 4:
                            readStatus.setImageDrawable(resources.statusSentIcon);
                            break;
                        case 6:
                        case 7:
                            readStatus.setImageDrawable(resources.statusDeliveredIcon);
                            break;
                        case 8:
                        case 9:
                        case 10:
                            readStatus.setImageDrawable(resources.statusReadIcon);
                            break;
                    }
                } else {
                    readStatus.setVisibility(View.GONE);
                }
            }

            Integer type = statusItem.getType();

            //replace by last message text
            SpannableStringBuilder builder = new SpannableStringBuilder();
            CharSequence nameText = builder;

            if (type != null) {
                // name: if message is not a call event then who wrote this message
                String namePart = buildSenderPrefix(statusItem, sender, isSingle);

                if (isSenderTextValid(statusItem, namePart, isSingle)) {
                    appendColoredText(builder, namePart);

                    appendIconSpan(builder, namePart.length(), type);
                    String msgText = getMessageText(statusItem, position);

                    if (TextUtils.isEmpty(adapter.getSearchQuery())) {
                        builder.append(msgText); // append non-highlighted text
                    } else {
                        appendHighlightedText(builder, msgText);
                    }
                } else {
                    Logger.debug("invalidSenderText: %s, %s, %s", namePart, sender, statusItem);
                    textView.setText(""); // invalid text
                }
            }

            if (builder.length() > 0) {
                textView.setText(nameText);
            } else {
                textView.setText(""); // remove any text
            }
        } else {
            textView.setText(null);
        }

        // set author profile image
        if (Nullables.isFalseOrNull(chat.isAssistance())) {
            if (Nullables.isTrue(chat.isDirect())) {
                if ((contacts != null) && !contacts.isEmpty()) {
                    AvatarParams params = AvatarUtilsKt.toAvatarParams(contacts.get(0), "_preview");
                    GlideExtensionsKt.loadAvatar(Glide.with(itemView.getContext()), itemView.getContext(), params)
                            .into(new AvatarImageViewTarget(avatarView, params));
                } else {
                    Logger.error("Invalid chat: %s", chat);
                }
            } else {
                String uri = chat.getAvatarUrl();
                if (TextUtils.isEmpty(uri)) {
                    avatarView.setImageDrawable(resources.groupPlaceholder);
                } else {
                    final String bucket = chat.getBucket();
                    final String bucketName = bucket == null ? MediaBucketProvider.getMediaBucket() : bucket;
                    ChatAvatarParams params = new ChatAvatarParams(MediaUris.buildMediaUri(bucketName, uri + "_preview").toString());
                    GlideExtensionsKt.loadAvatar(Glide.with(itemView.getContext()), itemView.getContext(), params)
                            .into(new AvatarImageViewTarget(avatarView, params));

                    avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        } else {
            avatarView.setImageDrawable(resources.supportAvatar);
        }

        Date date = chat.getDate();
        if (date == null) {
            if (Nullables.isTrue(chat.isDirect())) {
                UserItem user = chat.getUser();
                if (user != null) {
                    Date userDate;
                    if (Nullables.isIntEqualTo(user.getActive(), 1)) {
                        userDate = new Date();
                    } else {
                        userDate = user.getCreatedAt();
                    }

                    if (userDate == null) {
                        dateView.setCalendar(null);
                    } else {
                        setDate(userDate);
                    }
                } else {
                    dateView.setCalendar(null);
                }
            } else {
                Date updatedAt = chat.getUpdatedDate();
                if (updatedAt != null) {
                    setDate(updatedAt);
                } else {
                    dateView.setCalendar(null);
                }
            }
        } else {
            setDate(date);
        }

        Integer unreadCount = chat.getUnreadCount();
        boolean isIncoming = from != myId;
        boolean isMissed = false;
        boolean isMuted = false;
        Integer type = null;

        if (statusItem != null) {
            type = statusItem.getType();
            isMissed = (Nullables.isIntIn(statusItem.getStatus(), 5, 8, 9, 10));
        }

        isMuted = adapter.isRecentItem(chat);

        updateUnreadState(type, isIncoming, unreadCount);
        updateMuteState(isMuted, isMissed);

        if (TextUtils.isEmpty(adapter.getSearchQuery())) {
            nameView.setText(groupText);
        } else {
            TextHelper.highlightMatches(nameView, groupText, adapter.getSearchQuery(), resources.veonBlueColor);
        }
    }

    /**
     * @param statusItem  message status
     * @param senderId    user id
     * @param position    position in adapter
     * @return combined contact, assigned to the user, or null
     */
    @Nullable
    private CombinedContact findSender(MessageItem statusItem, long senderId, int position) {
        CombinedContact sender = null;

        if ((statusItem != null) && (senderId != adapter.getMainUserId())) {
            final List<CombinedContact> contacts = adapter.getOfferGroups().get(position);

            CombinedContact maybeSender = null;
            if ((senderId > -1) && (contacts != null)) {
                FriendsSyncManager.getInstance().onContactsChanged(contacts);

                for (CombinedContact contact : contacts) {
                    if (Nullables.isLongEqualTo(contact.getContactId(), senderId)) {
                        maybeSender = contact;
                        break;
                    }
                }
            }

            Logger.debug("getSender: %d, %s", senderId, maybeSender);

            // try to resolve sender contact manually, if he's not in the group
            if ((maybeSender == null) && Nullables.isIntEqualTo(statusItem.getType(), 8)) {
                Subscription subscription = ContactQueries.loadContactById(itemView.getContext(), senderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<CombinedContact>() {
                            @Override
                            public void onNext(CombinedContact result) {
                                onSenderLoaded(result);
                            }

                            void onSenderLoaded(@Nullable CombinedContact loadedSender) {
                                Logger.debug("getSender: %d, %d, %s", position, senderId, loadedSender);
                                if (loadedSender != null) {
                                    adapter.getOfferGroups().get(position).add(loadedSender);
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        });

                subscriptions.add(subscription);
            } else {
                sender = maybeSender;
            }
        }

        return sender;
    }

    private void loadSenderOnlineStatus(CombinedContact contact) {
        final int position = getAdapterPosition();

        final Subscription subscription = rx.Observable.fromCallable(() -> contact.getContact())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem user) {
                        updateOnlineStatus(user);
                    }

                    void updateOnlineStatus(UserItem user) {
                        if ((getAdapterPosition() == position) && (avatarView != null)) {
                            avatarView.setOnline(ContactUtils.isOnline(user));
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * @param item      message item
     * @param namePart  sender prefix, e.g. name of sender
     * @param isSingle  true if it's single chat
     * @return {@code true} if namePart correctly specifies the message text in {@code message}
     */
    private boolean isSenderTextValid(MessageItem item, String namePart, boolean isSingle) {
        //noinspection SimplifiableIfStatement
        if (isSingle) {
            return true;
        }

        return Nullables.isLongEqualTo(item.getSenderId(), adapter.getMainUserId())
                || (!TextUtils.isEmpty(namePart))
                || Nullables.isIntEqualTo(item.getType(), 14);
    }

    private String buildSenderPrefix(MessageItem item, CombinedContact sender, boolean isSingle) {
        final String namePart;

        if (item.getType() == 14) {
            namePart = "";
        } else if (Nullables.isLongEqualTo(item.getSenderId(), adapter.getMainUserId())) {
            namePart = resources.youPrefix;
        } else if (!isSingle && (sender != null)) {
            String senderFirstName = sender.getLastName();
            namePart = (TextUtils.isEmpty(senderFirstName) ? resources.unknownLabel : senderFirstName) + ": ";
        } else {
            namePart = "";
        }

        return namePart;
    }

    /**
     * Resolves a message text based on its type. Used for showing 'Photo' and 'Audio' texts for message cells.
     *
     * @param message    message
     * @param position   chat position in adapter
     * @return text for the message
     */
    private String getMessageText(MessageItem message, int position) {
        String messageText = message.getText();

        int messageType = message.getType();
        if ((messageType != 0) && TextUtils.isEmpty(messageText)) {
            switch (messageType) {
                case 1:
                    messageText = resources.pictureLabel;
                    break;
                case 2:
                    messageText = resources.videoLabel;
                    break;
                case 3:
                    messageText = resources.voiceMessageLabel;
                    break;
                case 4:
                    messageText = getCachedSenderName(message, position, -1);
                    break;
                case 8:
                    Long from = message.getSenderId();
                    int leaveStringId = from.longValue() == adapter.getMainUserId()
                            ? R.string.you_left_group_part
                            : R.string.leaved_group;

                    messageText = itemView.getContext().getString(leaveStringId, "");
                    break;
                case 9:
                    messageText = resources.typingLabel;
                    break;
                case 7:
                    messageText = buildGroupEventText(message, position, true);
                    break;
                case 10:
                    messageText = buildGroupEventText(message, position, false);
                    break;
                case 14:
                    Long fromId = message.getSenderId();
                    if ((fromId != null) && (fromId != adapter.getMainUserId())) {
                        messageText = resources.missedCallLabel;
                    } else {
                        messageText = resources.youTriedCallLabel;
                    }
                    break;
                case 15:
                    messageText = resources.gifLabel;
                    break;
                case 16:
                    Long userId = message.getSenderId();

                    @StringRes int eventTextRes = userId == adapter.getMainUserId()
                            ? R.string.you_have_shared_story
                            : R.string.has_shared_story;

                    messageText = itemView.getContext().getString(eventTextRes);
                    break;
                case 21:
                    messageText = resources.stickerLabel;
                    break;
                default:
                    Logger.debug("getMessageText: empty for type %d", messageType);
                    messageText = "";
                    break;
            }
        } else if (TextHelper.containsAngleBrackets(messageText)) {
            messageText = HtmlUtils.fromHtml(messageText).toString();
        }

        return messageText;
    }

    private void appendColoredText(SpannableStringBuilder builder, String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(resources.blackSolidColor),
                            0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void appendIconSpan(SpannableStringBuilder builder, int position, int type) {
        final int iconRes = getIconResource(type);

        if (iconRes > 0) {
            ImageSpan iconSpan = getIconSpan(iconRes);
            if (iconSpan != null) {
                builder.append("C ");
                builder.setSpan(iconSpan, position, position + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private int getIconResource(int type) {
        final int result;

        switch (type) {
            case 3:
                result = R.drawable.chat_audio;
                break;
            case 4:
                result = R.drawable.chat_attachment_contact;
                break;
            case 15:
                result = R.drawable.ic_gif;
                break;
            case 1:
                result = R.drawable.chat_media;
                break;
            case 21:
                result = R.drawable.ic_stickers;
                break;
            case 5:
                result = R.drawable.ic_call_white;
                break;
            case 2:
                result = R.drawable.ic_video;
                break;
            default:
                result = -1;
                break;
        }

        return result;
    }

    private void appendHighlightedText(SpannableStringBuilder builder, String messageText) {
        if (builder == null) {
            return;
        }

        final SpannableStringBuilder span = new SpannableStringBuilder(messageText);

        int pos = 0;
        final String query = adapter.getSearchQuery().toLowerCase();
        final String lowerCaseMessageText = messageText.toLowerCase();

        do {
            pos = lowerCaseMessageText.indexOf(query, pos);

            if (pos <= -1) {
                break;
            }

            int end = pos + query.length();

            // Setup spans (foreground color, typeface)
            span.setSpan(new ForegroundColorSpan(resources.blackSolidColor), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new CalligraphyTypefaceSpan(FontUtils.getRegularFont(itemView.getContext())), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Increase the pos by query length
            pos += query.length();
        } while (pos <= (span.length() - 1));

        builder.append(span);
    }

    private String getCachedSenderName(final MessageItem message, final int position, final long senderId) {
        final Cache<Long, String> cache = caches.getLongTextCache();
        final Cache<Integer, String> icache = caches.getIntTextCache();
        final String cachedText;

        if (senderId > 0) {
            cachedText = cache.get(senderId);
        } else {
            cachedText = icache.get(position);
        }

        if (cachedText == null) {
            Subscription changeTextSubscription = rx.Observable.fromCallable(() -> {
                return resolveItemName(message);
            })
                    .subscribeOn(DbThread.scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<String>() {
                        @Override
                        public void onNext(String result) {
                            onTextResolved(result);
                        }

                        void onTextResolved(String senderName) {
                            if (senderId > 0) {
                                cache.put(senderId, senderName);
                            } else {
                                icache.put(position, senderName);
                            }
                            adapter.notifyItemChanged(position);
                        }
                    });

            subscriptions.add(changeTextSubscription);

            if (senderId > 0) {
                cache.put(senderId, "");
            } else {
                icache.put(position, "");
            }

            return "";
        } else {
            return cachedText;
        }
    }

    private String buildGroupEventText(MessageItem message, int position, boolean isJoin) {
        String userName;
        if (Nullables.isLongEqualTo(message.getThreadId(), adapter.getMainUserId())) {
            userName = resources.youLabel;
        } else {
            userName = getCachedSenderName(message, position, message.getThreadId());
        }

        int textId;
        if (message.getSenderId().longValue() == adapter.getMainUserId()) {
            textId = isJoin ? R.string.you_added_to_group1_part : R.string.you_kicked_from_group_part;
            return itemView.getContext().getString(textId, userName);
        } else {
            textId = isJoin ? R.string.added_to_group1 : R.string.kicked_from_group;
            return itemView.getContext().getString(textId, "", userName);
        }
    }

    private ImageSpan getIconSpan(int iconRes) {
        final Cache<Integer, ImageSpan> spanCache = caches.getImageSpanCache();
        ImageSpan iconSpan = spanCache.get(iconRes);

        if (iconSpan == null) {
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), iconRes);
            drawable = ImageUtils.tintDrawableColor(drawable, resources.halfBlackColor);

            if (drawable != null) {
                int width = getScaledIconWidth(resources.iconSizeSmall, drawable);
                drawable.setBounds(0, 0, width, resources.iconSizeSmall);
                iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spanCache.put(iconRes, iconSpan);
            }
        }

        return iconSpan;
    }

    /**
     * Determines scale ratio {@code drawable.getWidth / drawable.getHeight}
     * and returns a value multiplied to {@code iconHeight}
     * @param iconHeight    icon height in pixels
     * @param drawable      drawable to scale
     * @return new width, if size arguments were valid, or 0 otherwise
     */
    private int getScaledIconWidth(int iconHeight, Drawable drawable) {
        if ((iconHeight > 0) && (drawable != null)) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            int width;

            if ((w <= 0) || (h <= 0)) {
                width = iconHeight; // non-scaled
            } else {
                width = (int) (iconHeight * w / h);
            }

            Logger.debug("getIconWidth: %fx%f, %d -> %d", w, h, iconHeight, width);
            return width;
        }

        return 0;
    }

    private String resolveItemName(MessageItem item) {
        String name = getGroupNameFromItem(item);
        if (name == null) {
            String phones = item.getPhones();

            if (TextUtils.isEmpty(phones)) {
                name = resources.unknownLabel;
            } else {
                String[] chunks = phones.split(",");

                if (chunks.length > 0) {
                    String userId = chunks[0];

                    CombinedContact contact = CombinedContacts.findContactByPhoneNumber(itemView.getContext(), userId);

                    if (contact != null) {
                        return contact.getFirstName();
                    }

                    UserItem user = UserStore.findByRemoteId(itemView.getContext(), userId);

                    if (user != null) {
                        return TextHelper.buildUserName(user, resources.unknownLabel);
                    }
                }

                name = resources.unknownLabel;
            }
        }

        return name;
    }

    @Nullable
    private String getGroupNameFromItem(MessageItem item) {
        String name = null;

        if (Nullables.isIntIn(item.getType(), 7, 10)) {
            Long userId = item.getThreadId();

            if (userId != null) {
                CombinedContact contact = CombinedContacts.getFirstContactForUser(itemView.getContext(), userId);

                if (contact != null) {
                    name = contact.getFirstName();
                } else {
                    UserItem user = UserStore.getUserById(itemView.getContext(), userId);

                    if (user != null) {
                        name = TextHelper.buildUserName(user, resources.unknownLabel);
                    }
                }
            }
        }

        return name;
    }
}
