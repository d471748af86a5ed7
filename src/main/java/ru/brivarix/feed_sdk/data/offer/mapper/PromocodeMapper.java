/*
 * Builds a PromocodeEntity from a domain Promocode by copying type, campaign id, package id and
 * code.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.PromocodeEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Promocode;

public class PromocodeMapper {

    public static PromocodeEntity toPromocodeEntity(Promocode promocode) {
        if (promocode == null) return null;

        PromocodeEntity promocodeEntity = new PromocodeEntity();
        promocodeEntity.setType(promocode.getType());
        promocodeEntity.setCampaignId(promocode.getCampaignId());
        promocodeEntity.setPackageId(promocode.getPackageId());
        promocodeEntity.setCode(promocode.getCode());
        // The nested external code goes through ExternalPromoCodeMapper, so a missing one stays
        // null.
        promocodeEntity.setExternalPromoCodeEntity(ExternalPromoCodeMapper.toExternalPromoCodeEntity(promocode.getExternalPromoCode()));

        return promocodeEntity;
    }
}
