package com.solrevik.button.stories.settings.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.solvarel.components.toolbars.VeonSimpleToolbar;

/**
 * Binds ChatStyleFragment's fields and click handlers to its layout, in the form ButterKnife generates (the class had none).
 */
public class ChatStyleFragment_ViewBinding implements Unbinder {
  private ChatStyleFragment target;

  private View pickBackgroundFromPhoneView;

  private View pickGalleryBackgroundView;

  private View defaultBackgroundView;

  public ChatStyleFragment_ViewBinding(final ChatStyleFragment target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
    view = Utils.findRequiredView(source, R.id.pick_background_from_phone, "method 'pickBackgroundFromPhone'");
    pickBackgroundFromPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickBackgroundFromPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_gallery_background, "method 'pickGalleryBackground'");
    pickGalleryBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickGalleryBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.default_background, "method 'defaultBackgroundClicked'");
    defaultBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultBackgroundClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.veonToolbar = null;

    pickBackgroundFromPhoneView.setOnClickListener(null);
    pickBackgroundFromPhoneView = null;
    pickGalleryBackgroundView.setOnClickListener(null);
    pickGalleryBackgroundView = null;
    defaultBackgroundView.setOnClickListener(null);
    defaultBackgroundView = null;
  }
}
