/*
 * Declares the operations a call screen uses to drive calls: attaching and detaching itself and
 * its user, answering, declining and ending, switching calls, toggling speaker and mute, and
 * holding a call rating until it is sent. NONE implements every method as a no-op that returns
 * false or null, so it can be held as a default reference instead of null.
 */
package com.solrevik.button.stories.call.presenter;

import android.content.Context;

import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;

public interface CallPresenter {
    CallPresenter NONE = new CallPresenter() {
        @Override
        public void attachView(Context context, CallView view) {}

        @Override
        public void detachView(Context context) {}

        @Override
        public void attachUser(Context context, String buttonUser, boolean notifyContacts) {}

        @Override
        public void endCall() {}

        @Override
        public void answerCall() {}

        @Override
        public void openChat(String buttonUser) {}

        @Override
        public void decline() {}

        @Override
        public void toggleSpeaker() {}

        @Override
        public void toggleMute() {}

        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public boolean isSpeakerOn() {
            return false;
        }

        @Override
        public void setActiveCall(CallEntity call) {}

        @Override
        public void setCallRating(CallLabel callRating) {}

        @Override
        public CallLabel getCallRating() {
            return null;
        }

        @Override
        public void sendCallRating() {}

        @Override
        public void checkRecordPermission() {}
    };

    /**
     * In CallPresenterImpl, detachView removes the user listener that attachUser adds, so each
     * attachUser should be followed by a detachView.
     */
    void attachView(Context context, CallView view);
    void detachView(Context context);
    void attachUser(Context context, String buttonUser, boolean notifyContacts);

    void endCall();
    void answerCall();
    void openChat(final String buttonUser);
    void decline();
    void toggleSpeaker();
    void toggleMute();

    boolean isMuted();
    boolean isSpeakerOn();

    void setActiveCall(CallEntity call);
    /**
     * The rating stays with the presenter until sendCallRating passes it on; in CallPresenterImpl,
     * sending also clears it.
     */
    void setCallRating(CallLabel callRating);
    CallLabel getCallRating();
    void sendCallRating();

    void checkRecordPermission();
}
