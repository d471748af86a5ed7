/*
 * Offer row built from a channel model and an offer model: the constructor copies the offer data's
 * channel, text, date, price, color and save-button fields into flat fields and parses both color
 * strings once, so views read ready values through getters. Identity rests on the inner id and the
 * concrete class, while the hash code mixes many copied fields. getChangePayload reports a
 * favorite-only change with this class's own Payload enum when the saved flag flips, and each
 * subclass must supply its view kind.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AnalyticsAttributesModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.SaveButtonViewModel;
import ru.brivarix.feed_sdk.utils.ColorUtils;

public abstract class BaseOfferItem extends BaseItem {
    /**
     * This FAVORITE_CHANGED is a separate constant from the BaseOfferView.Payload.FAVORITE_CHANGED
     * that BaseItem returns, so a payload check must match the enum its row produced.
     */
    public enum Payload {FAVORITE_CHANGED, TOGGLE_FAVORITE_BUTTON}
    // Kept apart from the inherited offer source
    private OfferSDK.OfferSource source;
    /**
     * Filled from the channel view model's id and read only by hashCode; getItemId returns the
     * inherited innerId instead.
     */
    private String itemId;
    private String channelIcon;
    private String channelTitle;
    private String channelId;
    private String channelDisplayTitle;
    private String bgImageUrl;
    private String title;
    private String shortDescription;
    private String endDatetime;
    private String mainPrice;
    private String textColor;
    private String bgColor;
    private boolean saveButtonShown;
    private int imageFromTop;
    private OfferViewModel offerViewModel;
    private ChannelViewModel channelViewModel;
    private SaveButtonViewModel saveButtonViewModel;
    private String campaignId;
    private String subgroupId;
    private String badge;
    private String partner;
    private String startDatetime;
    private String endDate;
    /**
     * Rows start visible; setVisible is the only way to change that.
     */
    private boolean visible = true;
    private int textColorValue;
    private int bgColorValue;

    public BaseOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        // Both arguments and offerViewModel.getData() must be non-null, since each is dereferenced
        // here or just below before any check.
        super(offerViewModel.getInnerId(), offerViewModel.getType(), offerViewModel.getOfferType(), offerViewModel.getData().isSaved());
        this.offerViewModel = offerViewModel;
        this.channelViewModel = channelViewModel;
        itemId = channelViewModel.getId();

        DataOfferViewModel dataOfferViewModel = offerViewModel.getData();
        AnalyticsAttributesModel analyticsAttributes = dataOfferViewModel.getAnalyticsAttributes();

        channelIcon = dataOfferViewModel.getChannel().getIcon();
        channelTitle = dataOfferViewModel.getChannel().getTitle();
        channelId = dataOfferViewModel.getChannel().getId();
        // The display title and the title are both taken from the channel's title, so they start
        // out equal.
        channelDisplayTitle = dataOfferViewModel.getChannel().getTitle();
        bgImageUrl = dataOfferViewModel.getBgImageUrl();
        title = dataOfferViewModel.getTitle();
        shortDescription = dataOfferViewModel.getShortDescription();
        endDatetime = dataOfferViewModel.getEndDatetime();
        mainPrice = dataOfferViewModel.getMainPrice();
        textColor = dataOfferViewModel.getTextColor();
        bgColor = dataOfferViewModel.getBgColor();
        saveButtonShown = dataOfferViewModel.isShowSaveButton();
        imageFromTop = dataOfferViewModel.getImageFromTop();
        saveButtonViewModel = dataOfferViewModel.getSaveButtonViewModel();
        campaignId = dataOfferViewModel.getCampaignId();
        subgroupId = offerViewModel.getSubgroupId();
        badge = dataOfferViewModel.getBadge();
        // Analytics attributes are optional: without them partner is null instead of the read
        // throwing.
        partner = analyticsAttributes == null ? null : analyticsAttributes.getOfferPartner();
        startDatetime = dataOfferViewModel.getStartDatetime();
        // endDate reads the same source as endDatetime, so both getters return the same string.
        endDate = dataOfferViewModel.getEndDatetime();

        // Colors are parsed once here, with different flags for text and background;
        // setTextColorValue can later override the text value without touching the textColor
        // string.
        textColorValue = ColorUtils.parseColor(textColor, false);
        bgColorValue = ColorUtils.parseColor(bgColor, true);
    }

    public OfferViewModel getOfferViewModel() {
        return offerViewModel;
    }

    public ChannelViewModel getChannelViewModel() {
        return channelViewModel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelDisplayTitle() {
        return channelDisplayTitle;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getMainPrice() {
        return mainPrice;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean isSaveButtonShown() {
        return saveButtonShown;
    }

    public int getImageFromTop() {
        return imageFromTop;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * Stores into the private source field, so BaseItem's inherited offerSource is left as it was
     * for offer rows.
     */
    @Override
    public void setOfferSource(OfferSDK.OfferSource offerSource) {
        this.source = offerSource;
    }

    public String getBadge() {
        return badge;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getTextColorValue() {
        return textColorValue;
    }

    public void setTextColorValue(int textColorValue) {
        this.textColorValue = textColorValue;
    }

    public int getBgColorValue() {
        return bgColorValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must match, rows of different subclasses never compare equal even with
        // the same innerId; TextUtils.equals treats two null ids as equal.
        if (o == null || getClass() != o.getClass()) return false;

        BaseOfferItem that = (BaseOfferItem) o;

        return TextUtils.equals(innerId, that.innerId);
    }

    @Override
    public int hashCode() {
        // itemId must be non-null, as its hashCode is called unguarded; each null optional field
        // is skipped rather than multiplied in, while saved and imageFromTop are always folded in.
        int result = itemId.hashCode();
        result = channelIcon != null ? 31 * result + channelIcon.hashCode() : result;
        result = channelTitle != null ? 31 * result + channelTitle.hashCode() : result;
        result = innerId != null ? 31 * result + innerId.hashCode() : result;
        result = channelId != null ? 31 * result + channelId.hashCode() : result;
        result = bgImageUrl != null ? 31 * result + bgImageUrl.hashCode() : result;
        result = title != null ? 31 * result + title.hashCode() : result;
        result = shortDescription != null ? 31 * result + shortDescription.hashCode() : result;
        result = endDatetime != null ? 31 * result + endDatetime.hashCode() : result;
        result = mainPrice != null ? 31 * result + mainPrice.hashCode() : result;
        result = textColor != null ? 31 * result + textColor.hashCode() : result;
        result = bgColor != null ? 31 * result + bgColor.hashCode() : result;
        result = 31 * result + (saved ? 1: 0);
        result = 31 * result + imageFromTop;
        return result;
    }

    @Override
    public boolean areItemsTheSame(FeedItem other) {
        // Both FeedItem's sameness check and equals must pass, so rows of one class match by
        // innerId only after the base check agrees.
        return super.areItemsTheSame(other) && equals(other);
    }

    @Override
    public Object getChangePayload(FeedItem other) {
        // The instanceof test guards the cast. Example: two rows of one kind with the same id,
        // saved false then true, give Payload.FAVORITE_CHANGED; any other difference defers to
        // BaseItem, whose check casts after comparing kinds.
        if (other instanceof BaseOfferItem) {
            BaseOfferItem feedOfferItem = (BaseOfferItem) other;
            if (getViewKind() == other.getViewKind()
                    && TextUtils.equals(getItemId(), feedOfferItem.getItemId())
                    && isSaved() != feedOfferItem.isSaved()) {
                return Payload.FAVORITE_CHANGED;
            }
        }
        return super.getChangePayload(other);
    }

    /**
     * Re-declared abstract so that each offer subclass must name its own kind instead of
     * inheriting BaseItem's 400.
     */
    @Override
    public abstract int getViewKind();

}
