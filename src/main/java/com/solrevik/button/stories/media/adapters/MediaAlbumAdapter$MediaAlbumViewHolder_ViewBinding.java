/*
 * Sets the album row holder's image and text fields from the row's view, and unbind resets them.
 * Each lookup throws if its id is absent or of the wrong type. Unbind may be called once only; a
 * repeat call throws IllegalStateException.
 */
package com.solrevik.button.stories.media.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.veon.R;

public class MediaAlbumAdapter$MediaAlbumViewHolder_ViewBinding implements Unbinder {
  private MediaAlbumAdapter.MediaAlbumViewHolder target;

  public MediaAlbumAdapter$MediaAlbumViewHolder_ViewBinding(MediaAlbumAdapter.MediaAlbumViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AspectRatioImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaAlbumAdapter.MediaAlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
