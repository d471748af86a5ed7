/*
 * Shows the chat settings screen, passes its toggles to a ChatSettingsPresenter and shows the
 * values that presenter sends back. The presenter is fetched in onCreate, attached as the view in
 * onResume and detached in onPause, so its setter callbacks are tied to the foreground period of
 * the screen. Switch changes go to the presenter and are logged as analytics clicks. The chat
 * style and deleted contacts rows each replace this fragment in the content container with their
 * own screen and add the change to the back stack, so Back returns here.
 */
package com.solrevik.button.stories.settings.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsPresenter;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsView;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import rx.Subscription;

public class ChatSettingsFragment extends BaseFragment implements AnalyticsEvent, ChatSettingsView {

	@BindView(R.id.mute_all) SwitchCompat muteAllSwitcher;

	@BindView(R.id.read_receipt) SwitchCompat readReceiptSwitcher;

	@BindView(R.id.veon_toolbar) VeonToolbar veonToolbar;

	@BindView(R.id.deleted_contacts_text) TextView deletedContactsText;

	@BindView(R.id.deleted_contacts_count) TextView deletedContactsCountText;

	@BindView(R.id.deleted_contacts_arrow) View deletedContactsArrow;

	@BindView(R.id.progress_bar) View progressBar;

	private Subscription toolbarSubscription;

	/**
	 * Starts as the EMPTY presenter, so the field already holds a presenter before onCreate
	 * replaces it with the provider's instance.
	 */
	private ChatSettingsPresenter presenter = ChatSettingsPresenter.EMPTY;


	@Override
	public ScreenView getScreenView() {
		return new ScreenView(AnalyticsContract.ID.SCREEN_48, AnalyticsContract.Category.SETTINGS, AnalyticsContract.ContentType.SETTINGS_CHAT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = PresenterProvider.get().getChatSettingsPresenter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The back-navigation subscription is kept so onDestroyView can release it when the view
		// goes away.
		toolbarSubscription =  ViewUtils.subscribeBackNavigation(veonToolbar);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The null check covers a provider that returned null; attaching here and detaching in
		// onPause pairs the two calls across every resume and pause.
		if (presenter != null) {
			presenter.setView(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (presenter != null) {
			presenter.detachView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		RxUtils.unsubscribe(toolbarSubscription);
	}

	@OnClick(R.id.chat_style_layout)
	public void chatStyleClicked() {
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_190, AnalyticsContract.ContentType.CHAT_SETTINGS_CHAT_STYLE);

		// replace leaves only the chat style screen in R.id.content, and addToBackStack(null) lets
		// Back restore this fragment.
		getFragmentManager().beginTransaction().replace(R.id.content, new ChatStyleFragment()).addToBackStack(null).commit();
	}

	@OnCheckedChanged(R.id.mute_all)
	public void onMuteAllChanged(boolean muteAll) {
        // Every user toggle reaches the presenter first and is then logged as a click event.
        presenter.setMuteAll(muteAll);

		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_167, AnalyticsContract.ContentType.CHAT_MUTE_ALL);
	}

	@OnCheckedChanged(R.id.read_receipt)
	public void onReadReceiptChanged(boolean readReceipt) {
        presenter.setReadReceipt(readReceipt);

		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_169, AnalyticsContract.ContentType.CHAT_READ_RECEIPTS);
	}

	@OnClick(R.id.deleted_contacts_text)
	public void onDeletedContactsClicked() {
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_191, AnalyticsContract.ContentType.CHAT_SETTINGS_DELETED_CONTACTS);

		getFragmentManager().beginTransaction().replace(R.id.content, new DeletedContactsFragment()).addToBackStack(null).commit();
	}


	// --- ChatSettingsView methods implementation
	@Override
	public void showUpdateSuccess() {
		// do nothing!
	}

	@Override
	public void showUpdateError() {
		// do nothing!
	}

	@Override
	public void setMuteAll(boolean value) {
		// setChecked also fires the checked-change listener installed by the view binding when the
		// state actually changes, which runs onMuteAllChanged and passes the value to the
		// presenter again.
		muteAllSwitcher.setChecked(value);
	}

	@Override
	public void setReadReceipt(boolean value) {
		// As with mute all, a changed state here runs onReadReceiptChanged through the bound
		// listener.
		readReceiptSwitcher.setChecked(value);
	}

	@Override
	public void setUnreadCount(int count) {
		// A count of zero disables the deleted contacts row, grays its text and hides the count
		// and arrow. For example, count 3 leaves the row enabled in blue with "3" and the arrow
		// visible. The number text is set even when it is hidden.
		final boolean empty = count == 0;
		deletedContactsText.setEnabled(!empty);
		deletedContactsText.setTextColor(ContextCompat.getColor(getContext(), empty ? R.color.gray_chat_text : R.color.veon_blue));
		deletedContactsCountText.setVisibility(empty ? View.GONE : View.VISIBLE);
		deletedContactsArrow.setVisibility(empty ? View.GONE : View.VISIBLE);
		deletedContactsCountText.setText(String.valueOf(count));
	}

	@Override
	public void hideProgress() {
		// The null check covers a call that arrives after unbind has cleared the progressBar
		// field.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
