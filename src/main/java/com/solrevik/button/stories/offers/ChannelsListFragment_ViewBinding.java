/*
 * Binds ChannelsListFragment's progress bar, refresh layout and list by id, and loads the divider
 * drawable from the view's context. unbind nulls the three views but leaves the drawable, and
 * throws if called twice.
 */
package com.solrevik.button.stories.offers;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ChannelsListFragment_ViewBinding implements Unbinder {
  private ChannelsListFragment target;

  public ChannelsListFragment_ViewBinding(ChannelsListFragment target, View source) {
    this.target = target;

    // The field is a plain View, so no type cast is requested.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.divider = ContextCompat.getDrawable(source.getContext(), R.drawable.divider);
  }

  @Override
  public void unbind() {
    ChannelsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
