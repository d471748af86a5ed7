/*
 * Converts redirect data between the domain Redirect and RedirectViewModel in both directions, and
 * each method returns null for null input. The two directions do not mirror each other.
 * toRedirectViewModel copies the strings, the alias and the boolean flags. toRedirect copies only
 * the string fields from url to packageId.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.Redirect;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;

public class RedirectMapper {

    public static RedirectViewModel toRedirectViewModel(Redirect redirect) {
        if (redirect == null) {
            return null;
        }
        // This method never sets isSwitch or the external promo code on the new view model, so
        // they stay at false and null.
        RedirectViewModel redirectViewModel = new RedirectViewModel();
        redirectViewModel.setUrl(redirect.getUrl());
        redirectViewModel.setText(redirect.getText());
        redirectViewModel.setType(redirect.getType());
        redirectViewModel.setBtnColor(redirect.getBtnColor());
        redirectViewModel.setTextColor(redirect.getTextColor());
        redirectViewModel.setTypeLink(redirect.getTypeLink());
        redirectViewModel.setTypeLinkAndroid(redirect.getTypeLinkAndroid());
        redirectViewModel.setCampaignId(redirect.getCampaignId());
        redirectViewModel.setPackageId(redirect.getPackageId());
        redirectViewModel.setAlias(redirect.getAlias());
        redirectViewModel.setActive(redirect.isActive());
        // This stored flag comes from the domain and is separate from
        // RedirectType.hasBackgroundColor, which getRedirectType derives from the type string, so
        // the two can disagree.
        redirectViewModel.setHasBackgroundColor(redirect.hasBackgroundColor());
        // The domain getter is isHaveFixedPosition and the view model setter is
        // setHasFixedPosition. The value passes through unchanged.
        redirectViewModel.setHasFixedPosition(redirect.isHaveFixedPosition());
        redirectViewModel.setExternalLink(redirect.isExternalLink());
        redirectViewModel.setDynamicExternalLink(redirect.isDynamicExternalLink());
        redirectViewModel.setDeepLink(redirect.isDeepLink());
        redirectViewModel.setDynamicDeepLink(redirect.isDynamicDeepLink());
        redirectViewModel.setInviteLink(redirect.isInviteLink());
        redirectViewModel.setInternalLink(redirect.isInternalLink());
        redirectViewModel.setButton(redirect.isButton());
        redirectViewModel.setLink(redirect.isLink());
        return redirectViewModel;
    }

    public static Redirect toRedirect(RedirectViewModel redirectViewModel) {
        if (redirectViewModel == null) {
            return null;
        }
        // Only the nine string fields go back to the domain object. A view model to domain round
        // trip does not carry alias, isActive or any boolean flag.
        Redirect redirect = new Redirect();
        redirect.setUrl(redirectViewModel.getUrl());
        redirect.setText(redirectViewModel.getText());
        redirect.setType(redirectViewModel.getType());
        redirect.setBtnColor(redirectViewModel.getBtnColor());
        redirect.setTextColor(redirectViewModel.getTextColor());
        redirect.setTypeLink(redirectViewModel.getTypeLink());
        redirect.setTypeLinkAndroid(redirectViewModel.getTypeLinkAndroid());
        redirect.setCampaignId(redirectViewModel.getCampaignId());
        redirect.setPackageId(redirectViewModel.getPackageId());
        return redirect;
    }
}
