/*
 * Assigns the tour layout's list and two buttons from the given view tree by id and type, and
 * clears them again on unbind. A missing id or a wrong view type fails in the constructor with a
 * message naming the field. Unbinding twice throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.tour;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class WelcomeTourLayout_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  private WelcomeTourLayout target;

  public WelcomeTourLayout_ViewBinding(WelcomeTourLayout target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_close, "field 'mCloseButton'", ImageButton.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_next, "field 'mNextButton'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeTourLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCloseButton = null;
    target.mNextButton = null;
  }
}
