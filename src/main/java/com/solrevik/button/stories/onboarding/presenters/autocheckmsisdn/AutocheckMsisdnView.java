/*
 * Callbacks from the automatic phone number check to its screen: progress on and off, and the
 * final boolean result. NONE ignores every call and serves as the detached view.
 */
package com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn;

public interface AutocheckMsisdnView {

    void showProgress();

    void hideProgress();

    void autocheckMsisdnDone(boolean result);

    /**
     * The presenter assigns this after detach, so its later calls to the view do nothing.
     */
    AutocheckMsisdnView NONE = new AutocheckMsisdnView() {
        @Override
        public void showProgress() {
        }


        @Override
        public void hideProgress() {
        }


        @Override
        public void autocheckMsisdnDone(boolean result) {
        }
    };

}
