/*
 * Holds one block of the offer feed: a type string, its channel, its list of offer view models,
 * and a set of layout flags with optional text and query strings. The class only stores values.
 * Nothing ties the flags to the type or keeps them mutually exclusive, so the code that fills it
 * decides which flags go together. It implements Serializable, so serializing an instance works
 * only if ChannelViewModel and OfferViewModel can be serialized too.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

public class BlockViewModel implements Serializable {

    private String type;
    private ChannelViewModel channelViewModel;
    /**
     * No list is created here, so this stays null until setOfferViewModels is called. Check it
     * before iterating.
     */
    private List<OfferViewModel> offerViewModels;

    /**
     * Every flag is false on a new instance until its setter runs.
     */
    private boolean isGroup;
    private boolean isSlider;
    private boolean isSingle;
    private boolean isSliderSpecialOffer;
    private boolean isTopHot;
    private boolean isPagination;
    private String text;
    private String query;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChannelViewModel getChannelViewModel() {
        return channelViewModel;
    }

    public void setChannelViewModel(ChannelViewModel channelViewModel) {
        this.channelViewModel = channelViewModel;
    }

    public List<OfferViewModel> getOfferViewModels() {
        return offerViewModels;
    }

    public void setOfferViewModels(List<OfferViewModel> offerViewModels) {
        this.offerViewModels = offerViewModels;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isSlider() {
        return isSlider;
    }

    public void setSlider(boolean slider) {
        isSlider = slider;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * The getter name differs from the field and from setSliderSpecialOffer. Search for both names
     * when tracing this flag.
     */
    public boolean isSpecialOffersSlider() {
        return isSliderSpecialOffer;
    }

    public void setSliderSpecialOffer(boolean sliderSpecialOffer) {
        isSliderSpecialOffer = sliderSpecialOffer;
    }

    public boolean isTopHot() {
        return isTopHot;
    }

    public void setTopHot(boolean topHot) {
        isTopHot = topHot;
    }

    public boolean isPagination() {
        return isPagination;
    }

    public void setPagination(boolean pagination) {
        isPagination = pagination;
    }
}
