/*
 * Callbacks a chat settings presenter drives: the three toggle values, the outcome of an update,
 * and a progress indicator.
 */
package com.solrevik.button.stories.settings.presenters.chat;

public interface ChatSettingsPresenterViewInterface {
	void setReadReceipt(boolean value);
	void setLastSeen(boolean value);
	void setMuteAll(boolean value);

	void updatedError();
	void updatedCorrect();

	void showProgress();
	void hideProgress();
}
