/*
 * Hooks three views of a SetAvatarBottomFragment (take photo, take from gallery and cancel) to the
 * same onItemClicked method. It passes the clicked view so the fragment can tell the three apart.
 * The views are kept in fields so unbind can detach their listeners, and unbind throws on a second
 * call.
 */
package com.solrevik.button.stories.me.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SetAvatarBottomFragment_ViewBinding implements Unbinder {
  private SetAvatarBottomFragment target;

  private View takePhotoView;
  private View takeFromGalleryView;
  private View cancelView;

  public SetAvatarBottomFragment_ViewBinding(final SetAvatarBottomFragment fragment, View source) {
    target = fragment;

    View view;
    // The local view variable is reused for each lookup; the field assignment keeps each reference
    // for unbind.
    view = Utils.findRequiredView(source, R.id.take_photo, "method 'onItemClicked'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so the single handler receives which of the three items was
        // tapped.
        fragment.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_from_gallery, "method 'onItemClicked'");
    takeFromGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onItemClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onItemClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // No fragment fields were bound, so only target and the three listeners are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    takeFromGalleryView.setOnClickListener(null);
    takeFromGalleryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
