/*
 * Declares the callbacks the legal-check presenter drives on its view: supplying a context,
 * initial setup, filling checkboxes from a privacy response, reporting how a post turned out, and
 * showing progress. NONE ignores every call and returns a null context, which the presenter treats
 * as having no context to keep.
 */
package com.solrevik.button.stories.onboarding.presenters.legalchecks;

import android.content.Context;

import com.jaldatro.ep.offers.rewards.model.PrivacyResponse;

public interface LegalCheckViewInterface {

    LegalCheckViewInterface NONE = new LegalCheckViewInterface() {
        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void init() {

        }

        @Override
        public void fillCheckboxes(PrivacyResponse privacyResponse) {

        }

        @Override
        public void postEventDone() {

        }

        @Override
        public void postEventError() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showProgress() {

        }


    };

    Context getContext();

    void init();

    void fillCheckboxes(PrivacyResponse privacyResponse);

    void postEventDone();

    void postEventError();

    void hideProgress();

    void showProgress();
}
