/*
 * Opens the two picker screens from a fragment with startActivityForResult. Results return to that
 * fragment's onActivityResult, told apart by request code 1 (media selection) or 2 (chat
 * background).
 */
package com.solrevik.button.stories.mobileplan.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.stories.mobileplan.PickBackgroundForChatActivity;

public class MediaPickerLauncher implements PickerLauncher {
	//region PickerLauncher

	@Override
	public void launchSelectMedia(Fragment fragment) {
		Intent intent = new Intent(fragment.getContext(), SelectMediaActivity.class);
		// Media selection is single-choice; the picker gets the literal media type 1.
		intent.putExtra("EXTRA_IS_MULTISELECT", false);
		intent.putExtra("EXTRA_GET_MEDIA_TYPE", 1);
		fragment.startActivityForResult(intent, 1);
	}

	@Override
	public void launchPickBackground(Fragment fragment) {
		final Intent intent = new Intent(fragment.getContext(), PickBackgroundForChatActivity.class);
		fragment.startActivityForResult(intent, 2);
	}

	//endregion
}
