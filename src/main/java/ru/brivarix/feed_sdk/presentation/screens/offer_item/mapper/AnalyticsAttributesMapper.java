/*
 * Copies the four analytics attributes (cluster id, offer partner, template id and trigger id)
 * between the domain object and its view model in either direction, so the values go to the screen
 * and back. A null argument yields null rather than an empty object, and DataOfferMapper passes
 * that null straight into the offer.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.AnalyticsAttributes;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AnalyticsAttributesModel;

public class AnalyticsAttributesMapper {

    public static AnalyticsAttributesModel toViewModel(AnalyticsAttributes attributes) {
        AnalyticsAttributesModel attributesModel = null;
        if (attributes != null) {
            attributesModel = new AnalyticsAttributesModel();
            attributesModel.setClusterId(attributes.getClusterId());
            attributesModel.setOfferPartner(attributes.getOfferPartner());
            attributesModel.setTemplateId(attributes.getTemplateId());
            attributesModel.setTriggerId(attributes.getTriggerId());
        }
        return attributesModel;
    }

    /**
     * Mirrors toViewModel, with the same four fields in the same order, so a field added to one
     * method must be added to both.
     */
    public static AnalyticsAttributes toDomain(AnalyticsAttributesModel attributesModel) {
        AnalyticsAttributes analyticsAttributes = null;
        if (attributesModel != null) {
            analyticsAttributes = new AnalyticsAttributes();
            analyticsAttributes.setClusterId(attributesModel.getClusterId());
            analyticsAttributes.setOfferPartner(attributesModel.getOfferPartner());
            analyticsAttributes.setTemplateId(attributesModel.getTemplateId());
            analyticsAttributes.setTriggerId(attributesModel.getTriggerId());
        }
        return analyticsAttributes;
    }
}
