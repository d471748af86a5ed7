package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.view.ViewGroup;

import java.util.List;

/**
 * An AdapterDelegate manages the View rendering of a certain ViewType.
 */
interface AdapterDelegate<T> {

    /**
     * Retrieves the ViewType this AdapterDelegate is meant to managed.
     *
     * @return An integer representing the ViewType
     */
    int getViewType();

    /**
     * Retrieves a @{@link DelegateViewHolder} for the ViewType that is mapped.
     *
     * @param parent The parent this delegate is attached to.
     * @return a DelegateViewHolder for the corresponding ViewType.
     */
    DelegateViewHolder<T> onCreateViewHolder(ViewGroup parent);

    /**
     * Called at the @{@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} to bind information to the delegate's
     * View, according to the @{@link DelegateViewHolder}
     *
     * @param items     The items that are going to be bind to the view
     * @param position  The current position that is being bind to the view
     * @param viewHolder The @{@link DelegateViewHolder} containing the view which will hold the data.
     */
    void onBindViewHolder(List<T> items, int position, DelegateViewHolder<T> viewHolder);

    /**
     * Checks if this AdapterDelegate is in charge of managing the ViewHolder for this
     * particular position.
     *
     * @param items    A list of items.
     * @param position The position to allocate the ViewHolder For.
     * @return A boolean value indicating weather this AdapterDelegate is responsible for this
     * position or not.
     */
    boolean isForViewType(List<T> items, int position);
}
