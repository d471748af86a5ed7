/*
 * Callback contract that receives an updated OfferViewModel2 together with a long id.
 */
package com.solvarel.home.chat;

public interface UserUpdateListener {
    void onUserUpdated(OfferViewModel2 offer, long id);
}
