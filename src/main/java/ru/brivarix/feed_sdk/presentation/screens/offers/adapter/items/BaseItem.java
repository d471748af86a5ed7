/*
 * Base list row for the offers adapter, holding an offer's ids, type, saved flag, source and
 * padding, with a default view kind of 400. Its getChangePayload lets the list update only the
 * favorite state when a row with the same id and kind flips its saved flag.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public class BaseItem extends FeedItem {
    protected String innerId;
    protected String type;
    protected String offerType;
    protected boolean saved;
    protected OfferSDK.OfferSource offerSource;
    /**
     * The padding fields stay 0 until setPadding is called; the getters below only report them.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public BaseItem() {
    }

    public BaseItem(String innerId, String type, String offerType, boolean saved) {
        this.innerId = innerId;
        this.type = type;
        this.offerType = offerType;
        this.saved = saved;
    }

    public void setOfferSource(OfferSDK.OfferSource offerSource) {
        this.offerSource = offerSource;
    }

    public String getInnerId() {
        return innerId;
    }

    public String getType() {
        return type;
    }

    public String getOfferType() {
        return offerType;
    }

    /**
     * Row identity is the inner id; BaseOfferItem keeps a separate itemId field that this getter
     * does not read.
     */
    public String getItemId() {
        return innerId;
    }

    public boolean isSaved() {
        return saved;
    }

    @Override
    public int getViewKind() {
        return 400;
    }

    @Override
    public Object getChangePayload(FeedItem other) {
        // The cast below relies on equal view kinds meaning both rows are BaseItems. Example:
        // equal ids, saved true here and false in other, gives FAVORITE_CHANGED; equal saved flags
        // fall through to FeedItem's default.
        if (getViewKind() == other.getViewKind()) {
            BaseItem feedOfferItem = (BaseItem) other;
            if (TextUtils.equals(getItemId(), feedOfferItem.getItemId())
                    && isSaved() != feedOfferItem.isSaved()) {
                return BaseOfferView.Payload.FAVORITE_CHANGED;
            }
        }
        return super.getChangePayload(other);
    }

    /** The row's padding in pixels, as the screen that lists it sets it. */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }
}
