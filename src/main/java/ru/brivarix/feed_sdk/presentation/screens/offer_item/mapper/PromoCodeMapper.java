/*
 * Maps a promo code between domain and view-model form, copying type, campaign id, package id and
 * code, and converting the nested external promo code through ExternalPromoCodeMapper.
 * DataOfferMapper calls both methods for an offer's promo code, and null input gives null in
 * either direction.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Promocode;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoCodeViewModel;

public class PromoCodeMapper {

    public static PromoCodeViewModel toViewModel(Promocode promocode){
        PromoCodeViewModel promoCodeViewModel = null;
        if(promocode!=null){
            promoCodeViewModel = new PromoCodeViewModel();
            promoCodeViewModel.setType(promocode.getType());
            promoCodeViewModel.setCampaignId(promocode.getCampaignId());
            promoCodeViewModel.setPackageId(promocode.getPackageId());
            promoCodeViewModel.setCode(promocode.getCode());
            // An offer without an external code gets null here, because
            // ExternalPromoCodeMapper.toViewModel returns null for null.
            promoCodeViewModel.setExternalPromocodeViewModel(ExternalPromoCodeMapper.toViewModel(promocode.getExternalPromoCode()));
        }
        return promoCodeViewModel;
    }

    public static Promocode toDomain(PromoCodeViewModel promoCodeViewModel){
        Promocode promocode = null;
        if(promoCodeViewModel!=null){
            promocode = new Promocode();
            promocode.setType(promoCodeViewModel.getType());
            promocode.setCampaignId(promoCodeViewModel.getCampaignId());
            promocode.setPackageId(promoCodeViewModel.getPackageId());
            promocode.setCode(promoCodeViewModel.getCode());
            promocode.setExternalPromoCode(ExternalPromoCodeMapper.toDomain(promoCodeViewModel.getExternalPromocodeViewModel()));
        }
        return promocode;
    }
}
