/*
 * Binds the visibility fragment's fields and handlers to views in its inflated layout. The
 * constructor looks up each required view, assigns the fragment's fields and installs listeners
 * that forward to the fragment's handler methods. unbind clears the same fields and listeners and
 * can run only once.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class VisibilitySettingsFragment_ViewBinding<T extends VisibilitySettingsFragment> implements Unbinder {
  protected T target;

  /**
   * Each bound view is kept here so unbind can remove the listener that was set on it.
   */
  private View locationView;

  private View profileView;

  private View doneView;

  @UiThread
  public VisibilitySettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each description string names the field and method that need the view, for the error raised
    // when a required view is absent.
    view = Utils.findRequiredView(source, R.id.location, "field 'locationView' and method 'onLocationChecked'");
    target.locationView = Utils.castView(view, R.id.location, "field 'locationView'", SwitchCompat.class);
    locationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLocationChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile, "field 'profileView' and method 'onProfileChecked'");
    target.profileView = Utils.castView(view, R.id.profile, "field 'profileView'", SwitchCompat.class);
    profileView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onProfileChecked(p1);
      }
    });
    // The progress bar gets no listener, so it needs no reference kept for unbinding.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClicked'");
    doneView = view;
    // The done button uses the debouncing listener, so rapid repeated taps do not each call
    // onDoneClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call throws instead of clearing
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locationView = null;
    target.profileView = null;
    target.progressBar = null;

    ((CompoundButton) locationView).setOnCheckedChangeListener(null);
    locationView = null;
    ((CompoundButton) profileView).setOnCheckedChangeListener(null);
    profileView = null;
    doneView.setOnClickListener(null);
    doneView = null;

    // Clearing the target last is what marks the bindings as released for the check above.
    this.target = null;
  }
}
