/*
 * Binds the gif image of a GifAdapter.ViewHolder and sends debounced taps on it to
 * onClickGifImage. unbind reverses both steps and throws if it is called a second time.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.veon.R;

public class GifAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GifAdapter.ViewHolder target;

  private View gifImageView;

  public GifAdapter$ViewHolder_ViewBinding(final GifAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click source, and castView checks that the view is
    // an AspectRatioImageView.
    view = Utils.findRequiredView(source, R.id.gif_image, "field 'imageView' and method 'onClickGifImage'");
    target.imageView = Utils.castView(view, R.id.gif_image, "field 'imageView'", AspectRatioImageView.class);
    gifImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGifImage();
      }
    });
  }

  @Override
  public void unbind() {
    GifAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Removing the listener releases the anonymous listener, which holds the final target
    // reference.
    gifImageView.setOnClickListener(null);
    gifImageView = null;
  }
}
