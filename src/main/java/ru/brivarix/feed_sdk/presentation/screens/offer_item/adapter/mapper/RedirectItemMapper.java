/*
 * Chooses which list item represents a redirect model, checking in a fixed order: an internal link
 * first, then a button, then plain text.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.mapper;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.ActionItem2;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.InviteItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.RedirectTextItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;

public class RedirectItemMapper {

    public static AdapterItemBase create(RedirectViewModel model, boolean isTelco) {
        // A model that is both an internal link and a button becomes ActionItem2, since this test
        // runs first, while an external link that is not a button falls to RedirectTextItem.
        // isTelco picks which R.integer resource id, not its value, is passed as the hover
        // transparency.
        if (model.isLink() && !model.isExternalLink()) {
            return new ActionItem2(model.getText(),
                    model.getTextColor(),
                    model.getBtnColor(),
                    isTelco ?
                            R.integer.hover_telco_button_transparency_percents : R.integer.hover_default_transparency_percents,
                    model.isActive());
        } else if (model.isButton()) {
            return new InviteItem(model.getText(),
                    model.getTextColor(),
                    model.getBtnColor(),
                    model.hasBackgroundColor(),
                    model.getTypeLink(),
                    model.isActive());
        } else {
            return new RedirectTextItem(model.getText(),
                    model.getTextColor());
        }
    }
}
