package com.solrevik.button.stories.common.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds ViewerActivity's fields to its layout, in the form ButterKnife generates (the class had none).
 */
public class ViewerActivity_ViewBinding extends VideoPlayerActivity_ViewBinding {
  private ViewerActivity target;

  public ViewerActivity_ViewBinding(ViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewerActivity_ViewBinding(final ViewerActivity target, View source) {
    super(target, source);
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progress_bar_video, "field 'progressBarVideo'", ProgressBar.class);
    target.mediaPlaceholder = Utils.findRequiredViewAsType(source, R.id.media_placeholder, "field 'mediaPlaceholder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressBarVideo = null;
    target.mediaPlaceholder = null;
    super.unbind();
  }
}
