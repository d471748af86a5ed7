/*
 * Declares what the new-call presenter asks its screen to display. This includes contact lists, a
 * contact's numbers, the chosen call target, VeonOut SMS info and permission, loading and error
 * states. EMPTY ignores every call and is the presenter's view before attach and after detach.
 */
package com.solrevik.button.stories.conversation.presenters.newcall;

import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.util.List;

public interface NewCallViewState {
    /**
     * No-op screen, so presenter callbacks that arrive while no real screen is attached are
     * dropped.
     */
    NewCallViewState EMPTY = new NewCallViewState() {
        @Override
        public void showContacts(List<CombinedContact> items) {
        }

        @Override
        public void showPermissionRequest() {
        }

        @Override
        public void showPermissionDenied() {
        }

        @Override
        public void showLines(List<Pair<String, String>> items, long contactId, String name, String photoUri) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showSelectedUser(Pair<String, String> user, String photoUri, long contactId) {
        }

        @Override
        public void showError() {
        }

        @Override
        public void showVeonOutInfo(VeonOutUsageModel info, InternalContactRaw profile) {
        }

        @Override
        public void showSmsUnavailable() {
        }
    };
    /**
     * NewCallPresenter passes a pair with an empty first element and the target number second. It
     * also passes the contact's first name as photoUri.
     */
    void showSelectedUser(Pair<String, String> user, String photoUri, long contactId);

    /**
     * Called only when SMS is present and its leftover is non-zero. profile may be null when no
     * raw contact row was found.
     */
    void showVeonOutInfo(VeonOutUsageModel info, InternalContactRaw profile);

    void showContacts(List<CombinedContact> items);

    /**
     * Each item pairs a phone number with its verified value. NewCallPresenter passes the display
     * name or null as name, and the first name as photoUri.
     */
    void showLines(List<Pair<String, String>> items,
                   long userId,
                   String name,
                   String photoUri);

    void showPermissionRequest();

    void showPermissionDenied();

    void showLoading();

    void hideProgress();

    /**
     * Shown when the usage model has SMS absent or a zero SMS leftover.
     */
    void showSmsUnavailable();

    /**
     * The presenter calls this on failures and unavailable calls, and also together with
     * showLoading.
     */
    void showError();
}
