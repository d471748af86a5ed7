package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The QR code of a promo code: a "dynamicQr" code is encoded on the device from the code, any other is loaded as an image from the code url. The first extra parameter gives its caption.
 */
public class DynamicQrItem extends AdapterItemBase {
    private final String code;
    private final String type;
    private final String subtitle;
    private final String description;
    private final boolean enabled;
    private final boolean used;

    public DynamicQrItem(String code, String type, String subtitle, String description, boolean enabled, boolean used) {
        this.code = code;
        this.type = type;
        this.subtitle = subtitle;
        this.description = description;
        this.enabled = enabled;
        this.used = used;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The QR source: the text encoded, or the image url. */
    public String getTitle() {
        return code;
    }

    /** The code shown under a QR encoded on the device. */
    public String getCode() {
        return isDynamicQr() ? code : null;
    }

    public boolean isDynamicQr() {
        return "dynamicQr".equals(type);
    }

    /** A code already used shows no QR. */
    public boolean isVisible() {
        return !used;
    }

    @Override
    public int getViewKind() {
        return 171;
    }
}
