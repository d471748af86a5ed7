/*
 * Connects the dialog's bound fields and click handler to views in the inflated layout. The
 * constructor looks up each view by id through Utils, which fails when a required view is absent
 * or of the wrong type. It also attaches a listener that forwards got-it clicks to
 * onGotItButtonClick. unbind reverses this once, and a second call throws.
 */
package com.solrevik.button.stories.feature.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class WelcomeNewFeaturesDialog_ViewBinding implements Unbinder
{
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private WelcomeNewFeaturesDialog target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View gotItButton;

  public WelcomeNewFeaturesDialog_ViewBinding(WelcomeNewFeaturesDialog target, View source)
  {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.feature_welcome_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.feature_welcome_description, "field 'description'", TextView.class);
    target.infoContainer = Utils.findRequiredView(source, R.id.feature_welcome_info_container, "field 'infoContainer'");
    target.info = Utils.findRequiredViewAsType(source, R.id.feature_welcome_info, "field 'info'", TextView.class);
    target.remarksLabel = Utils.findRequiredView(source, R.id.feature_welcome_remarks, "field 'remarksLabel'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.feature_welcome_icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.got_it_button, "method 'onGotItButtonClick'");
    gotItButton = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so one tap does not
    // advance the presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onGotItButtonClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    WelcomeNewFeaturesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.infoContainer = null;
    target.info = null;
    target.remarksLabel = null;
    target.icon = null;

    // Removing the listener keeps a late click from reaching a dialog whose view fields are now
    // null.
    gotItButton.setOnClickListener(null);
    gotItButton = null;
  }
}
