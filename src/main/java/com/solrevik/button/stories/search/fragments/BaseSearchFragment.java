/*
 * Base search screen that keeps the typed query, sends it to a search presenter and shows either
 * results or an empty-result placeholder. Typing flows through textWatcher into
 * onSearchTextChanged, which stores searchQuery and calls presenter.search. The presenter answers
 * through onResults, which fills friendsAdapter and calls requestSearch. requestSearch pushes a
 * signal into searchSubject, whose subscription is created in onViewCreated and torn down in
 * onDestroyView; it calls updateEmptyPlaceholder on the main thread using the subclass's
 * isResultsEmpty. Subclasses call startSearch to set the presenter's mode and start it, and the
 * query survives recreation under the "last_search" key.
 */
package com.solrevik.button.stories.search.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.events.Signal;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.search.core.SearchListener;
import com.solrevik.button.stories.search.core.SearchPresenter;
import com.solrevik.button.stories.search.core.SearchView2;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subjects.PublishSubject;

public abstract class BaseSearchFragment extends BaseFragment implements SearchListener {
    /**
     * Current query text, also the value the empty placeholder checks and displays; null until
     * typed or restored.
     */
    protected String searchQuery;
    @BindView(R.id.search_edit_text)
    protected EditText searchView;
    @BindView(R.id.clear)
    protected ImageView clearView;
    @BindView(R.id.empty_search_placeholder)
    View emptySearchPlaceholder;
    @BindView(R.id.search_text)
    TextView searchTextView;

    protected FriendsAdapter friendsAdapter;

    private PublishSubject<Void> searchSubject;
    private Subscription searchSubscription;
    /**
     * Set after a friend row opens a user and cleared by onOpened or onPause, so further friend
     * clicks are ignored in between; being volatile, a write on one thread is seen by reads on
     * others.
     */
    protected volatile boolean itemClickLocked;
    /**
     * Starts as SearchView2.EMPTY_VIEW rather than null, so onSearchTextChanged, which calls
     * search without a null check, has a target before onViewCreated assigns the provider's
     * presenter.
     */
    protected SearchView2 presenter = SearchView2.EMPTY_VIEW;

    protected final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            onSearchTextChanged(editable);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchSubject = PublishSubject.create();
        RxUtils.unsubscribe(searchSubscription);
        // Each requestSearch emits one item; observing on the main thread lets the observer touch
        // views when it updates the placeholder.
        searchSubscription = searchSubject
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object value) {
                        runSearch((Void) value);
                    }

                    public void runSearch(Void value) {
                        updateEmptyPlaceholder(isResultsEmpty());
                    }

                });

        presenter = PresenterProvider.get().getSearchPresenter();

        // The watcher is added before setText so the restored query goes through
        // onSearchTextChanged like typed text, running a search and updating the clear button.
        searchView.addTextChangedListener(textWatcher);
        if (savedInstanceState != null) {
            // With no saved state, searchQuery keeps whatever value the field already holds.
            searchQuery = savedInstanceState.getString("last_search", "");
        }
        searchView.setText(searchQuery);
        ViewUtils.setImeActionListener(searchView, textWatcher);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchQuery != null) {
            outState.putString("last_search", searchQuery);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void onDestroyView() {
        if (searchView != null) {
            searchView.removeTextChangedListener(textWatcher);
        }
        RxUtils.unsubscribe(searchSubscription);
        searchSubscription = null;
        searchSubject = null;
        super.onDestroyView();
    }

    @OnClick(R.id.clear)
    public void onClickClearSearch() {
        if (searchView != null) {
            searchView.setText("");
        }
    }

    @OnClick(R.id.search_back_button)
    public void closeScreen() {
        EventBus.getDefault().post(new Signal());
    }

    /**
     * Starts the search with the current query
     *
     * @param retentionMode the retention mode constant
     * @see SearchView2#setMode(int)
     */
    protected void startSearch(int retentionMode) {
        if (presenter != null) {
            presenter.setMode(retentionMode);
            presenter.start(getActivity(), this);
            presenter.search(searchQuery);
        }
    }

    protected void onSearchTextChanged(Editable editable) {
        searchQuery = editable == null ? null : editable.toString();
        presenter.search(searchQuery);

        // A null editable counts as having text, so the clear button stays visible; an empty one
        // hides it.
        final boolean hasText = (editable == null) || (editable.length() > 0);
        updateClearButton(hasText);
    }

    protected void updateClearButton(boolean hasText) {
        clearView.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResults(SearchPresenter.SearchResults searchResults) {
        if (friendsAdapter != null && searchResults != null && getActivity() != null) {
            friendsAdapter.setItems(searchResults.getRemoteMessages(), searchResults.getQuery());
        }
        requestSearch();
    }

    /**
     * Requests an update of the empty results placeholder
     * @see #isResultsEmpty()
     */
    protected void requestSearch() {
        // Valid only between onViewCreated and onDestroyView, while searchSubject exists.
        searchSubject.onNext(null);
    }

    @Override
    public void onOpened() {
        itemClickLocked = false;
    }

    /**
     * Returns true if all results are empty
     *
     * @return true if all results are empty
     */
    protected abstract boolean isResultsEmpty();

    /**
     * Updates the placeholder depending on the results
     *
     * @param isResultsEmpty true if all results are empty
     */
    protected void updateEmptyPlaceholder(boolean isResultsEmpty) {
        // Needs empty results and more than two characters: with empty results, query "ab" hides
        // the placeholder and "abc" shows it.
        final boolean showSearchPlaceholder = isResultsEmpty && searchQuery != null && searchQuery.length() > 2;
        emptySearchPlaceholder.setVisibility(showSearchPlaceholder ? View.VISIBLE : View.GONE);
        searchTextView.setText(String.format("'%s'", searchQuery));
    }
}
