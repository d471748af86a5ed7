/*
 * Shows the call history in a RecyclerView and drives it through an MVI view model. User actions
 * are pushed as CallSummaryUiState events into a subject, and the CallSummaryState values that
 * come back are rendered on the main thread. The view model is built and subscribed in onStart and
 * disposed in onStop, so the screen updates only while it is started. An empty-state wrapper
 * around the list adapter prompts the user to sync contacts, make a call or invite friends,
 * depending on the user state. The scroll position is saved to static fields in onPause and
 * restored when call data arrives.
 */
package com.solrevik.button.stories.callslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.MainActivity;
import com.solrevik.button.UpdateOnVisibleFragment;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.main.ValueListener;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.recyclerview.EmptyStateAdapter;
import com.solrevik.button.stories.conversation.activities.NewCallActivity;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.common.mvi.MviViewModel;
import com.solvarel.home.call.CallSummaryState;
import com.solvarel.home.call.CallSummaryUiState;
import com.solvarel.home.call.CallSummaryViewModel;
import com.solvarel.home.call.UserState;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class CallsListFragment extends UpdateOnVisibleFragment implements
		ValueListener,
		CallsListAdapter.ItemListener {

	/**
	 * These fields are static, so the position outlives this fragment instance. A value of -1
	 * equals RecyclerView.NO_POSITION and means there is nothing to restore.
	 */
	private static int savedScrollPosition = -1;
	private static int savedScrollOffset = -1;

	@BindView(R.id.list)
	RecyclerView listView;

	@BindView(R.id.progress_bar)
	View progressBar;

	@BindView(R.id.root)
	View rootView;

	private CallsListAdapter adapter;
	private EmptyStateAdapter wrapperAdapter;
	private CompositeDisposable subscription;

	/**
	 * A PublishSubject drops events sent while nothing is subscribed, so actions sent before
	 * onStart or after onStop are lost.
	 */
	private final PublishSubject<CallSummaryUiState> actionSubject = PublishSubject.create();

	@Override
	public void onStart() {
		super.onStart();

		MainActivity activity = (MainActivity) getActivity();
		MviViewModel<CallSummaryUiState, CallSummaryState> viewModel
				= new CallsListPresenter(activity, activity);

		// A new presenter is made on each start. The state stream and the event binding are held
		// together so onStop disposes both at once.
		subscription = new CompositeDisposable(
				viewModel.states()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::render),
				viewModel.bind(eventSource()));
	}

	private void render(CallSummaryState state) {
		Preconditions.checkNotNull(state);
		progressBar.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);
		// Call data is applied before the empty state, because updateEmptyState reads the
		// adapter's item count to decide whether to hide the footer.
		setCallsData(state.getCalls());

		UserState userData = state.getUserData();

		if (userData != null) {
			updateEmptyState(userData);
		}
	}

	private Observable<? extends CallSummaryUiState> eventSource() {
		// An EmptyState event goes out as soon as the view model binds, before any user action.
		return Observable.merge(
				Observable.just(CallSummaryUiState.EmptyState.INSTANCE),
				actionSubject
		);
	}

	@Override
	public void onStop() {
		super.onStop();
		subscription.dispose();
	}

	@Override
	protected View getUpdateView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_calllist, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FragmentActivity context = getActivity();

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setItemPrefetchEnabled(true);
		listView.setLayoutManager(layoutManager);

		// disable animation
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		itemAnimator.setAddDuration(0L);
		itemAnimator.setChangeDuration(0L);
		itemAnimator.setMoveDuration(0L);
		itemAnimator.setRemoveDuration(0L);
		itemAnimator.setSupportsChangeAnimations(false);
		listView.setItemAnimator(itemAnimator);

		listView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider)));
		adapter = new CallsListAdapter(this);
		// With stable ids, RecyclerView can match rows across notifyDataSetChanged; the adapter
		// takes the ids from the call entries.
		adapter.setHasStableIds(true);
		wrapperAdapter = new EmptyStateAdapter(adapter, true);
		wrapperAdapter.setFooterHeight(R.drawable.empty_state_bg);
		listView.setAdapter(wrapperAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.requestFocus();
	}

	@Override
	public void onDestroyView() {
		if (adapter != null) {
			adapter.setData(null);
			adapter = null;
			wrapperAdapter = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		saveScrollPosition();
	}

	private void saveScrollPosition() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
		savedScrollPosition = layoutManager.findFirstVisibleItemPosition();

		View topView = listView.getChildAt(0);
		// The offset is the top row's distance from the list's top padding. For example, a row
		// scrolled 30 pixels out of view with no padding gives -30, which
		// scrollToPositionWithOffset reapplies later.
		savedScrollOffset = topView == null ? 0 : topView.getTop() - listView.getPaddingTop();
	}

	private void restoreScrollPosition() {
		if (savedScrollPosition != RecyclerView.NO_POSITION) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
			layoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
		}

		// The saved position is used once, so later data updates do not scroll again until onPause
		// saves a new one.
		savedScrollPosition = -1;
	}

	private void updateEmptyState(@NonNull UserState userData) {
		// State that arrives after onDestroyView has cleared the adapter is ignored.
		if (adapter == null || listView == null) {
			return;
		}

		// Order matters here. The contacts-sync prompt wins even when calls exist; otherwise a
		// non-empty list just hides the footer, and only an empty list chooses between the
		// make-call and invite prompts.
		if (userData.getShouldSyncContacts()) {
			// Request code 1 matches the check in onRequestPermissionsResult. The inner callback
			// sends LoadingState if PermissionUtils runs it.
			wrapperAdapter.showEmptyState(R.string.empty_state_connect_friends,
																		R.drawable.contacts_2_c_2_c_2_c,
																		() -> PermissionUtils.requestContactsPermission(this, 1, () -> actionSubject.onNext(CallSummaryUiState.LoadingState.INSTANCE)));
		} else if (adapter.getItemCount() > 0) {
			wrapperAdapter.setFooterShown(false);
		} else if (userData.getHasFriends()) {
			wrapperAdapter.showEmptyState(R.string.empty_state_make_call, R.drawable.call_20, this::openNewCall);
		} else {
			wrapperAdapter.showEmptyState(R.string.empty_state_invite_friends, R.drawable.contacts_2_c_2_c_2_c, () -> actionSubject.onNext(CallSummaryUiState.ErrorState.INSTANCE));
		}
	}

	private void openNewCall() {
		startActivity(new Intent(getActivity(), NewCallActivity.class)
				.putExtra(Intent.EXTRA_TITLE, getString(R.string.new_call)));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A granted contacts request sends LoadingState; any other request code, or a denial, goes
		// to the default handling.
		if (requestCode == 1 && PermissionUtils.allGranted(grantResults)) {
					actionSubject.onNext(CallSummaryUiState.LoadingState.INSTANCE);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void handleCallClick(CallSummaryViewModel item) {
		if (item == null) {
			Logger.warn("Clicked: null");
		} else {
			Logger.debug("Clicked: callId=%d", item.getCallId());

			// For call type 20, a number is requested first and the VeonOut call is then started
			// with it. Other types go to the view model as a call-detail event.
			if (item.getCallType() == 20) {
				final String msisdn = item.getMsisdn();
				final Context context = getActivity();

				VeonOutManager.requestVeonOut(msisdn, context,
						new VeonOutManager.VeonOutCallback() {
							@Override
							public void onMsisdnReceived(String s) {
								VeonOutManager.getInstance()
										.startVeonOut((Activity) context, msisdn, s, item.getContactDisplayName(), item.getContactId());
							}

							@Override
							public void onError(String s) {
								Logger.error(s);
								// The callback may come after the view is detached, so the
								// Snackbar is shown only while rootView is attached.
								if (ViewUtils.isAttached(rootView)) {
									Snackbar.make(rootView, R.string.veon_out_failed, Snackbar.LENGTH_SHORT).show();
								}
							}
						});

			} else {
				actionSubject.onNext(new CallSummaryUiState.CallDetailState(item));
			}
		}
	}

	private void setCallsData(CallsListData callsData) {
		// Data that arrives with no activity or adapter is dropped.
		if (getActivity() == null || adapter == null) {
			return;
		}

		adapter.setData(callsData);

		if (callsData != null) {
			restoreScrollPosition();
		}
	}

	@Override
	public void onRootCallClick(CallSummaryViewModel item) {
		handleCallClick(item);
	}

	@Override
	public void onDeleteClick(CallHistoryItem call) {
		if (call != null) {
			// The row is removed locally first so it disappears at once, and the CallItemState
			// event then passes the call on to the view model.
			adapter.removeCall(call);
			actionSubject.onNext(new CallSummaryUiState.CallItemState(call));
		}
	}

	@Override
	public void onItemBound(MessageItem item) {
		// Bound events are forwarded only while the fragment is visible to the user, so binding
		// done while it is hidden sends nothing.
		if (getUserVisibleHint()) {
			actionSubject.onNext(new CallSummaryUiState.MessageState(item));
		}
	}

	@Override
	public void onInfoClick(CallSummaryViewModel item) {
		actionSubject.onNext(new CallSummaryUiState.CallInfoState(item));
	}

	@Override
	public void onValueChanged(boolean isUpdating) {
		// This runs only while the views are bound, and the visibility change is skipped again if
		// the bar is detached.
		if (progressBar != null) {
			int visibility = isUpdating ? View.VISIBLE : View.GONE;
			ViewUtils.setVisibilityIfAttached(progressBar, visibility);
		}
	}

}
