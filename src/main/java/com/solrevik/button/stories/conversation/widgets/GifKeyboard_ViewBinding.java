/*
 * Binds GifKeyboard's views and click handlers. The constructor finds each view by id under
 * source, stores it in the matching field, and wires the three clickable views to their handlers
 * through debouncing listeners. Those three views are kept so that unbind can detach their
 * listeners; unbind also nulls every bound field and works only once.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.PlusView;
import com.jaldatro.veon.R;

public class GifKeyboard_ViewBinding implements Unbinder {
  private GifKeyboard target;

  private View fullscreenClickView;

  private View searchCloseClickView;

  private View searchClickView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * exception message includes the field description.
   */
  public GifKeyboard_ViewBinding(final GifKeyboard target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gif_grid_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler; the view is also kept in
    // fullscreenClickView for unbind.
    view = Utils.findRequiredView(source, R.id.gif_fullscreen, "field 'fullscreenView' and method 'onClickFullscreen'");
    target.fullscreenView = Utils.castView(view, R.id.gif_fullscreen, "field 'fullscreenView'", ImageView.class);
    fullscreenClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a rapid double tap runs onClickFullscreen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFullscreen();
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.gif_search_text, "field 'searchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.gif_search_close, "field 'crossView' and method 'onClickSearchClose'");
    target.crossView = Utils.castView(view, R.id.gif_search_close, "field 'crossView'", PlusView.class);
    searchCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.gif_search, "field 'searchView' and method 'onClickSearch'");
    target.searchView = Utils.castView(view, R.id.gif_search, "field 'searchView'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    target.progressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    GifKeyboard target = this.target;
    // Clearing target before anything else makes a second unbind fail at once instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fullscreenView = null;
    target.searchText = null;
    target.crossView = null;
    target.searchView = null;
    target.progressView = null;
    target.emptyView = null;

    fullscreenClickView.setOnClickListener(null);
    fullscreenClickView = null;
    searchCloseClickView.setOnClickListener(null);
    searchCloseClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
