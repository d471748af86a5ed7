/*
 * Lists the calls the privacy presenter makes on its screen: one setter per switch, a request for
 * a missing profile field, and progress, success and error signals.
 */
package com.solrevik.button.stories.settings.presenters.privacy;

public interface PrivacyView {
    /**
     * No-op view the presenter holds while detached, so late answers and refills change nothing on
     * screen.
     */
    PrivacyView EMPTY = new PrivacyView() {
        @Override public void hideProgress() {}
        @Override public void setGender(boolean value) {}
        @Override public void setLocationEnabled(boolean value) {}
        @Override public void setLastSeen(boolean value) {}
        @Override public void setRelationship(boolean value) {}
        @Override public void setBirthday(boolean value) {}
        @Override public void setLiveIn(boolean value) {}
        @Override public void showProgress() {}
        @Override public void showSuccess() {}
        @Override public void showError() {}
        @Override public void setShowMe(boolean value) {}
        @Override public void setShowMeEnabled(boolean value) {}
        @Override public void showMissingField(int field) {}
    };

    void setLocationEnabled(boolean value);
    void setGender(boolean value);
    void setLastSeen(boolean value);
    void setRelationship(boolean value);
    void setBirthday(boolean value);
    void setLiveIn(boolean value);
    void setShowMe(boolean value);
    /**
     * Separate from setShowMe; the presenter passes the same value to both.
     */
    void setShowMeEnabled(boolean enabled);

    /**
     * The presenter sends 3 from setGender, 2 from setRelationship, 4 from setBirthday and 1 from
     * setLiveIn.
     */
    void showMissingField(int field);
    void showError();
    void showProgress();
    void hideProgress();
    void showSuccess();
}
