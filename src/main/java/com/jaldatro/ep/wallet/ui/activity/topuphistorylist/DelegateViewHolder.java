package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * An extension to the @{@link RecyclerView.ViewHolder} so that Delegates can bind a
 * BaseModels to their respective holder's Views.
 */
public abstract class DelegateViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Constructor.
     *
     * @param itemView The item associated to this ViewHolder.
     */
    public DelegateViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding here fills every subclass's @BindView fields from itemView, so subclasses need
        // no bind call of their own.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T model);
}
