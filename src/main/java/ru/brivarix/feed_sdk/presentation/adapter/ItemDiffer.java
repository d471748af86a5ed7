/*
 * Computes a RecyclerView diff between two FeedItem lists off the main thread and applies it to a
 * FeedItemAdapter. diffDetectMoves zips the inputs into DiffFunction, which runs DiffUtil on the
 * computation scheduler through DiffCallback, delegating comparisons to FeedItem's own methods.
 * The resulting pair of new list and DiffResult moves to the main thread, where UpdateConsumer
 * installs the list and dispatches the updates. The returned Observable is cold: nothing is
 * computed or applied until a caller subscribes.
 */
package ru.brivarix.feed_sdk.presentation.adapter;

import android.support.v4.util.Pair;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.adapter.base.delegate.FeedItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class ItemDiffer {
    private final DiffFunction diffFunction = new DiffFunction();

    public ItemDiffer() {
    }

    public Observable<Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult>> diff(FeedItemAdapter itemAdapter, List<FeedItem> oldItems, List<FeedItem> newItems) {
        // Convenience entry that always asks DiffUtil to detect moves.
        return this.diffDetectMoves(itemAdapter, oldItems, newItems, true);
    }

    public Observable<Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult>> diffDetectMoves(FeedItemAdapter itemAdapter, List<FeedItem> oldItems, List<FeedItem> newItems, boolean detectMoves) {
        // Observable.just wraps each argument so zip calls DiffFunction once with all three;
        // doOnNext sits after observeOn, so the adapter is touched only on the main thread, as
        // RecyclerView requires.
        return Observable.zip(Observable.just(oldItems), Observable.just(newItems), Observable.just(detectMoves), this.diffFunction).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new UpdateConsumer(itemAdapter));
    }

    private static class UpdateConsumer implements io.reactivex.functions.Consumer<Object> {
        /**
         * Held weakly so a pending diff does not keep a discarded adapter alive; if it has been
         * collected, the result is dropped without any update.
         */
        private WeakReference<FeedItemAdapter> viewRef;

        UpdateConsumer(FeedItemAdapter itemAdapter) {
            this.viewRef = new WeakReference<>(itemAdapter);
        }

        @Override
        public void accept(Object result) {
            this.dispatchResult((Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult>) result);
        }

        public void dispatchResult(Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult> diff) {
            FeedItemAdapter itemAdapter = this.viewRef.get();
            if(itemAdapter != null) {
                // The adapter receives the new list before the notifications, so the positions
                // reported by dispatchUpdatesTo refer to the list it now holds.
                itemAdapter.setItems(diff.first);
                diff.second.dispatchUpdatesTo(itemAdapter);
            }
        }
    }

    private static class DiffCallback extends android.support.v7.util.DiffUtil.Callback {
        private final List<FeedItem> oldItems;
        private final List<FeedItem> newItems;

        /**
         * Both lists are read by index on the computation thread, so neither may be changed by
         * other code while the diff runs.
         */
        DiffCallback(List<FeedItem> oldItems, List<FeedItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            FeedItem oldItem = this.oldItems.get(oldItemPosition);
            FeedItem newItem = this.newItems.get(newItemPosition);
            return oldItem.areItemsTheSame(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            FeedItem oldItem = this.oldItems.get(oldItemPosition);
            FeedItem newItem = this.newItems.get(newItemPosition);
            return oldItem.areContentsTheSame(newItem);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            FeedItem oldItem = this.oldItems.get(oldItemPosition);
            FeedItem newItem = this.newItems.get(newItemPosition);
            return oldItem.getChangePayload(newItem);
        }
    }

    private static class DiffFunction implements io.reactivex.functions.Function3<List<FeedItem>, List<FeedItem>, Boolean, Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult>> {
        DiffFunction() {
        }

        @Override
        public Pair<? extends List<FeedItem>, android.support.v7.util.DiffUtil.DiffResult> apply(List<FeedItem> oldItems, List<FeedItem> newItems, Boolean detectMoves) {
            android.support.v7.util.DiffUtil.Callback callback = new DiffCallback(oldItems, newItems);
            android.support.v7.util.DiffUtil.DiffResult diffResult = android.support.v7.util.DiffUtil.calculateDiff(callback, detectMoves.booleanValue());
            // Returns the caller's own newItems reference, not a copy, so that exact list is what
            // the adapter is given.
            return Pair.create(newItems, diffResult);
        }
    }
}
