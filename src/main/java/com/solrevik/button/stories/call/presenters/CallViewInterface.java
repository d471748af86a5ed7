/*
 * Display operations a call screen offers its presenter: contact info, call phases (ringing,
 * connecting, incoming, talking, hold, reconnect, recall), mute and speaker state, timers, accept
 * prompts, rating selection, visibility and avatar border colour. The nested None class gives
 * empty bodies for all of them, and NONE is the shared instance the presenter holds whenever no
 * screen is attached.
 */
package com.solrevik.button.stories.call.presenters;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallLabel;

public interface CallViewInterface {
    void showUserInfo(CombinedContact contact);

    void showRinging();

    void showIncomingCall(CallEntity call);

    void showCallStarted(CallEntity call);

    /**
     * enter and source are passed through from CallManager's hold callback; both equal to 1 makes
     * the presenter treat the hold as active.
     */
    void showHoldScreen(int enter, int source);

    /**
     * cause comes from the call-end extras, defaulting to 200; showEndCall is also true whenever a
     * rating is pending.
     */
    void closeCallingScreen(int cause, boolean showEndCall);

    void showReconnect(boolean show);

    void mute(boolean mute);

    void speakerOff(boolean speakerOff);

    void showTime(String seq, String time);

    void showPreparingAnswerScreen();

    void showWaitingAcceptIncoming(CallEntity call);

    void closeAcceptIncoming(String fromSeq);

    void closeSecondCall(String fromSeqSecondWaitingCall);

    /**
     * The presenter launches CallActivity only while this returns false.
     */
    boolean isFullscreen();

    /**
     * The presenter calls this before most updates, with false only when a call ends or a recall
     * is shown.
     */
    void setCallViewVisible(boolean visible);

    void setAvatarBorderColor(int color);

    void showRecall(String seq, int cause);

    void showConnecting();

    void showSelectRating(CallLabel rating);

    /**
     * Shared instance used as the presenter's view whenever no screen is attached.
     */
    CallViewInterface NONE = new None();

    /**
     * Every method has an empty body, and isFullscreen reports false so the presenter starts
     * CallActivity itself.
     */
    class None implements CallViewInterface {

        @Override
        public void showUserInfo(CombinedContact contact) {

        }

        @Override
        public void showRinging() {

        }

        @Override
        public void showIncomingCall(CallEntity call) {

        }

        @Override
        public void showCallStarted(CallEntity call) {

        }

        @Override
        public void showHoldScreen(int enter, int source) {

        }

        @Override
        public void closeCallingScreen(int cause, boolean showEndCall) {

        }

        @Override
        public void showReconnect(boolean show) {

        }

        @Override
        public void mute(boolean mute) {

        }

        @Override
        public void speakerOff(boolean speakerOff) {

        }

        @Override
        public void showTime(String seq, String time) {

        }

        @Override
        public void showPreparingAnswerScreen() {

        }

        @Override
        public void showWaitingAcceptIncoming(CallEntity call) {

        }

        @Override
        public void closeAcceptIncoming(String fromSeq) {

        }

        @Override
        public void closeSecondCall(String fromSeq) {

        }

        @Override
        public boolean isFullscreen() {
            return false;
        }

        @Override
        public void setCallViewVisible(boolean visible) {

        }

        @Override
        public void setAvatarBorderColor(int color) {

        }

        @Override
        public void showRecall(String seq, int cause) {

        }

        @Override
        public void showConnecting() {

        }

        @Override
        public void showSelectRating(CallLabel rating) {

        }

    }
}
