/*
 * Calls a main-screen view implements: switching content by story and showing contact, chat and
 * settings counts. NONE ignores every call, so it can stand in for a null view.
 */
package com.solrevik.button.main.presenters.main;

public interface MainFragmentViewInterface {
	void selectContentFragment(MainFragmentPresenter.Story story);
	void updateContactsCounter(int count);
	void updateChatsCounter(int count);
	void updateSettingsCounter(int count);

	MainFragmentViewInterface NONE = new MainFragmentViewInterface() {
		@Override
		public void selectContentFragment(MainFragmentPresenter.Story story) {

		}

		@Override
		public void updateContactsCounter(int count) {

		}

		@Override
		public void updateChatsCounter(int count) {

		}

		@Override
		public void updateSettingsCounter(int count) {

		}
	};
}
