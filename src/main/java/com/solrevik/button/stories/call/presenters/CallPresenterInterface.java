/*
 * Contract between call screens and their presenter: attaching and detaching a view, loading user
 * info by seq, call actions, mute and speaker queries, hold re-check, switching calls, opening
 * chat and rating. NONE implements every method as a no-op, so callers can hold it instead of
 * null.
 */
package com.solrevik.button.stories.call.presenters;

import android.content.Context;

import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;

public interface CallPresenterInterface {
    /**
     * Attach presenter to view
     *
     * @param view view interface:
     */
    void attachView(Context context, CallViewInterface view);

    /**
     * Detach from view lifecycle
     */
    void detachView(Context context);

    /**
     * Get user info by the seq
     */
    void getUserInfo(final Context context, String seq, boolean needRequest);

    void cancelCallPressed();

    void declineCallPressed();

    void acceptCallPressed();

    void speakerClicked();

    void muteClicked();

    boolean isMuted();

    boolean isSpeakerOff();

    /**
     * Asks the presenter to re-show the hold screen if a hold is currently active.
     */
    void checkHold();

    void switchToCall(CallEntity call);

    void showUserConversation(String seq);

    /**
     * The rating is kept by the presenter until sendCallRating sends and clears it.
     */
    void setCurrentRating(CallLabel rating);

    CallLabel getCurrentRating();

    void sendCallRating();

    /**
     * Queries return false or null, so a caller holding NONE sees an unmuted, speaker-on state
     * with no pending rating.
     */
    CallPresenterInterface NONE = new CallPresenterInterface() {
        @Override
        public void attachView(Context context, CallViewInterface userInfoViewInterface) {

        }

        @Override
        public void detachView(Context context) {

        }

        @Override
        public void getUserInfo(Context context, String seq, boolean needRequest) {

        }

        @Override
        public void cancelCallPressed() {

        }

        @Override
        public void declineCallPressed() {

        }

        @Override
        public void acceptCallPressed() {

        }

        @Override
        public void speakerClicked() {

        }

        @Override
        public void muteClicked() {

        }

        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public boolean isSpeakerOff() {
            return false;
        }

        @Override
        public void checkHold() {

        }

        @Override
        public void switchToCall(CallEntity call) {

        }

        @Override
        public void showUserConversation(String seq) {

        }

        @Override
        public void setCurrentRating(CallLabel rating) {

        }

        @Override
        public CallLabel getCurrentRating() {
            return null;
        }

        @Override
        public void sendCallRating() {

        }
    };
}
