/*
 * Three size choices for an offer image, with no data attached.
 */
package com.solvarel.repositories.entities;

public enum OfferImageType {
    SMALL,
    MEDIUM,
    LARGE
}
