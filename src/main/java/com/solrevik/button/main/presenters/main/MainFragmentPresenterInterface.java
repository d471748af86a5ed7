/*
 * Contract for the main-screen presenter. attach supplies a context and view, setSelectedStory
 * picks a story, and the check methods request counter refreshes. NONE can be held in place of
 * null.
 */
package com.solrevik.button.main.presenters.main;

import android.content.Context;

public interface MainFragmentPresenterInterface {
	void attach(Context context, MainFragmentViewInterface viewInterface);
	void detach();
	void setSelectedStory(MainFragmentPresenter.Story story);
	void checkContactsCounter();
	void checkChatsCounter();
	void checkSettingsCounter();

	/**
	 * Every method is empty, so calls on it are silently ignored.
	 */
	MainFragmentPresenterInterface NONE = new MainFragmentPresenterInterface() {
		@Override
		public void attach(Context context, MainFragmentViewInterface viewInterface) {

		}

		@Override
		public void detach() {

		}

		@Override
		public void setSelectedStory(MainFragmentPresenter.Story story) {

		}

		@Override
		public void checkContactsCounter() {

		}

		@Override
		public void checkChatsCounter() {

		}

		@Override
		public void checkSettingsCounter() {

		}
	};
}
