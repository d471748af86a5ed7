/*
 * Converts presentation-layer offer settings into the domain OfferMeta, turning enabled, text and
 * items into flag, label and tags. A null settings object gives a null result, so callers can pass
 * optional settings straight through.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.OfferMeta;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferSettingsViewModel;

public class OfferSettingsMapper {

    public static OfferMeta toDomain(OfferSettingsViewModel settings) {
        if (settings == null) {
            return null;
        }
        OfferMeta meta = new OfferMeta();
        meta.setFlag(settings.isEnabled());
        meta.setLabel(settings.getText());
        meta.setTags(settings.getItems());
        return meta;
    }
}
