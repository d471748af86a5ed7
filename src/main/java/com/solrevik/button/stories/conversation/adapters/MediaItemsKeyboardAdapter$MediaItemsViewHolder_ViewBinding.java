/*
 * Binds the image and mark views of a media grid cell into its view holder and nulls them on
 * unbind; a second unbind throws.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.veon.R;

public class MediaItemsKeyboardAdapter$MediaItemsViewHolder_ViewBinding implements Unbinder {
  private MediaItemsKeyboardAdapter.MediaItemsViewHolder target;

  public MediaItemsKeyboardAdapter$MediaItemsViewHolder_ViewBinding(
      MediaItemsKeyboardAdapter.MediaItemsViewHolder target, View source) {
    this.target = target;

    // Fails the bind if the image view is missing or is not an AspectRatioImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AspectRatioImageView.class);
    target.markView = Utils.findRequiredView(source, R.id.mark, "field 'markView'");
  }

  @Override
  public void unbind() {
    MediaItemsKeyboardAdapter.MediaItemsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.markView = null;
  }
}
