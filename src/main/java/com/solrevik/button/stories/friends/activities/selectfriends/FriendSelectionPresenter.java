/*
 * Declares the contract between a friend-picking screen and the object that keeps its selection.
 * The screen calls attach with itself, a context, previously selected ids and a limit. It then
 * forwards taps and typed numbers, reads the selection back through the getters, and calls detach
 * when done. A do-nothing instance is provided for times when no real presenter is set.
 */
package com.solrevik.button.stories.friends.activities.selectfriends;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;
import java.util.Set;

public interface FriendSelectionPresenter {
    /**
     * No-op implementation: every callback does nothing and the count is zero. getSelectedIds
     * gives an empty array and getSelectedContacts an empty list, while getSelectedNames and
     * getSelectedNumbers return null.
     */
    FriendSelectionPresenter EMPTY = new FriendSelectionPresenter() {
        @Override
        public void attach(FriendSelectionView view, Context context, Set<Long> restoredSelection, int maxSelection) {

        }

        @Override
        public void onContactClick(CombinedContact contact) {

        }

        @Override
        public void onContactSelected(CombinedContact contact) {

        }

        @Override
        public void onContactDeselected(CombinedContact contact) {

        }

        @Override
        public void startSmsOut(CombinedContact contact) {

        }

        @Override
        public void onNumberEntered(String enteredText) {

        }

        @Override
        public int getSelectedCount() {
            return 0;
        }

        @Override
        public List<String> getSelectedNames() {
            return null;
        }

        @Override
        public long[] getSelectedIds() {
            return new long[0];
        }

        @Override
        public List<String> getSelectedNumbers() {
            return null;
        }

        @Override
        public List<CombinedContact> getSelectedContacts() {
            return java.util.Collections.emptyList();
        }

        @Override
        public void detach() {

        }
    };

    /**
     * restoredSelection holds contact ids to select again on start and may be null or empty;
     * maxSelection is the count at which the view is told the limit is reached.
     */
    void attach(FriendSelectionView view,
                Context context,
                Set<Long> restoredSelection,
                int maxSelection);

    /**
     * Ends the session begun by attach; the selection is dropped and later results no longer reach
     * the screen.
     */
    void detach();

    /**
     * Flips a contact in or out of the selection, unlike the one-way select and deselect calls
     * below.
     */
    void onContactClick(CombinedContact contact);

    void onContactSelected(CombinedContact contact);

    void onContactDeselected(CombinedContact contact);

    void startSmsOut(CombinedContact contact);

    void onNumberEntered(String enteredText);

    int getSelectedCount();

    List<String> getSelectedNames();

    /** Remote ids (numbers) of the selected contacts that have a UserItem. */
    List<String> getSelectedNumbers();

    /**
     * Contact ids of the current selection, the same keys reported through the view's
     * onSelectionChanged.
     */
    long[] getSelectedIds();

    List<CombinedContact> getSelectedContacts();
}
