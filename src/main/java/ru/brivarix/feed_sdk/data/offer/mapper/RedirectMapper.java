/*
 * Converts a domain Redirect into a RedirectEntity by copying url, text, type, colors, link types,
 * campaign and package ids, and the fixed-position flag; null maps to null.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.RedirectEntity;
import ru.brivarix.feed_sdk.domain.offer.model.Redirect;

public class RedirectMapper {

    public static RedirectEntity toRedirectEntity(Redirect redirect) {
        if (redirect == null) return null;

        RedirectEntity redirectEntity = new RedirectEntity();
        redirectEntity.setUrl(redirect.getUrl());
        redirectEntity.setText(redirect.getText());
        redirectEntity.setType(redirect.getType());
        redirectEntity.setBtnColor(redirect.getBtnColor());
        redirectEntity.setTextColor(redirect.getTextColor());
        redirectEntity.setTypeLink(redirect.getTypeLink());
        // Both the general link type and the Android-specific one are copied, and neither replaces
        // the other.
        redirectEntity.setTypeLinkAndroid(redirect.getTypeLinkAndroid());
        redirectEntity.setCampaignId(redirect.getCampaignId());
        redirectEntity.setPackageId(redirect.getPackageId());
        redirectEntity.setHaveFixedPosition(redirect.isHaveFixedPosition());

        return redirectEntity;
    }
}
