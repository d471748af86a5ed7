/*
 * Names the transfer directions UPLOAD, DOWNLOAD and ANY.
 */
package com.solrevik.button.network.amazon.button;

public enum TransferType {
    UPLOAD, DOWNLOAD, ANY;

    /**
     * Matching ignores case, so "download" gives DOWNLOAD. Unknown text throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static TransferType getType(String tType) {
        if (tType.equalsIgnoreCase(UPLOAD.toString())) {
            return UPLOAD;
        } else if (tType.equalsIgnoreCase(DOWNLOAD.toString())) {
            return DOWNLOAD;
        } else if (tType.equalsIgnoreCase(ANY.toString())) {
            return ANY;
        }
        throw new IllegalArgumentException("Type " + tType + " is not a recognized type");
    }
}
