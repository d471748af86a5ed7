/*
 * Converts the full content of an offer between its domain object and its view model, copying
 * plain fields directly and passing each nested part to the mapper for that part. Channel,
 * redirect, promo code, extra parameters, feed item groups, video, audio, save button, feedback,
 * comments and analytics attributes each go through their own mapper in both directions, so
 * changes to a nested model belong in that mapper. The two methods set the same properties in
 * nearly the same order, and keeping them aligned is what lets a field survive a round trip to the
 * view model and back.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.DataOffer;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.screens.comments.mapper.CommentMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;

public class DataOfferMapper {

    /**
     * Returns null for a null offer. Scalars such as id, title, dates, colours, flags and counts
     * are assigned as they are. The extra parameter, feed item group and audio lists come from
     * mappers that give an empty list rather than null when the offer has none.
     */
    public static DataOfferViewModel toViewModel(DataOffer dataOffer){
        DataOfferViewModel dataOfferViewModel = null;
        if(dataOffer !=null){
            dataOfferViewModel = new DataOfferViewModel();
            dataOfferViewModel.setId(dataOffer.getId());
            dataOfferViewModel.setTitle(dataOffer.getTitle());
            dataOfferViewModel.setStartDatetime(dataOffer.getStartDatetime());
            dataOfferViewModel.setEndDatetime(dataOffer.getEndDatetime());
            dataOfferViewModel.setMainPrice(dataOffer.getMainPrice());
            dataOfferViewModel.setBgImageUrl(dataOffer.getBgImageUrl());
            dataOfferViewModel.setBgColor(dataOffer.getBgColor());
            dataOfferViewModel.setShortDescription(dataOffer.getShortDescription());
            dataOfferViewModel.setDescription(dataOffer.getDescription());
            dataOfferViewModel.setTextColor(dataOffer.getTextColor());
            dataOfferViewModel.setTextColor(dataOffer.getTextColor());
            // ChannelMapper is imported from the channel_item screen's package, and its
            // toViewModel and toChannel pair handles both directions here.
            dataOfferViewModel.setChannel(ChannelMapper.toViewModel(dataOffer.getChannel()));
            dataOfferViewModel.setRedirectViewModel(RedirectMapper.toRedirectViewModel(dataOffer.getRedirect()));
            dataOfferViewModel.setPromocodeViewModel(PromoCodeMapper.toViewModel(dataOffer.getPromocode()));
            dataOfferViewModel.setExtraParameterViewModels(ExtraParameterMapper.toViewModels(dataOffer.getExtraParameters()));
            dataOfferViewModel.setFeedItemGroupViewModels(FeedItemGroupMapper.toViewModels(dataOffer.getFeedItemGroups()));
            dataOfferViewModel.setVideoViewModel(VideoMapper.toVideoViewModel(dataOffer.getVideo()));
            dataOfferViewModel.setAudioViewModels(AudioMapper.toViewModels(dataOffer.getAudios()));
            dataOfferViewModel.setSaved(dataOffer.isSaved());
            dataOfferViewModel.setShowSaveButton(dataOffer.isShowSaveButton());
            dataOfferViewModel.setSaveButtonViewModel(SaveButtonMapper.toSaveButtonViewModel(dataOffer.getSaveButton()));
            dataOfferViewModel.setImageFromTop(dataOffer.getImageFromTop());
            dataOfferViewModel.setBadge(dataOffer.getBadge());
            dataOfferViewModel.setFeedbackViewModel(FeedbackMapper.toViewModel(dataOffer.getFeedback()));
            dataOfferViewModel.setOfferPartner(dataOffer.getOfferPartner());
            dataOfferViewModel.setCommentsCount(dataOffer.getCommentsCount());
            dataOfferViewModel.setCommentsEnabled(dataOffer.isCommentsEnabled());
            dataOfferViewModel.setComments(new CommentMapper().mapList(dataOffer.getComments()));
            dataOfferViewModel.setAnalyticsAttributes(AnalyticsAttributesMapper.toViewModel(dataOffer.getAnalyticsAttributes()));
        }
        return dataOfferViewModel;
    }

    public static DataOffer toDomain(DataOfferViewModel dataOfferViewModel){
        DataOffer dataOffer = null;
        if(dataOfferViewModel!=null){
            dataOffer = new DataOffer();
            dataOffer.setId(dataOfferViewModel.getId());
            dataOffer.setTitle(dataOfferViewModel.getTitle());
            dataOffer.setStartDatetime(dataOfferViewModel.getStartDatetime());
            dataOffer.setEndDatetime(dataOfferViewModel.getEndDatetime());
            // The price is read back through getParcedMainPrice, not the plain getter that pairs
            // with setMainPrice in toViewModel, so the domain offer stores whatever form that
            // getter returns.
            dataOffer.setMainPrice(dataOfferViewModel.getParcedMainPrice());
            dataOffer.setBgImageUrl(dataOfferViewModel.getBgImageUrl());
            dataOffer.setBgColor(dataOfferViewModel.getBgColor());
            dataOffer.setShortDescription(dataOfferViewModel.getShortDescription());
            dataOffer.setDescription(dataOfferViewModel.getDescription());
            dataOffer.setTextColor(dataOfferViewModel.getTextColor());
            dataOffer.setTextColor(dataOfferViewModel.getTextColor());
            dataOffer.setChannel(ChannelMapper.toChannel(dataOfferViewModel.getChannel()));
            dataOffer.setRedirect(RedirectMapper.toRedirect(dataOfferViewModel.getRedirectViewModel()));
            dataOffer.setPromocode(PromoCodeMapper.toDomain(dataOfferViewModel.getPromocodeViewModel()));
            dataOffer.setExtraParameters(ExtraParameterMapper.toDomains(dataOfferViewModel.getExtraParameterViewModels()));
            dataOffer.setFeedItemGroups(FeedItemGroupMapper.toDomains(dataOfferViewModel.getFeedItemGroupViewModels()));
            dataOffer.setVideo(VideoMapper.toVideo(dataOfferViewModel.getVideoViewModel()));
            dataOffer.setAudios(AudioMapper.toDomains(dataOfferViewModel.getAudioViewModels()));
            dataOffer.setSaved(dataOfferViewModel.isSaved());
            dataOffer.setShowSaveButton(dataOfferViewModel.isShowSaveButton());
            dataOffer.setSaveButton(SaveButtonMapper.toSaveButton(dataOfferViewModel.getSaveButtonViewModel()));
            dataOffer.setImageFromTop(dataOfferViewModel.getImageFromTop());
            dataOffer.setBadge(dataOfferViewModel.getBadge());
            dataOffer.setFeedback(FeedbackMapper.toDomain(dataOfferViewModel.getFeedbackViewModel()));
            dataOffer.setOfferPartner(dataOfferViewModel.getOfferPartner());
            dataOffer.setCommentsCount(dataOfferViewModel.getCommentsCount());
            dataOffer.setCommentsEnabled(dataOfferViewModel.isCommentsEnabled());
            dataOffer.setComments(new CommentMapper().reverseList(dataOfferViewModel.getComments()));
            dataOffer.setAnalyticsAttributes(AnalyticsAttributesMapper.toDomain(dataOfferViewModel.getAnalyticsAttributes()));
        }
        return dataOffer;
    }
}
