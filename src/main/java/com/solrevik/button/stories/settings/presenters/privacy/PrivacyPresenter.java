/*
 * Declares the contract the privacy settings screen uses to reach its presenter. The screen
 * attaches a view, which triggers a load, then reports each toggle change. It detaches when done.
 * EMPTY lets a holder keep a presenter that does nothing before the real one is set.
 */
package com.solrevik.button.stories.settings.presenters.privacy;

public interface PrivacyPresenter {

    /**
     * Every method here is a no-op, so a field can hold this instead of null and be called without
     * checks.
     */
    PrivacyPresenter EMPTY = new PrivacyPresenter() {
        @Override public void attach(PrivacyView view) {}
        @Override public void detach() {}
        @Override public void load() {}
        @Override public void setLocationEnabled(boolean value) {}
        @Override public void setShowMe(boolean value) {}
        @Override public void setShowLastSeen(boolean value) {}
        @Override public void setGender(boolean value, boolean showFillDialog) {}
        @Override public void setRelationship(boolean value, boolean showFillDialog) {}
        @Override public void setBirthday(boolean value, boolean showFillDialog) {}
        @Override public void setLiveIn(boolean value, boolean showFillDialog) {}
    };

    void attach(PrivacyView view);
    void detach();

    void load();

    void setLocationEnabled(boolean value);
    void setShowMe(boolean value);
    void setShowLastSeen(boolean value);
    /**
     * In the implementation, showFillDialog decides what happens when turning a switch on while
     * its profile field is empty: true asks the view for that field, false turns the switch back
     * off.
     */
    void setGender(boolean value, boolean showFillDialog);
    void setRelationship(boolean value, boolean showFillDialog);
    void setBirthday(boolean value, boolean showFillDialog);
    void setLiveIn(boolean value, boolean showFillDialog);
}
