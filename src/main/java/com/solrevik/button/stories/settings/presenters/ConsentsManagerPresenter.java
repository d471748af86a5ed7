/*
 * Reuses the legal-check flow; a successful apply just makes the view post its done event.
 */
package com.solrevik.button.stories.settings.presenters;

import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckPresenter;

public class ConsentsManagerPresenter extends LegalCheckPresenter {

    @Override
    protected void applySettingsSuccess() {
        view.postEventDone();
    }
}
