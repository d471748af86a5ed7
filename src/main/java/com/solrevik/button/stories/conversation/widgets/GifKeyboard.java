/*
 * A GIF picker panel with a two-column grid. The grid is filled either from a trending list,
 * cached or freshly loaded, or from searches sent through TenorHelper's API; the work runs on an
 * io thread and results arrive on the main thread. Each edit of the search field starts a new
 * search and cancels the one in flight. When offline, the pending work is kept in currentQuery and
 * replayed once an enabled FlagOption event arrives; the view listens for these only while
 * attached. A search still running at detach is restarted on reattach.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.widget.PlusView;
import com.solrevik.button.stories.conversation.adapters.GifAdapter;
import com.solrevik.button.stories.conversation.fragments.ConversationContentListener;
import com.solrevik.button.stories.conversation.gif.GifItem;
import com.solrevik.button.stories.conversation.gif.GifSearchResponse;
import com.solrevik.button.stories.conversation.gif.TenorHelper;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GifKeyboard extends RelativeLayout
{
	@BindView(R.id.gif_grid_view) RecyclerView recyclerView;
	@BindView(R.id.gif_fullscreen) ImageView fullscreenView;
	@BindView(R.id.gif_search_text) EditText searchText;
	@BindView(R.id.gif_search_close) PlusView crossView;
	@BindView(R.id.gif_search) ImageView searchView;
	@BindView(R.id.progress_bar) View progressView;
	@BindView(R.id.empty_view) View emptyView;

	private Subscription searchSubscription;
	private TenorHelper tenorHelper;

	private GifAdapter adapter;
	/**
	 * The trending list is held weakly; once it has been collected, showTrending loads trending
	 * again.
	 */
	private WeakReference<List<GifItem>> cachedResults;
	/**
	 * Work to retry on an enabled FlagOption event: null means nothing, an empty string means
	 * trending, and any other value is a search query.
	 */
	private String currentQuery;
	/* Query of the search request that was cancelled on detach, run again on attach */
	private String activeQuery;

	/* Switches the keyboard between normal and fullscreen size */
	private ConversationContentListener resizer;

	public GifKeyboard(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		// The layout must be inflated before binding, because the bindings look up views inside it
		// by id.
		inflate(context, R.layout.gif_keyboard, this);
		ButterKnife.bind(this, this);

		setBackgroundResource(R.color.light_gray_3);

		tenorHelper = TenorHelper.getInstance(context);

		adapter = new GifAdapter(context);

		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_white);
		DividerItemDecoration horizontal = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		DividerItemDecoration vertical = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
		horizontal.setDrawable(drawable);
		vertical.setDrawable(drawable);
		recyclerView.addItemDecoration(horizontal);
		recyclerView.addItemDecoration(vertical);

		fullscreenView.setImageDrawable(ImageUtils.tintDrawableRes(context, R.drawable.ic_fullscreen, R.color.half_black));
		searchView.setImageDrawable(ImageUtils.tintDrawableRes(context, R.drawable.ic_search, R.color.half_black));

		crossView.toggleIfNotOpen(0L);
		// Each edit searches with the full current text of the field.
		searchText.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				search(s.toString());
			}
		});
		searchText.setOnFocusChangeListener((v, hasFocus) -> setSearchMode(hasFocus));

		cachedResults = tenorHelper.getTrendingCache();
	}

	private void search(String query)
	{
		// Dropping the previous request stops an older, slower response from overwriting the grid.
		if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
			searchSubscription.unsubscribe();
		}
		// Offline: the grid is emptied, the empty view is shown, and the query is kept for the
		// FlagOption retry.
		if (!ConnectionState.isConnected()) {
			showResults(null, false);
			currentQuery = query;
			return;
		}
		currentQuery = null;
		// This is set for every search that starts; detach keeps it only while the request is
		// still running.
		activeQuery = query;
		/* Show progress */
		showProgress(true);
		searchSubscription = tenorHelper.getApi().search(tenorHelper.getApiKey(), query)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver()
				{
					@Override
					public void onNext(Object o)
					{
						onResponse((GifSearchResponse) o);
					}

					public void onResponse(GifSearchResponse response)
					{
						showProgress(false);
						// A missing response or result list only hides the progress; the grid and
						// the empty view stay as they were.
						if (response == null || response.getResults() == null) {
							Logger.warn("Search gif response is empty");
						} else {
							List<GifItem> results = tenorHelper.extractPlayable(response);
							showResults(results, true);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						// Errors hide the progress and go to the default handler, then the grid is
						// emptied and the empty view is shown.
						showProgress(false);
						super.onError(e);
						showResults(null, false);
					}
				});
	}

	private void showProgress(boolean show)
	{
		// INVISIBLE rather than GONE keeps both views' space in the layout, so swapping them does
		// not shift anything.
		progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		recyclerView.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
	}

	private void setSearchMode(boolean enabled)
	{
		searchView.setImageDrawable(ImageUtils.tintDrawableRes(getContext(), R.drawable.ic_search, enabled ? R.color.veon_blue : R.color.half_black));
		searchText.setVisibility(enabled ? View.VISIBLE : View.GONE);
		crossView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		fullscreenView.setVisibility(!enabled ? View.VISIBLE : View.GONE);
		/* Set keyboard visible */
		ViewUtils.setKeyboardVisible(searchText, enabled);
		if (enabled) {
			searchText.requestFocus();
			// A false hasPendingContent is the state in which onClickFullscreen expands the
			// keyboard. Entering search therefore expands it and shows the minimize icon, while an
			// already expanded keyboard is left alone.
			if (resizer != null && !resizer.hasPendingContent()) {
				resizer.onContentChanged();
				fullscreenView.setImageDrawable(ImageUtils.tintDrawableRes(getContext(), R.drawable.ic_minimize, R.color.veon_blue));
			}
		} else {
			// Clearing the text fires the text watcher, so leaving search mode also runs a search
			// with an empty query.
			searchText.setText("");
		}
	}

	public void showTrending()
	{
		showProgress(true);
		// Clearing currentQuery stops a FlagOption event from replaying an older query while
		// trending is shown.
		currentQuery = null;
		/* Try to load cached */
		if (cachedResults != null) {
			List<GifItem> results = cachedResults.get();
			if (results != null) {
				Logger.debug("showTrending: cached");
				showResults(results, true);
				showProgress(false);
				return;
			}
		}
		if (!ConnectionState.isConnected()) {
			showResults(null, false);
			// An empty string marks trending as the work to retry when the FlagOption event
			// arrives.
			currentQuery = "";
			showProgress(false);
			return;
		}
		// The callback rereads the cache instead of receiving the list; if the list is already
		// gone, the empty view is shown.
		tenorHelper.loadTrending(() -> {
			cachedResults = tenorHelper.getTrendingCache();
			if (cachedResults != null && cachedResults.get() != null) {
				showResults(cachedResults.get(), true);
			} else {
				showResults(null, false);
			}
			showProgress(false);
		});
	}

	/**
	 * This overload takes the adapter's listener type, not View's click listener. A tapped GIF
	 * first leaves search mode and then reaches listener, which may be null.
	 */
	public void setOnClickListener(final GifAdapter.OnGifClickListener listener)
	{
		adapter.setOnGifClickListener(item -> {
			setSearchMode(false);
			if (listener != null) listener.onGifClick(item);
		});
	}

	public void setKeyboardResizable(ConversationContentListener resizer)
	{
		this.resizer = resizer;
	}

	@OnClick(R.id.gif_fullscreen)
	public void onClickFullscreen()
	{
		if (resizer != null) {
			// The icon is chosen from the state before onContentChanged toggles it. Pending
			// content means the keyboard returns to normal size and shows the fullscreen icon;
			// otherwise it expands and shows minimize.
			if (resizer.hasPendingContent()) {
				fullscreenView.setImageDrawable(ImageUtils.tintDrawableRes(getContext(), R.drawable.ic_fullscreen, R.color.half_black));
			} else {
				fullscreenView.setImageDrawable(ImageUtils.tintDrawableRes(getContext(), R.drawable.ic_minimize, R.color.veon_blue));
			}
			resizer.onContentChanged();
		}
	}

	@OnClick(R.id.gif_search)
	public void onClickSearch()
	{
		setSearchMode(true);
	}

	@OnClick(R.id.gif_search_close)
	public void onClickSearchClose()
	{
		setSearchMode(false);
	}

	private void showResults(List<GifItem> data, boolean success)
	{
		// Only success drives the empty view. A successful search with no items shows an empty
		// grid with the empty view hidden, and a null list is passed straight to the adapter.
		Logger.debug("setData: %b, %b", data != null && !data.isEmpty(), success);
		adapter.setItems(data);
		emptyView.setVisibility(success ? GONE : VISIBLE);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		EventBusHelper.register(this);
		if (activeQuery != null) {
			search(activeQuery);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		EventBusHelper.unregister(this);
		// A running search is cancelled and its query kept for the next attach; if none was
		// running, activeQuery is cleared so attaching again starts nothing.
		if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
			searchSubscription.unsubscribe();
		} else {
			activeQuery = null;
		}
		super.onDetachedFromWindow();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(FlagOption option)
	{
		// This acts only when a request was skipped offline and the flag is enabled; the retry
		// checks connectivity again and may store the query again.
		if (currentQuery != null && option.isEnabled()) {
			if (currentQuery.isEmpty()) showTrending();
			else search(currentQuery);
		}
	}
}
