/*
 * List item for a subscription block: titles, button text, subscribed state, a timestamp and an
 * enabled flag, all fixed at construction, plus a mutable toggled flag. getChangePayload turns a
 * flip of the subscribed state into SUBSCRIPTION_CHANGED. Any other difference is left to
 * FeedItem's default.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class SubscribeItem extends AdapterItemBase {
    private final String subscribeTitle;
    private final String subtitle;
    private final String buttonTitle;
    private final boolean subscribed;
    private final long timestamp;
    private final boolean enabled;
    /**
     * Starts true and can be changed later. It is not part of equals or hashCode, so toggling
     * never makes two items unequal.
     */
    private boolean toggled = true;

    public SubscribeItem(String subscribeTitle, String subtitle, String buttonTitle, boolean subscribed, long timestamp, boolean enabled) {
        this.subscribeTitle = subscribeTitle;
        this.subtitle = subtitle;
        this.buttonTitle = buttonTitle;
        this.subscribed = subscribed;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public String getSubscribeTitle() {
        return subscribeTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The primitive fields are checked before the null-safe string comparisons, which treat two
     * nulls as equal; toggled is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SubscribeItem that = (SubscribeItem) o;

        if (subscribed != that.subscribed) {
            return false;
        }
        if (timestamp != that.timestamp) {
            return false;
        }
        if (enabled != that.enabled) {
            return false;
        }
        if (!TextUtils.equals(subscribeTitle, that.subscribeTitle)) {
            return false;
        }
        if (!TextUtils.equals(subtitle, that.subtitle)) {
            return false;
        }
        return TextUtils.equals(buttonTitle, that.buttonTitle);


    }

    @Override
    public int hashCode() {
        int result = subscribeTitle != null ? subscribeTitle.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (buttonTitle != null ? buttonTitle.hashCode() : 0);
        result = 31 * result + (subscribed ? 1 : 0);
        // Folds the 64-bit timestamp into an int the same way Long.hashCode does. For a timestamp
        // of 2^32 + 5, the high word 1 XOR the low word 5 gives 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public int getViewKind() {
        return 192;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /**
     * The cast is reached only when the view kinds match. This method yields only
     * SUBSCRIPTION_CHANGED, never TOGGLE_SUBSCRIPTION_BUTTON; for example, old subscribed=true and
     * new false returns SUBSCRIPTION_CHANGED.
     */
    @Override
    public Object getChangePayload(FeedItem item) {
        if (getViewKind() == item.getViewKind()) {
            SubscribeItem newItem = (SubscribeItem) item;
            if (isSubscribed() != newItem.isSubscribed()) {
                return Payload.SUBSCRIPTION_CHANGED;
            }
        }

        return super.getChangePayload(item);
    }

    public enum Payload {
        SUBSCRIPTION_CHANGED,
        TOGGLE_SUBSCRIPTION_BUTTON,
    }
}
