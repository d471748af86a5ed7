/*
 * Builds a LinearLayoutManager whose layout pass cannot end in an Exception. Any Exception thrown
 * by the standard onLayoutChildren is logged under the tag "LM" and not rethrown, so that pass
 * stops without propagating it. Errors that are not Exceptions still propagate.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item.di;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class LayoutManagers {
    public static LinearLayoutManager createLayoutManager(Context context){
        return new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e){
                    Log.e("LM","onLayoutChildren: ",e);
                }
            }
        };
    }
}
