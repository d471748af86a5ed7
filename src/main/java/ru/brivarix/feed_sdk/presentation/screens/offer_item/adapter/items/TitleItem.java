/*
 * Snapshot of an offer's header data, copied field by field from an OfferViewModel at
 * construction, for the list row of view kind 193. The save button texts come from an optional
 * SaveButtonViewModel and fall back to empty strings when it is absent. Only the expanded flag
 * changes afterwards, and it stays outside equals and hashCode. getChangePayload reports a flip of
 * the saved state as FAVORITE_CHANGED, and any other difference goes to FeedItem's default.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.SaveButtonViewModel;

public class TitleItem extends AdapterItemBase {

    private final String bgImageUrl;
    private final String title;
    private final String shortDescription;
    private final String endDatetime;
    private final String mainPrice;
    private final String textColor;
    private final String bgColor;
    private final boolean saved;
    private final boolean showSaveButton;
    private final boolean saveButtonAvailable;
    private final String saveText;
    private final String savedText;
    /**
     * Starts expanded; changing it never affects equality or hashing.
     */
    private boolean expanded = true;

    /**
     * Requires item and its getData() to be non-null, or construction throws a
     * NullPointerException.
     */
    public TitleItem(OfferViewModel item) {
        this.bgImageUrl = item.getData().getBgImageUrl();
        this.title = item.getData().getTitle();
        this.shortDescription = item.getData().getShortDescription();
        this.endDatetime = item.getData().getEndDatetime();
        this.mainPrice = item.getData().getMainPrice();
        this.textColor = item.getData().getTextColor();
        this.bgColor = item.getData().getBgColor();
        this.saved = item.getData().isSaved();
        this.showSaveButton = item.getData().isShowSaveButton();
        SaveButtonViewModel saveButtonViewModel = item.getData().getSaveButtonViewModel();
        // A missing SaveButtonViewModel sets saveButtonAvailable to false and both texts to "", so
        // getSaveText and getSavedText are non-null in that case.
        this.saveButtonAvailable = saveButtonViewModel != null;
        this.saveText = saveButtonAvailable ? saveButtonViewModel.getSaveText() : "";
        this.savedText = saveButtonAvailable ? saveButtonViewModel.getSavedText() : "";
    }

    public String getTitle() {
        return title;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getMainPrice() {
        return mainPrice;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isShowSaveButton() {
        return showSaveButton;
    }

    /**
     * True only when the view model supplied a SaveButtonViewModel.
     */
    public boolean hasSaveButton() {
        return saveButtonAvailable;
    }

    public String getSaveText() {
        return saveText;
    }

    public String getSavedText() {
        return savedText;
    }

    /**
     * The three booleans are compared first as cheap checks. The strings use TextUtils.equals, so
     * null equals null, and expanded is not compared.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }

        TitleItem titleItem = (TitleItem) that;

        if (saved != titleItem.saved) return false;
        if (showSaveButton != titleItem.showSaveButton) return false;
        if (saveButtonAvailable != titleItem.saveButtonAvailable) return false;
        if (!TextUtils.equals(bgImageUrl, titleItem.bgImageUrl)) {
            return false;
        }
        if (!TextUtils.equals(title, titleItem.title)) {
            return false;
        }
        if (!TextUtils.equals(shortDescription, titleItem.shortDescription)) {
            return false;
        }
        if (!TextUtils.equals(endDatetime, titleItem.endDatetime)) {
            return false;
        }
        if (!TextUtils.equals(mainPrice, titleItem.mainPrice)) {
            return false;
        }
        if (!TextUtils.equals(textColor, titleItem.textColor)) {
            return false;
        }
        if (!TextUtils.equals(bgColor, titleItem.bgColor)) {
            return false;
        }
        if (!TextUtils.equals(saveText, titleItem.saveText)) {
            return false;
        }
        return TextUtils.equals(savedText, titleItem.savedText);

    }

    /**
     * Because null strings are skipped, unequal items can share a hash. With bgImageUrl null,
     * title null plus shortDescription "x" and title "x" plus shortDescription null both reach
     * "x".hashCode(). Equal items still hash alike, because both skip the same nulls.
     */
    @Override
    public int hashCode() {
        int result = bgImageUrl != null ? bgImageUrl.hashCode() : 0;
        // null strings are skipped entirely instead of contributing 31 * result
        if (title != null) result = 31 * result + title.hashCode();
        if (shortDescription != null) result = 31 * result + shortDescription.hashCode();
        if (endDatetime != null) result = 31 * result + endDatetime.hashCode();
        if (mainPrice != null) result = 31 * result + mainPrice.hashCode();
        if (textColor != null) result = 31 * result + textColor.hashCode();
        if (bgColor != null) result = 31 * result + bgColor.hashCode();
        result = 31 * result + (saved ? 1 : 0);
        result = 31 * result + (showSaveButton ? 1 : 0);
        result = 31 * result + (saveButtonAvailable ? 1 : 0);
        if (saveText != null) result = 31 * result + saveText.hashCode();
        if (savedText != null) result = 31 * result + savedText.hashCode();

        return result;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Must stay 193 to match TitleItemDelegate's case in ItemFactory.
     */
    @Override
    public int getViewKind() {
        return 193;
    }

    public enum Payload {
        FAVORITE_CHANGED, TOGGLE_FAVORITE_BUTTON
    }

    /**
     * The && short-circuits, so the cast to TitleItem happens only after the view kinds match. For
     * example, old saved=false and new saved=true give FAVORITE_CHANGED; TOGGLE_FAVORITE_BUTTON is
     * never returned here.
     */
    @Override
    public Object getChangePayload(FeedItem item) {
        if ((getViewKind() == item.getViewKind())
                &&
                (saved != ((TitleItem) item).saved)) {
            return Payload.FAVORITE_CHANGED;
        }

        return super.getChangePayload(item);
    }

}
