/*
 * Describes one block of an offer feed: a type string, an optional channel, a list of offer items,
 * and a title and description. The is* predicates compare type against fixed strings with
 * TextUtils.equals. A null type therefore makes every predicate false rather than throwing, and
 * because the strings differ, at most one predicate returns true.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import android.text.TextUtils;

import java.util.List;

import ru.brivarix.feed_sdk.domain.channel.model.Channel;

public class Block {

    private String type;
    private Channel channel;
    private List<OfferItem> items;
    private String title;
    private String description;

    public String getType() {
        return type;
    }

    public Channel getChannel() {
        return channel;
    }

    public List<OfferItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isGroup() {
        return TextUtils.equals(type, "group");
    }

    public boolean isSlider() {
        return TextUtils.equals(type, "slider");
    }

    public boolean isSingle() {
        return TextUtils.equals(type, "single");
    }

    public boolean isSliderOffers() {
        return TextUtils.equals(type, "slider_offers");
    }

    public boolean isTophot() {
        return TextUtils.equals(type, "tophot");
    }

    public boolean isPagination(){ return TextUtils.equals(type, "pagination");}
}
