/*
 * Connects a WelcomeToastLayout to its view tree. The constructor looks up both buttons by id,
 * stores them in the layout's fields and attaches click listeners that call the layout's handlers,
 * and unbind reverses all of it. Unbind works once; a second call throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.tour;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class WelcomeToastLayout_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear it; null marks the binding as already released.
   */
  private WelcomeToastLayout target;

  /**
   * Kept apart from the target's fields, like skipView, so unbind can still detach the listeners
   * after those fields are nulled.
   */
  private View takeTourView;

  private View skipView;

  public WelcomeToastLayout_ViewBinding(final WelcomeToastLayout target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the id is missing from the source tree.
    view = Utils.findRequiredView(source, R.id.welcome_tour_take_the_tour, "field 'mTakeTourButton' and method 'onTakeTourButtonClicked'");
    target.mTakeTourButton = Utils.castView(view, R.id.welcome_tour_take_the_tour, "field 'mTakeTourButton'", TextView.class);
    takeTourView = view;
    // The debouncing listener drops rapid repeated taps, so one burst of taps does not run the
    // handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeTourButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_tour_skip, "field 'mSkipButton' and method 'onSkipTourButtonClicked'");
    target.mSkipButton = Utils.castView(view, R.id.welcome_tour_skip, "field 'mSkipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipTourButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeToastLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakeTourButton = null;
    target.mSkipButton = null;

    takeTourView.setOnClickListener(null);
    takeTourView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
