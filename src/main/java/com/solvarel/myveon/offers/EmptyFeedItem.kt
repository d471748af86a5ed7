package com.solvarel.myveon.offers

/**
 * The only placeholder item, so it can be compared by identity. (A Kotlin object: a Java class
 * cannot extend the sealed OfferViewModel.)
 */
object EmptyFeedItem : OfferViewModel(Long.MIN_VALUE, 0)
