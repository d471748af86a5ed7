/*
 * Turns offer items into view models for the offer screen and back, passing the offer content to
 * DataOfferMapper. The forward direction also reads a set of boolean flags from OfferItem's query
 * methods, so the view model holds the type and content answers itself. The reverse direction
 * copies back the stored fields only. A list method exists for the forward direction only.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class OfferMapper {

    public static OfferViewModel toViewModel(OfferItem offerItem){
        OfferViewModel offerViewModel = null;
        if(offerItem!=null){

            offerViewModel = new OfferViewModel();

            offerViewModel.setName(offerItem.getName());
            offerViewModel.setType(offerItem.getType());
            offerViewModel.setOfferType(offerItem.getOfferType());
            offerViewModel.setRegion(offerItem.getRegion());
            offerViewModel.setId(offerItem.getId());
            offerViewModel.setInnerId(offerItem.getInnerId());
            offerViewModel.setData(DataOfferMapper.toViewModel(offerItem.getData()));
            offerViewModel.setSubgroupId(offerItem.getSubgroupId());
            offerViewModel.setFavoriteDatetime(offerItem.getFavoriteDatetime());
            offerViewModel.setDisplayType(offerItem.getFeedType());
            // Each flag comes from an OfferItem method, such as isOffer, isTelco or hasFeedback,
            // read at the moment of mapping and passed to the view model's setter.
            offerViewModel.setIsOfferType(offerItem.isOffer());
            offerViewModel.setIsFeedItemType(offerItem.isFeedItem());
            offerViewModel.setTelco(offerItem.isTelco());
            offerViewModel.setFeed(offerItem.isFeed());
            offerViewModel.setMgm(offerItem.isMgm());
            offerViewModel.setStandart(offerItem.isStandart());
            offerViewModel.setUnique(offerItem.isUnique());
            offerViewModel.setHasFeedback(offerItem.hasFeedback());
            offerViewModel.setHasAudio(offerItem.hasAudios());
            offerViewModel.setHasVideo(offerItem.hasVideo());
        }
        return offerViewModel;
    }

    public static OfferItem toDomain(OfferViewModel offerViewModel){
        OfferItem offerItem = null;
        if(offerViewModel!=null){
            offerItem = new OfferItem();
            // None of the flags set in toViewModel is written back. The domain item receives only
            // id, name, type, offer type, region, inner id, data, subgroup id, favourite time and
            // feed type.
            offerItem.setId(offerViewModel.getId());
            offerItem.setName(offerViewModel.getName());
            offerItem.setType(offerViewModel.getType());
            offerItem.setOfferType(offerViewModel.getOfferType());
            offerItem.setRegion(offerViewModel.getRegion());
            offerItem.setInnerId(offerViewModel.getInnerId());
            offerItem.setData(DataOfferMapper.toDomain(offerViewModel.getData()));
            offerItem.setSubgroupId(offerViewModel.getSubgroupId());
            offerItem.setFavoriteDatetime(offerViewModel.getFavoriteDatetime());
            offerItem.setFeedType(offerViewModel.getDisplayType());
        }
        return offerItem;
    }

    public static List<OfferViewModel> toViewModels(List<OfferItem> offerItems){
        List<OfferViewModel> offerViewModels;
        // Null or empty input gives the immutable Collections.emptyList(). A null item in the list
        // becomes a null view model at the same index.
        if(offerItems!=null && !offerItems.isEmpty()){
            offerViewModels = new ArrayList<>();
            for(OfferItem offerItem:offerItems){
                offerViewModels.add(toViewModel(offerItem));
            }
        }
        else{
            offerViewModels = Collections.emptyList();
        }
        return offerViewModels;
    }

}
