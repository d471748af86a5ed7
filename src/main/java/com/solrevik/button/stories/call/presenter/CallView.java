/*
 * Declares what the call presenter can ask of a call screen: binding contact and call details,
 * showing incoming, outgoing, active, second and ended states, reflecting hold, mute, speaker and
 * progress, and reporting whether it is active. NONE, a NoOpCallView, is what CallPresenterImpl
 * holds while no screen is attached, so calls made then have no effect.
 */
package com.solrevik.button.stories.call.presenter;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;

public interface CallView {

    /**
     * Shared instance; the presenter compares against it by reference to tell whether a real
     * screen is attached.
     */
    CallView NONE = new NoOpCallView();

    void bindContact(CombinedContact contact);
    void showOutgoing();
    void bindActiveCall(CallEntity currentCall);
    void showActiveCall(CallEntity currentCall);
    void setCallProgress(int state, int subState);
    /**
     * The presenter passes true for hasAnswered whenever a call rating is pending.
     */
    void setCallResult(int cause, boolean hasAnswered);
    void setAvatarBorderColor(int color);

    void setHold(boolean hold);
    void setMuted(boolean muted);
    void setSpeaker(boolean speakerOn);

    void updateCallerInfo(String buttonUser, String displayName, String phoneLabel);
    void showCallScreen();
    void showSecondCall(CallEntity secondCall);
    void closeIncoming(String buttonUser);
    void closeSecondCall(String buttonUser);

    /**
     * The presenter calls this before most updates, so a view hidden when a call ended is shown
     * again.
     */
    void setVisible(boolean nextVisible);
    void setCallEnded(String buttonUser, int cause);
    void showEndCall();

    void setRating(CallLabel callRating);


    void requestPermission();

    /**
     * False makes the presenter launch CallActivity instead of updating this view, unless it has
     * already launched one for the call.
     */
    boolean isActive();

    /**
     * Every method does nothing and isActive returns false, so presenter branches that test
     * isActive take the launch path.
     */
    class NoOpCallView implements CallView {
        @Override
        public void bindContact(CombinedContact contact) {
        }

        @Override
        public void showOutgoing() {
        }

        @Override
        public void bindActiveCall(CallEntity currentCall) {
        }

        @Override
        public void showActiveCall(CallEntity currentCall) {
        }

        @Override
        public void setCallProgress(int state, int subState) {
        }

        @Override
        public void setCallResult(int cause, boolean hasAnswered) {
        }

        @Override
        public void setHold(boolean hold) {
        }

        @Override
        public void setMuted(boolean muted) {
        }

        @Override
        public void setSpeaker(boolean speakerOn) {
        }

        @Override
        public void updateCallerInfo(String buttonUser, String displayName, String phoneLabel) {
        }

        @Override
        public void showCallScreen() {
        }

        @Override
        public void showSecondCall(CallEntity secondCall) {
        }

        @Override
        public void closeIncoming(String buttonUser) {
        }

        @Override
        public void closeSecondCall(String buttonUser) {
        }

        @Override
        public void showEndCall() {
        }

        @Override
        public void setRating(CallLabel callRating) {
        }

        @Override
        public void requestPermission() {
        }

        @Override
        public void setVisible(boolean nextVisible) {
        }

        @Override
        public void setAvatarBorderColor(int color) {
        }

        @Override
        public void setCallEnded(String buttonUser, int cause) {
        }

        @Override
        public boolean isActive() {
            return false;
        }
    }
}
