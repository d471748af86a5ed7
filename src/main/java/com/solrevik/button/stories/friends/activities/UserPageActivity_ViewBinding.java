package com.solrevik.button.stories.friends.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds UserPageActivity's fields to its layout, in the form ButterKnife generates (the class had none).
 */
public class UserPageActivity_ViewBinding implements Unbinder {
  private UserPageActivity target;

  public UserPageActivity_ViewBinding(UserPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPageActivity_ViewBinding(final UserPageActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    UserPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
