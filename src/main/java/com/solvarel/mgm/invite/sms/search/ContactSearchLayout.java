/*
 * Contact search screen that feeds typed queries to a presenter and shows the returned contacts in
 * a list. Each time the view is attached to a window, setUp injects its dependencies, configures
 * the RecyclerView, and subscribes to row clicks, keyboard actions and the cancel button. It then
 * builds a ContactSearchPresenter with the contacts already selected on the current flow key and
 * binds it to this view. All subscriptions share one CompositeSubscription that is cleared on
 * detach. Choosing a row returns the contact id to the calling activity as RESULT_OK and finishes
 * it; cancel finishes it without setting a result here.
 */
package com.solvarel.mgm.invite.sms.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.MgmViewInjector;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.rx.tuples.Triple;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ContactSearchLayout extends RelativeLayout implements ContactSearchView {

	/**
	 * Set by the injector in setUp and handed to ContactSearchPresenter as its data source; it is
	 * null until setUp runs.
	 */
	ContactSearchSource mPresenter;
	@BindView(R.id.mgm_search_list) RecyclerView mRecyclerView;
	@BindView(R.id.mgm_search_input) EditText mEditText;
	@BindView(R.id.mgm_search_cancel) View mCancelView;
	@BindView(R.id.mgm_search_contacts_empty) View mEmptyView;

	/**
	 * Also filled by injectContactSearch; it supplies the adapter wrapper and the item decoration
	 * used in setUp.
	 */
	ContactSearchAdapterFactory navigator;

	/**
	 * Created with the view so it exists before setUp; clickedIds reads positions from this
	 * adapter's current list.
	 */
	private final ContactsSearchAdapter adapter = new ContactsSearchAdapter();
	/**
	 * Collects every subscription made in setUp so one clear on detach stops them all.
	 */
	private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

	public ContactSearchLayout(Context context) {
		super(context);
		// Every constructor inflates the layout into this view so the bound child views exist
		// before the first attach.
		inflateLayout();
	}

	public ContactSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public ContactSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutUtils.inflateInto(R.layout.mgm_view_search_contacts, this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipped in layout preview, where injection and the flow navigator are not available.
		if (isInEditMode()) return;
		// Setup runs on every attach, not once at construction, so it can use the hosting
		// activity's context and the flow key that is current then.
		setUp();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// clear rather than unsubscribe keeps the CompositeSubscription usable, so a later
		// reattach can add new subscriptions through setUp.
		subscriptions.clear();
	}

	private void setUp() {
		final MgmViewInjector injector = VeonDagger.getInstance(getContext()).get(MgmViewInjector.class);
		// Must come before the first use of navigator and mPresenter below; both stay null until
		// this call fills them.
		injector.injectContactSearch(this);

		Context context = getContext();

		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter is wrapped by navigator, but click ids still come from the unwrapped adapter
		// field.
		mRecyclerView.setAdapter(navigator.createSearchAdapter(adapter));
		mRecyclerView.setHasFixedSize(true);
		Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.mgm_search_contacts_list_divider);

		// The divider drawable is spaced with a dimension resource in pixels, converted for the
		// current display density.
		mRecyclerView.addItemDecoration(navigator.createItemDecoration(context,
				drawable, getResources().getDimensionPixelSize(R.dimen.height_16dp)));

		subscriptions.add(adapter.clickedIds()
				.subscribe(contactId -> selectContact(contactId)));

		subscriptions.add(RxTextView.editorActionEvents(mEditText)
				.subscribe(event -> ActivityHelper.hideKeyboard(mEditText)));

		subscriptions.add(cancelClicks()
				.subscribe(v -> FlowActivity.from(context).finish()));

		// The current flow key must be a ContactsSearchKey, or this cast throws
		// ClassCastException.
		Set<Long> selectedContacts = ((ContactsSearchKey) FlowNavigator.getCurrentKey(context)).getSelectedContacts();
		ContactSearchPresenter presenter = new ContactSearchPresenter(mPresenter, selectedContacts);

		// The presenter's subscription joins the same composite, so detaching the view also stops
		// the presenter binding.
		subscriptions.add(presenter.bind(this));
	}

	public Observable<Void> cancelClicks() {
		return RxView.clicks(mCancelView);
	}

	@Override
	public Observable<String> queryChanges() {
		// Debouncing by 250 ms means fast typing yields only the final text: typing "a", "an",
		// "ann" within 250 ms emits just "ann", 250 ms after the last key.
		return RxTextView.textChangeEvents(mEditText)
				.debounce(250, TimeUnit.MILLISECONDS)
				.map(input -> input.text().toString());
	}

	@Override
	public Func1<Observable<Triple<List<SearchContact>, List<SearchContact>, String>>, Subscription> resultsConsumer() {
		// The consumer is given AndroidSchedulers.mainThread() because it changes the adapter and
		// list; debounced query results are not otherwise guaranteed to arrive on that thread.
		return RxTransformers.subscribeWith(results -> {
			// The triple carries the two contact lists and the query; the adapter uses the query
			// to highlight names.
			adapter.updateItems(results.first, results.second, results.third);
			boolean hasResults = adapter.getItemCount() > 0;
			// The list is scrolled back to the top only when it has rows.
			if (hasResults) {
				mRecyclerView.scrollToPosition(0);
			}
		}, AndroidSchedulers.mainThread());
	}

	// Returns the chosen contact id to the calling screen and closes the search.
	private void selectContact(long contactId) {
		// The result carries only the chosen id, under KEY_SELECTED_CONTACT_ID.
		Intent intent = new Intent();
		intent.putExtra(ContactsSearchKey.KEY_SELECTED_CONTACT_ID, contactId);
		Activity activity = FlowActivity.from(getContext());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public Func1<Observable<Boolean>, Subscription> loadingConsumer() {
		// A true value shows mEmptyView and false hides it, also on the main thread.
		return RxTransformers.subscribeWith(item -> {
			mEmptyView.setVisibility(item ? VISIBLE : GONE);
		}, AndroidSchedulers.mainThread());
	}
}
