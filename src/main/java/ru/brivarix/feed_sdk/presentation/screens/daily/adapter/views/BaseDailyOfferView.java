/*
 * Base view for daily-screen offers that turns off parts of the inherited BaseOfferView binding.
 * Tag, description, end date and actions bind nothing, and bindFavorite returns false. Subclasses
 * call bindMediaOverlay to draw the image plus an audio or video play badge. The Payload enum
 * declares constants for showing and hiding a bottom progress indicator.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views;

import android.view.View;
import android.widget.ImageView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class BaseDailyOfferView<T extends BaseItem> extends BaseOfferView<T> {

    public enum Payload {
        SHOW_BOTTOM_PROGRESS,
        HIDE_BOTTOM_PROGRESS;
    }

    public BaseDailyOfferView(T item,
                              ClickListener clickListener) {
        super(item, clickListener);
    }

    /**
     * Left empty on purpose: the tag, description, end date and actions overrides all leave the
     * root view untouched.
     */
    @Override
    protected void bindTag(View root, BaseOfferItem item, int payloadCode) {

    }

    @Override
    protected void bindDescription(View root, BaseOfferItem item, int payloadCode) {
    }

    @Override
    protected void bindEndDate(View root, BaseOfferItem item, int payloadCode) {
    }

    @Override
    protected void bindActions(View root, BaseOfferItem item, int payloadCode) {

    }

    @Override
    protected boolean bindFavorite(View root, BaseOfferItem item, int payloadCode) {
        return false;
    }

    @Override
    public int getSpanCount() {
        return 400;
    }

    /**
     * Requires item.getOfferViewModel() to be non-null, since hasAudio and hasVideo are called on
     * it without a check.
     */
    protected void bindMediaOverlay(View root, BaseOfferItem item) {
        // The image binds before the overlay lookup, so layouts without overlay views still get
        // their picture.
        super.bindImage(root, item);
        View mediaOverlayLayout = root.findViewById(R.id.layout_media_overlay);
        ImageView imgMediaOverlay = (ImageView) root.findViewById(R.id.image_media_overlay);
        // If either overlay view is missing, the layout has no overlay, and the method returns
        // without changing visibility.
        if (mediaOverlayLayout == null || imgMediaOverlay == null) {
            return;
        }

        OfferViewModel offer = item.getOfferViewModel();
        // Audio takes priority. With both flags true the audio icon is shown; with audio false and
        // video true the video icon is shown; with both false the overlay is hidden.
        if (offer.hasAudio() || offer.hasVideo()) {
            imgMediaOverlay.setImageResource(
                    offer.hasAudio() ? R.drawable.ic_offers_sdk_audio_play :
                            R.drawable.ic_offers_sdk_video_play);
            mediaOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            mediaOverlayLayout.setVisibility(View.GONE);
        }
    }
}
