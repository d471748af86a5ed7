/*
 * Completion callback: success, or failure with a result code and bundle.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

import android.os.Bundle;

public interface OnboardingCompletionListener {
    void onSuccess();

    void onError(int resultCode, Bundle data);
}
