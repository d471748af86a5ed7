package com.solrevik.button.stories.conversation.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.conversation.ConversationRef;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Shared conversation row. The adapter, presenter and subscription container are required. Rows
 * built from layouts without a time view have a null dateView, so callers check it before setDate.
 */
public abstract class ConversationBaseViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root_conversation)
    LinearLayout root;

    @BindView(R.id.conversation_avatar)
    UserAvatarImageView avatarView;

    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.name)
    EmojiconTextView nameView;

    @BindView(R.id.text)
    EmojiconTextView textView;

    @BindView(R.id.time)
    TimeTextView dateView;

    @BindView(R.id.read_status)
    ImageView readStatus;

    @BindView(R.id.mute_icon)
    ImageView muteIcon;

    @BindView(R.id.unread_count)
    TextView unreadCounter;

    final CompositeSubscription subscriptions;
    final ConversationResources resources;
    protected ConversationItemSource adapter;

    ConversationBaseViewHolder(View view, ConversationItemSource adapter, ConversationResources presenter,
                               CompositeSubscription subscriptions) {
        super(view);
        view.getContext().getApplicationContext();
        this.adapter = Preconditions.checkNotNull(adapter);
        ButterKnife.bind(this, view);
        if (dateView != null) {
            dateView.setType(0);
        }
        this.resources = Preconditions.checkNotNull(presenter);
        this.subscriptions = Preconditions.checkNotNull(subscriptions);
    }

    /**
     * One Calendar per holder, reused on every setDate and handed to dateView.
     */
    private final Calendar calendar = ViewUtils.getCalendar();

    /**
     * Zero or null hides the badge. 1–9 show as is, 10–99 show "9+", and values above 99 show
     * "99+".
     */
    void setUnreadCount(Integer unreadCount) {
        if(unreadCount != null && unreadCount.intValue() != 0) {
            this.unreadCounter.setVisibility(View.VISIBLE);
            String unreadStr = String.valueOf(unreadCount);
            if(unreadCount.intValue() > 99) {
                unreadStr =  String.valueOf(99) + "+";
            } else if(unreadCount.intValue() > 9) {
                unreadStr =  String.valueOf(9) + "+";
            }

            this.unreadCounter.setText(unreadStr);
            adjustUnreadCounterHeight();
        } else {
            this.unreadCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the height to the last measured width so the badge is as tall as it is wide.
     */
    private void adjustUnreadCounterHeight() {
        int width = this.unreadCounter.getWidth();

        int height = this.unreadCounter.getHeight();
        if(height != width)
            this.unreadCounter.setHeight(width);
    }

    void openChannel() {
        int position = getAdapterPosition();
        // Clicks are ignored while the holder has no adapter position.
        if(position != RecyclerView.NO_POSITION) {
            ConversationItem conversationItem = adapter.getConversationItem(position);

            OfferChannelItem channel = conversationItem.getGroup();
            Logger.debug("Open Channel: %s", conversationItem.getConversationKey());

            // Type 9 is handled as an offer click, which assumes this holder is a
            // ChannelViewHolder for that type.
            if(Nullables.isIntEqualTo(conversationItem.getConversationType(), 9)) {
                ((ChannelViewHolder)this).onClickOffer(null);
            } else {
                if (channel != null) {
                    AnalyticsEvents.trackCmsEvent("CLICK_VIEW", channel.getCode(), "",
                            CmsEvent.EventType.CHANNEL, "", AnalyticsContract.ContentType.CHAT_INDEX.getContentTypeName(), CmsEvent.EventContentType.TEXT, "");
                }
                EventBus.getDefault().post(new ConversationRef(conversationItem.getConversationKey()));
            }
        }
    }

    /**
     * A null date clears the calendar on dateView rather than keeping the old value.
     */
    public void setDate(Date lastDate) {
        if(lastDate != null) {
            this.calendar.setTime(lastDate);
            this.dateView.setCalendar(this.calendar);
        }
        else {
            Logger.warn("Missed dateView");
            this.dateView.setCalendar(null);
        }
    }

    /**
     * Returns true only for a non-null channel with an unread count above 0. A null channel leaves
     * all views unchanged and returns false.
     */
    boolean bindChannel(ConversationItem conversationItem) {
        boolean hasUnread = false;
        OfferChannelItem channel = conversationItem.getGroup();
        if(channel == null) {
            Logger.warn("bindChannel null: %s", conversationItem);
        } else {
            nameView.setText(channel.getImageUrl());
            if (textView != null) {
                textView.setText(channel.getDescription());
            }
            Integer unreadCount = conversationItem.getUnreadCount();
            if(unreadCount != null && unreadCount.intValue() > 0) {
                hasUnread = true;
            }

            setUnreadCount(unreadCount);

            if (dateView != null) {
                setDate(conversationItem.getLastActivityDate());
            }

            String logoUrl = channel.getDetails();
            // Cleared first so a recycled row does not keep the previous logo while loading or
            // when the URL is empty.
            iconView.setImageDrawable(null);
            if(!TextUtils.isEmpty(logoUrl)) {
                try {
                    Glide.with(itemView.getContext())
                            .load(Uri.parse(logoUrl))
                            .into(iconView);
                }
                catch (Exception e) {
                    Logger.error(e, "channel icon");
                }
            } else {
                iconView.setImageDrawable(null);
            }
        }
        return hasUnread;
    }

    /**
     * The MGM offer controls whether the unread count and date are shown; the name and gift icon
     * are always set.
     */
    void bindRewardsItem(ConversationItem item) {
        ContentOfferItem offer = ContentfulOffersFetcher.getInstance().getMgmOffer();
        nameView.setText(R.string.rewards_for_invitations);

        if (offer != null) {
            setUnreadCount(item.getUnreadCount());
            if (dateView != null) {
                setDate(item.getLastActivityDate());
            }
        }

        iconView.setImageResource(R.drawable.ic_gift);
        iconView.setBackgroundResource(R.drawable.mgm_channel_bg);
    }

    /**
     * The container is the one given to the constructor; ChannelViewHolder also adds its loads to
     * it.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
