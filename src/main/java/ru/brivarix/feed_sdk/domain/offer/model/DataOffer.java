package ru.brivarix.feed_sdk.domain.offer.model;

import java.io.Serializable;
import java.util.List;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;

/**
 * The data block of an offer.
 */
public class DataOffer implements Serializable {
    private String id;
    private String title;
    private String startDatetime;
    private String endDatetime;
    private String mainPrice;
    private String bgImageUrl;
    private String bgColor;
    private String shortDescription;
    private String description;
    private String textColor;
    private Channel channel;
    private Redirect redirect;
    private Promocode promocode;
    private List<ExtraParameter> extraParameters;
    private List<FeedItemGroup> feedItemGroups;
    private Video video;
    private List<Audio> audios;
    private boolean saved;
    private boolean showSaveButton;
    private SaveButton saveButton;
    private int imageFromTop;
    private Feedback feedback;
    private String offerPartner;
    private String badge;
    private List<UserCommentData> comments;
    private int commentsCount;
    private boolean commentsEnabled;
    private AnalyticsAttributes analyticsAttributes;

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

    public String getMainPrice() {
        return mainPrice;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Redirect getRedirect() {
        return redirect;
    }

    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
    }

    public Promocode getPromocode() {
        return promocode;
    }

    public void setPromocode(Promocode promocode) {
        this.promocode = promocode;
    }

    public List<ExtraParameter> getExtraParameters() {
        return extraParameters;
    }

    public void setExtraParameters(List<ExtraParameter> extraParameters) {
        this.extraParameters = extraParameters;
    }

    public List<FeedItemGroup> getFeedItemGroups() {
        return feedItemGroups;
    }

    public void setFeedItemGroups(List<FeedItemGroup> feedItemGroups) {
        this.feedItemGroups = feedItemGroups;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isShowSaveButton() {
        return showSaveButton;
    }

    public void setShowSaveButton(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
    }

    public SaveButton getSaveButton() {
        return saveButton;
    }

    public void setSaveButton(SaveButton saveButton) {
        this.saveButton = saveButton;
    }

    public int getImageFromTop() {
        return imageFromTop;
    }

    public void setImageFromTop(int imageFromTop) {
        this.imageFromTop = imageFromTop;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public String getOfferPartner() {
        return offerPartner;
    }

    public void setOfferPartner(String offerPartner) {
        this.offerPartner = offerPartner;
    }

    public List<UserCommentData> getComments() {
        return comments;
    }

    public void setComments(List<UserCommentData> comments) {
        this.comments = comments;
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

    public AnalyticsAttributes getAnalyticsAttributes() {
        return analyticsAttributes;
    }

    public void setAnalyticsAttributes(AnalyticsAttributes analyticsAttributes) {
        this.analyticsAttributes = analyticsAttributes;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
