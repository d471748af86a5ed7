package com.solrevik.button.stories.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds the root and progress views of ShareActivity, in the form ButterKnife generates.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.view_root, "field 'rootView'");
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.progressView = null;
  }
}
