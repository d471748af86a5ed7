/*
 * Finds the albums RecyclerView in the source view and stores it in the album fragment's field;
 * unbind clears that field once, and a repeat call throws.
 */
package com.solrevik.button.stories.media.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SelectAlbumFragment_ViewBinding implements Unbinder {
  private SelectAlbumFragment target;

  public SelectAlbumFragment_ViewBinding(SelectAlbumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.albums_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
