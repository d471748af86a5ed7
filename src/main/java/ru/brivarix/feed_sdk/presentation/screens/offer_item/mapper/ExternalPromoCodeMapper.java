/*
 * Maps an external promo code between domain and view-model form, copying code, package id, used
 * flag, issue and creation dates, and id. Single items go both ways, and PromoCodeMapper uses them
 * to convert one code at a time. The list method goes from view models to domain objects only.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.ExternalPromoCode;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExternalPromoCodeViewModel;

public class ExternalPromoCodeMapper {

    public static ExternalPromoCodeViewModel toViewModel(ExternalPromoCode externalPromoCode){
        ExternalPromoCodeViewModel externalPromoCodeViewModel = null;
        if(externalPromoCode!=null){
            externalPromoCodeViewModel = new ExternalPromoCodeViewModel();
            externalPromoCodeViewModel.setCode(externalPromoCode.getCode());
            externalPromoCodeViewModel.setPackageId(externalPromoCode.getPackageId());
            // Both directions copy the same six fields, so a field added to one model needs adding
            // to both methods to make the round trip.
            externalPromoCodeViewModel.setIsUsed(externalPromoCode.getIsUsed());
            externalPromoCodeViewModel.setDateOfIssue(externalPromoCode.getDateOfIssue());
            externalPromoCodeViewModel.setCreatedDate(externalPromoCode.getCreatedDate());
            externalPromoCodeViewModel.setId(externalPromoCode.getId());
        }
        return externalPromoCodeViewModel;
    }

    public static ExternalPromoCode toDomain(ExternalPromoCodeViewModel externalPromoCodeViewModel){
        ExternalPromoCode code = null;
        if(externalPromoCodeViewModel!=null){
            code = new ExternalPromoCode();
            code.setCode(externalPromoCodeViewModel.getCode());
            code.setPackageId(externalPromoCodeViewModel.getPackageId());
            code.setIsUsed(externalPromoCodeViewModel.getIsUsed());
            code.setDateOfIssue(externalPromoCodeViewModel.getDateOfIssue());
            code.setCreatedDate(externalPromoCodeViewModel.getCreatedDate());
            code.setId(externalPromoCodeViewModel.getId());
        }
        return code;
    }

    public static List<ExternalPromoCode> toDomains(List<ExternalPromoCodeViewModel> externalPromoCodeViewModels){
        List<ExternalPromoCode> externalPromoCodes;
        if(externalPromoCodeViewModels!=null && !externalPromoCodeViewModels.isEmpty()){
            externalPromoCodes = new ArrayList<>();
            for(ExternalPromoCodeViewModel externalPromoCodeViewModel: externalPromoCodeViewModels){
                externalPromoCodes.add(toDomain(externalPromoCodeViewModel));
            }
        }
        else{
            externalPromoCodes = Collections.emptyList();
        }
        return externalPromoCodes;
    }
}
