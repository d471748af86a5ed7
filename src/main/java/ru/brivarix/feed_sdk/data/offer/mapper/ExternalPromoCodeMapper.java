/*
 * Copies an ExternalPromoCode field by field into an ExternalPromoCodeEntity: code, package id,
 * used flag, issue date, creation date and id. PromocodeMapper calls it for a promocode's nested
 * external code.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.ExternalPromoCodeEntity;
import ru.brivarix.feed_sdk.domain.offer.model.ExternalPromoCode;

public class ExternalPromoCodeMapper {

    public static ExternalPromoCodeEntity toExternalPromoCodeEntity(ExternalPromoCode externalPromoCode) {
        // Null maps to null, which leaves the parent promocode entity without an external code.
        if (externalPromoCode == null) return null;

        ExternalPromoCodeEntity externalPromoCodeEntity = new ExternalPromoCodeEntity();

        externalPromoCodeEntity.setCode(externalPromoCode.getCode());
        externalPromoCodeEntity.setPackageId(externalPromoCode.getPackageId());
        externalPromoCodeEntity.setIsUsed(externalPromoCode.getIsUsed());
        externalPromoCodeEntity.setDateOfIssue(externalPromoCode.getDateOfIssue());
        externalPromoCodeEntity.setCreatedDate(externalPromoCode.getCreatedDate());
        externalPromoCodeEntity.setId(externalPromoCode.getId());

        return externalPromoCodeEntity;
    }
}
