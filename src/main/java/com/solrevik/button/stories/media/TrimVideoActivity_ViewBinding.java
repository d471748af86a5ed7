/*
 * Connects TrimVideoActivity's annotated fields to views in the inflated layout and clears them on
 * unbind. The constructor fails through the required-view lookups if either id is missing from the
 * source view. unbind may run only once; a second call throws IllegalStateException.
 */
package com.solrevik.button.stories.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class TrimVideoActivity_ViewBinding implements Unbinder {
  private TrimVideoActivity target;

  public TrimVideoActivity_ViewBinding(TrimVideoActivity target, View source) {
    this.target = target;

    target.videoTrimmer = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'videoTrimmer'", K4LVideoTrimmer.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
  }

  @Override
  public void unbind() {
    TrimVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTrimmer = null;
    target.progressView = null;
  }
}
