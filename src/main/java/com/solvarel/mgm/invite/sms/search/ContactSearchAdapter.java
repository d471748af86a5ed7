/*
 * Wraps another RecyclerView adapter so the list keeps that adapter's items, view types, ids and
 * view holders. Search results from a SearchResultsSource feed a FriendsHeaderAdapter, which is
 * exposed to the host as its section provider. The constructor subscribes to the source at once,
 * and each Pair of contact lists arrives on the main thread and is pushed into the header together
 * with the Context captured on attach. Lifecycle, binding and observer calls are forwarded to the
 * wrapped adapter, mostly after the base class handles them, and detaching from the RecyclerView
 * ends the results subscription.
 */
package com.solvarel.mgm.invite.sms.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import com.solrevik.button.stories.friends.adapters.FriendsAdapterHost;
import com.solrevik.button.stories.friends.widgets.list.FriendsHeaderAdapter;
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;
import com.jaldatro.common.checks.Preconditions;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FriendsAdapterHost {
    private final RecyclerView.Adapter wrappedAdapter;
    private final SearchResultsSource resultsSource;
    private final FriendsHeaderAdapter headerAdapter;
    /**
     * Set in onAttachedToRecyclerView and null until then; showResults hands it to the header
     * adapter.
     */
    private Context context;
    /**
     * Holds only the results subscription made in the constructor; clear() in
     * onDetachedFromRecyclerView unsubscribes it, and nothing here subscribes again afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ContactSearchAdapter(final RecyclerView.Adapter adapter, final SearchResultsSource resultsSource, final int headerTitleResId) {
        this.wrappedAdapter = Preconditions.checkNotNull(adapter);
        this.resultsSource = Preconditions.checkNotNull(resultsSource);
        // The header belongs to this adapter but is not counted in getItemCount; it reaches the
        // host only through getWidgetHandle.
        headerAdapter = new FriendsHeaderAdapter(headerTitleResId);

        // searchResults is subscribed on the IO scheduler, and observeOn moves each Pair to the
        // main thread so the header update runs on the UI thread.
        subscriptions.add(this.resultsSource.searchResults()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair>() {
            @SuppressWarnings("unchecked")
            @Override
            public void call(final Pair p) {
                // The Pair is raw, so the casts are unchecked and only verify that each value is a
                // List; first is passed as friends on the service and second as possible friends.
                showResults(
                        (List<SearchContact>) p.first,
                        (List<SearchContact>) p.second);
            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        wrappedAdapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Counts only the wrapped adapter's items, so a position means the same thing in both adapters
     * and every method can forward it unchanged.
     */
    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(final int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        subscriptions.clear();
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public SectionProvider getWidgetHandle() {
        return headerAdapter;
    }

    /**
     * The host is never reported as locked.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    private void showResults(final List<SearchContact> friendsOnService, final List<SearchContact> possibleFriendsOnService) {
        headerAdapter.update(context, friendsOnService, possibleFriendsOnService);
    }

    /**
     * The RecyclerView reads hasStableIds from this adapter while getItemId answers from the
     * wrapped one, so both flags are set together.
     */
    @Override
    public void setHasStableIds(final boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        wrappedAdapter.onViewRecycled(holder);
    }

    /**
     * Returns the wrapped adapter's answer without calling super, so only the wrapped adapter
     * decides whether a view that failed to recycle is kept.
     */
    @Override
    public boolean onFailedToRecycleView(final RecyclerView.ViewHolder holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    /**
     * The same observer is registered on both adapters, so change notifications fired by the
     * wrapped adapter reach the RecyclerView directly; unregistering removes it from both in the
     * same order.
     */
    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
