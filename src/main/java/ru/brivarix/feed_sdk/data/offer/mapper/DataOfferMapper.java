/*
 * Turns a domain DataOffer into a DataOfferEntity. Scalar fields are copied directly, and every
 * nested object or list is passed to its own mapper: channel, redirect, promocode, extra
 * parameters, item groups, video, audios, save button, feedback, comments and analytics. The
 * mappers in this package return null for a null object and an empty list for a null or empty
 * list. A sparse DataOffer therefore produces an entity with those nulls and empty lists rather
 * than throwing.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.data.comment.mapper.CommentMapper;
import ru.brivarix.feed_sdk.data.offer.entity.DataOfferEntity;
import ru.brivarix.feed_sdk.domain.offer.model.DataOffer;

public class DataOfferMapper {

    public static DataOfferEntity toDataOfferEntity(DataOffer dataOffer) {
        // Returning null before anything else means no nested mapper runs for a missing offer.
        if (dataOffer == null) return null;

        DataOfferEntity dataOfferEntity = new DataOfferEntity();
        dataOfferEntity.setId(dataOffer.getId());
        dataOfferEntity.setTitle(dataOffer.getTitle());
        dataOfferEntity.setStartDatetime(dataOffer.getStartDatetime());
        dataOfferEntity.setEndDatetime(dataOffer.getEndDatetime());
        dataOfferEntity.setMainPrice(dataOffer.getMainPrice());
        dataOfferEntity.setBgImageUrl(dataOffer.getBgImageUrl());
        dataOfferEntity.setBgColor(dataOffer.getBgColor());
        dataOfferEntity.setShortDescription(dataOffer.getShortDescription());
        dataOfferEntity.setDescription(dataOffer.getDescription());
        dataOfferEntity.setTextColor(dataOffer.getTextColor());
        dataOfferEntity.setTextColor(dataOffer.getTextColor());
        dataOfferEntity.setChannel(ChannelMapper.toChannelEntity(dataOffer.getChannel()));
        dataOfferEntity.setRedirectEntity(RedirectMapper.toRedirectEntity(dataOffer.getRedirect()));
        dataOfferEntity.setPromocodeEntity(PromocodeMapper.toPromocodeEntity(dataOffer.getPromocode()));
        dataOfferEntity.setExtraParameterEntities(ExtraParameterMapper.toExtraParameterEntities(dataOffer.getExtraParameters()));
        // An offer with no groups gets an empty list here, not null.
        dataOfferEntity.setFeedItemGroupEntities(FeedItemGroupMapper.toFeedItemGroupEntities(dataOffer.getFeedItemGroups()));
        dataOfferEntity.setVideoEntity(VideoMapper.toVideoEntity(dataOffer.getVideo()));
        // AudioMapper returns an empty list when there are no audios, so this field is never null.
        dataOfferEntity.setAudioEntities(AudioMapper.toAudioEntities(dataOffer.getAudios()));
        // The saved and show-save-button flags are copied as booleans, separately from the
        // SaveButton object mapped below.
        dataOfferEntity.setSaved(dataOffer.isSaved());
        dataOfferEntity.setShowSaveButton(dataOffer.isShowSaveButton());
        dataOfferEntity.setSaveButtonEntity(SaveButtonMapper.toSaveButtonEntity(dataOffer.getSaveButton()));
        dataOfferEntity.setImageFromTop(dataOffer.getImageFromTop());
        dataOfferEntity.setFeedbackEntity(FeedbackMapper.toFeedbackEntity(dataOffer.getFeedback()));
        dataOfferEntity.setOfferPartner(dataOffer.getOfferPartner());
        // Comments are converted by CommentMapper.toEntityList, and the count is copied separately
        // from the list.
        dataOfferEntity.setComments(CommentMapper.toEntityList(dataOffer.getComments()));
        dataOfferEntity.setCommentsCount(dataOffer.getCommentsCount());
        dataOfferEntity.setCommentsEnabled(dataOffer.isCommentsEnabled());
        dataOfferEntity.setAnalyticsAttributes(AnalyticsAttributesMapper.toAnalyticsAttributesEntity(dataOffer.getAnalyticsAttributes()));

        return dataOfferEntity;
    }
}
