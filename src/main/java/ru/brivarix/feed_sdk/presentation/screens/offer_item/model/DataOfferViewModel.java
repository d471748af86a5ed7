/*
 * Carries what the offer detail screen shows for one offer: identity and texts, channel, redirect,
 * promo code, extra parameters, dates, price, colours and background image, media, save and
 * feedback state, comments and analytics attributes. Most members are plain fields with accessors.
 * Two getters build display strings: getParcedMainPrice renders the raw price through
 * HtmlUtils.toSpanned, and getShortEndDate formats the end date through DateUtils. The three lists
 * with initializers start empty, so they can be iterated before any setter runs. The comments list
 * starts null.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class DataOfferViewModel implements Serializable {

    private String id;

    private String title;

    private String description ;

    private String campaignId;

    private ChannelViewModel channel;

    private RedirectViewModel redirectViewModel;

    private PromoCodeViewModel promocodeViewModel;

    /**
     * Starts as an empty list rather than null. Calling the setter with null replaces it, and the
     * getter then returns null.
     */
    private List<ExtraParameterViewModel> extraParameterViewModels = new ArrayList<>();

    /**
     * Both dates are kept as raw strings. getShortEndDate formats endDatetime on each call, and
     * nothing in this class reads startDatetime beyond its getter.
     */
    private String startDatetime;

    private String endDatetime;

    /**
     * Raw price text that may contain markup. getMainPrice returns it as stored, while
     * getParcedMainPrice returns the plain text after rendering.
     */
    private String mainPrice;

    private String bgImageUrl;

    private String bgColor;

    private String shortDescription;

    private String textColor;

    private List<FeedItemGroupViewModel> feedItemGroupViewModels = new ArrayList<>();

    private VideoViewModel videoViewModel;

    private List<AudioViewModel> audioViewModels = new ArrayList<>();

    private SaveButtonViewModel saveButtonViewModel;

    /**
     * isSaved is kept separately from showSaveButton and from the display flag inside
     * saveButtonViewModel. The class does nothing to keep the three consistent.
     */
    private boolean isSaved;

    private boolean showSaveButton;

    private int imageFromTop;

    private FeedbackViewModel feedbackViewModel;

    private String badge;

    private String offerPartner;

    /**
     * commentsCount is set independently of the comments list size. It can hold a value while
     * comments is still null.
     */
    private int commentsCount;

    private boolean commentsEnabled;

    /**
     * Unlike the other lists this one has no initializer, so it is null until setComments runs.
     */
    private List<CommentItem> comments;

    private AnalyticsAttributesModel analyticsAttributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    /**
     * Turns the stored markup into a Spanned and then into a plain String, which drops any
     * formatting. The conversion runs again on every call.
     */
    public String getParcedMainPrice() {
        return HtmlUtils.toSpanned(mainPrice).toString();
    }

    public void setMainPrice(String mainPrice) {
        this.mainPrice = mainPrice;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns the raw price exactly as setMainPrice stored it, with no markup conversion.
     */
    public String getMainPrice() {
        return mainPrice;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public ChannelViewModel getChannel() {
        return channel;
    }

    public void setChannel(ChannelViewModel channel) {
        this.channel = channel;
    }

    public RedirectViewModel getRedirectViewModel() {
        return redirectViewModel;
    }

    public void setRedirectViewModel(RedirectViewModel redirectViewModel) {
        this.redirectViewModel = redirectViewModel;
    }

    public PromoCodeViewModel getPromocodeViewModel() {
        return promocodeViewModel;
    }

    public void setPromocodeViewModel(PromoCodeViewModel promocodeViewModel) {
        this.promocodeViewModel = promocodeViewModel;
    }

    public List<ExtraParameterViewModel> getExtraParameterViewModels() {
        return extraParameterViewModels;
    }

    public void setExtraParameterViewModels(List<ExtraParameterViewModel> extraParameterViewModels) {
        this.extraParameterViewModels = extraParameterViewModels;
    }

    public List<FeedItemGroupViewModel> getFeedItemGroupViewModels() {
        return feedItemGroupViewModels;
    }

    public void setFeedItemGroupViewModels(List<FeedItemGroupViewModel> feedItemGroupViewModels) {
        this.feedItemGroupViewModels = feedItemGroupViewModels;
    }

    public VideoViewModel getVideoViewModel() {
        return videoViewModel;
    }

    public void setVideoViewModel(VideoViewModel videoViewModel) {
        this.videoViewModel = videoViewModel;
    }

    public List<AudioViewModel> getAudioViewModels() {
        return audioViewModels;
    }

    public void setAudioViewModels(List<AudioViewModel> audioViewModels) {
        this.audioViewModels = audioViewModels;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isShowSaveButton() {
        return showSaveButton;
    }

    public void setShowSaveButton(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
    }

    public SaveButtonViewModel getSaveButtonViewModel() {
        return saveButtonViewModel;
    }

    public void setSaveButtonViewModel(SaveButtonViewModel saveButtonViewModel) {
        this.saveButtonViewModel = saveButtonViewModel;
    }

    public int getImageFromTop() {
        return imageFromTop;
    }

    public void setImageFromTop(int imageFromTop) {
        this.imageFromTop = imageFromTop;
    }

    public String getShortEndDate() {
        // An unset end date gives an empty string, so a view can bind the result directly.
        // Otherwise DateUtils.toShortDate formats the string each time it is called.
        return this.endDatetime == null ? "" : DateUtils.toShortDate(this.endDatetime);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FeedbackViewModel getFeedbackViewModel() {
        return feedbackViewModel;
    }

    public void setFeedbackViewModel(FeedbackViewModel feedbackViewModel) {
        this.feedbackViewModel = feedbackViewModel;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getOfferPartner() {
        return offerPartner;
    }

    public void setOfferPartner(String offerPartner) {
        this.offerPartner = offerPartner;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public AnalyticsAttributesModel getAnalyticsAttributes() {
        return analyticsAttributes;
    }

    public void setAnalyticsAttributes(AnalyticsAttributesModel analyticsAttributes) {
        this.analyticsAttributes = analyticsAttributes;
    }
}
