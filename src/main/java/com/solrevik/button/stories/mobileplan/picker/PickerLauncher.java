/*
 * Launching contract for the media and chat-background pickers, each started from a fragment.
 */
package com.solrevik.button.stories.mobileplan.picker;

import android.support.v4.app.Fragment;

public interface PickerLauncher {
	void launchSelectMedia(Fragment fragment);

	void launchPickBackground(Fragment fragment);
}
