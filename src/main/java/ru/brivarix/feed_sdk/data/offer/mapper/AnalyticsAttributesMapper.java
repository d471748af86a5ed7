/*
 * Builds an AnalyticsAttributesEntity from domain AnalyticsAttributes by copying the cluster,
 * partner, template and trigger values one field at a time. DataOfferMapper calls it for an
 * offer's analytics block.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.AnalyticsAttributesEntity;
import ru.brivarix.feed_sdk.domain.offer.model.AnalyticsAttributes;

public class AnalyticsAttributesMapper {

    public static AnalyticsAttributesEntity toAnalyticsAttributesEntity(AnalyticsAttributes analyticsAttributes) {
        // A null input returns null, so an offer without analytics keeps a null entity field.
        if (analyticsAttributes == null) return null;

        AnalyticsAttributesEntity analyticsAttributesEntity = new AnalyticsAttributesEntity();
        analyticsAttributesEntity.setClusterId(analyticsAttributes.getClusterId());
        analyticsAttributesEntity.setOfferPartner(analyticsAttributes.getOfferPartner());
        analyticsAttributesEntity.setTemplateId(analyticsAttributes.getTemplateId());
        analyticsAttributesEntity.setTriggerId(analyticsAttributes.getTriggerId());

        return analyticsAttributesEntity;
    }
}
