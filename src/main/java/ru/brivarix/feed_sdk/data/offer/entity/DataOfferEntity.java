package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.comment.entity.CommentEntity;
import ru.brivarix.feed_sdk.data.offer.OfferData;

/**
 * The data block of an offer as the feed server sends it.
 */
public class DataOfferEntity implements OfferData {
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
    private ChannelEntity channel;
    @SerializedName("redirect")
    private RedirectEntity redirectEntity;
    @SerializedName("promocode")
    private PromocodeEntity promocodeEntity;
    @SerializedName("extraParameters")
    private List<ExtraParameterEntity> extraParameterEntities;
    @SerializedName("feedItemGroups")
    private List<FeedItemGroupEntity> feedItemGroupEntities;
    @SerializedName("video")
    private VideoEntity videoEntity;
    @SerializedName("audios")
    private List<AudioEntity> audioEntities;
    private boolean saved;
    private boolean showSaveButton;
    @SerializedName("saveButton")
    private SaveButtonEntity saveButtonEntity;
    private int imageFromTop;
    @SerializedName("feedback")
    private FeedbackEntity feedbackEntity;
    private String offerPartner;
    private List<CommentEntity> comments;
    private int commentsCount;
    private boolean commentsEnabled;
    private AnalyticsAttributesEntity analyticsAttributes;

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

    public ChannelEntity getChannel() {
        return channel;
    }

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    public RedirectEntity getRedirectEntity() {
        return redirectEntity;
    }

    public void setRedirectEntity(RedirectEntity redirectEntity) {
        this.redirectEntity = redirectEntity;
    }

    public PromocodeEntity getPromocodeEntity() {
        return promocodeEntity;
    }

    public void setPromocodeEntity(PromocodeEntity promocodeEntity) {
        this.promocodeEntity = promocodeEntity;
    }

    public List<ExtraParameterEntity> getExtraParameterEntities() {
        return extraParameterEntities;
    }

    public void setExtraParameterEntities(List<ExtraParameterEntity> extraParameterEntities) {
        this.extraParameterEntities = extraParameterEntities;
    }

    public List<FeedItemGroupEntity> getFeedItemGroupEntities() {
        return feedItemGroupEntities;
    }

    public void setFeedItemGroupEntities(List<FeedItemGroupEntity> feedItemGroupEntities) {
        this.feedItemGroupEntities = feedItemGroupEntities;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public List<AudioEntity> getAudioEntities() {
        return audioEntities;
    }

    public void setAudioEntities(List<AudioEntity> audioEntities) {
        this.audioEntities = audioEntities;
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

    public SaveButtonEntity getSaveButtonEntity() {
        return saveButtonEntity;
    }

    public void setSaveButtonEntity(SaveButtonEntity saveButtonEntity) {
        this.saveButtonEntity = saveButtonEntity;
    }

    public int getImageFromTop() {
        return imageFromTop;
    }

    public void setImageFromTop(int imageFromTop) {
        this.imageFromTop = imageFromTop;
    }

    public FeedbackEntity getFeedbackEntity() {
        return feedbackEntity;
    }

    public void setFeedbackEntity(FeedbackEntity feedbackEntity) {
        this.feedbackEntity = feedbackEntity;
    }

    public String getOfferPartner() {
        return offerPartner;
    }

    public void setOfferPartner(String offerPartner) {
        this.offerPartner = offerPartner;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentEntity> comments) {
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

    public AnalyticsAttributesEntity getAnalyticsAttributes() {
        return analyticsAttributes;
    }

    public void setAnalyticsAttributes(AnalyticsAttributesEntity analyticsAttributes) {
        this.analyticsAttributes = analyticsAttributes;
    }

    @Override
    public String getParcedMainPrice() {
        return mainPrice;
    }
}
