/*
 * Contract for the automatic phone number check presenter: attach binds a context and view, detach
 * releases the view, and reset clears the check's state. NONE is an implementation whose methods
 * do nothing.
 */
package com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn;

import android.content.Context;

public interface AutocheckMsisdnPresenterInterface {

    void attach(Context context, AutocheckMsisdnView view);

    void detach();

    void reset();

    /**
     * Lets callers hold a presenter reference that is never null before a real presenter is set.
     */
    AutocheckMsisdnPresenterInterface NONE = new AutocheckMsisdnPresenterInterface() {
        @Override
        public void attach(Context context, AutocheckMsisdnView view) {
        }


        @Override
        public void detach() {
        }


        @Override
        public void reset() {
        }
    };
}
