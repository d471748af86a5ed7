/*
 * Binds views of a privacy settings layout to fields of a PrivacySettingsFragment and routes each
 * of seven switch toggles to a matching fragment method. The constructor looks up every required
 * view by resource id in the source view, casts the switches to SwitchCompat and attaches a
 * checked-change listener to each. unbind later nulls the same fields and removes those listeners,
 * so the two calls must run in that order, and unbind may run only once per instance.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

/**
 * Implements Unbinder so the owner can release every binding through a single unbind call.
 */
public class PrivacySettingsFragment_ViewBinding implements Unbinder {
  private PrivacySettingsFragment target;

  /**
   * Each of these seven fields keeps a switch that got a listener, so unbind can still reach it
   * and remove that listener after the target's fields have been nulled.
   */
  private View appearInPublicView;

  private View lastSeenView;

  private View genderView;

  private View birthdayView;

  private View cityView;

  private View relationshipView;

  private View shareLocationView;

  /**
   * A required view missing from source makes Utils.findRequiredView throw, with the quoted
   * description naming the field. A view of the wrong type makes castView throw, so a layout
   * lacking an id fails here rather than later through a null field.
   */
  public PrivacySettingsFragment_ViewBinding(final PrivacySettingsFragment target, View source) {
    this.target = target;

    // Reused for each switch: it holds the looked-up view long enough to cast it, save it for
    // unbind and attach its listener.
    View view;
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        view = Utils.findRequiredView(source, R.id.appear_in_public, "field 'appearInPublicSwitcher' and method 'switchDiscovery'");
    target.appearInPublicSwitcher = Utils.castView(view, R.id.appear_in_public, "field 'appearInPublicSwitcher'", SwitchCompat.class);
    appearInPublicView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An OnCheckedChangeListener fires on programmatic setChecked calls as well as on user
        // taps, so switchDiscovery also runs when the fragment sets this switch itself. The
        // listener captures target and keeps the fragment reachable from the switch until unbind
        // clears it.
        target.switchDiscovery(isChecked);
      }
    });
    target.appearInPublicDivider = Utils.findRequiredView(source, R.id.appear_in_public_divider, "field 'appearInPublicDivider'");
        view = Utils.findRequiredView(source, R.id.last_seen, "field 'lastSeenSwitcher' and method 'switchLastSeen'");
    target.lastSeenSwitcher = Utils.castView(view, R.id.last_seen, "field 'lastSeenSwitcher'", SwitchCompat.class);
    lastSeenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchLastSeen(isChecked);
      }
    });
        view = Utils.findRequiredView(source, R.id.gender, "field 'genderSwitcher' and method 'switchGender'");
    target.genderSwitcher = Utils.castView(view, R.id.gender, "field 'genderSwitcher'", SwitchCompat.class);
    genderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchGender(isChecked);
      }
    });
    target.genderDivider = Utils.findRequiredView(source, R.id.gender_divider, "field 'genderDivider'");
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthdaySwitcher' and method 'switchBirthday'");
    target.birthdaySwitcher = Utils.castView(view, R.id.birthday, "field 'birthdaySwitcher'", SwitchCompat.class);
    birthdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchBirthday(isChecked);
      }
    });
    target.birthdayDivider = Utils.findRequiredView(source, R.id.birthday_divider, "field 'birthdayDivider'");
        view = Utils.findRequiredView(source, R.id.city, "field 'citySwitcher' and method 'switchLiveIn'");
    target.citySwitcher = Utils.castView(view, R.id.city, "field 'citySwitcher'", SwitchCompat.class);
    cityView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchLiveIn(isChecked);
      }
    });
    target.cityDivider = Utils.findRequiredView(source, R.id.city_divider, "field 'cityDivider'");
        view = Utils.findRequiredView(source, R.id.relationship, "field 'relationSwitcher' and method 'switchRelationship'");
    target.relationSwitcher = Utils.castView(view, R.id.relationship, "field 'relationSwitcher'", SwitchCompat.class);
    relationshipView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchRelationship(isChecked);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step; this TextView gets no listener, so
    // no view is saved for it.
    target.shareLocationDescription = Utils.findRequiredViewAsType(source, R.id.settings_sharing_description, "field 'shareLocationDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_location, "field 'shareLocationSwitcher' and method 'switchShareLocation'");
    target.shareLocationSwitcher = Utils.castView(view, R.id.share_location, "field 'shareLocationSwitcher'", SwitchCompat.class);
    shareLocationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchShareLocation(isChecked);
      }
    });
    // The remaining views get no listeners. They are only assigned here and nulled in unbind.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.genderLayout = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout'");
    target.relationshipLayout = Utils.findRequiredView(source, R.id.relationship_layout, "field 'relationshipLayout'");
    target.birthdayLayout = Utils.findRequiredView(source, R.id.birthday_layout, "field 'birthdayLayout'");
    target.cityLayout = Utils.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
  }

  @Override
  public void unbind() {
    PrivacySettingsFragment target = this.target;
    // A second unbind call throws instead of doing nothing. target is nulled before any other
    // work, so that rule holds even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, so the fragment holds no view references once
    // unbind returns.
    target.root = null;
    target.appearInPublicSwitcher = null;
    target.appearInPublicDivider = null;
    target.lastSeenSwitcher = null;
    target.genderSwitcher = null;
    target.genderDivider = null;
    target.birthdaySwitcher = null;
    target.birthdayDivider = null;
    target.citySwitcher = null;
    target.cityDivider = null;
    target.relationSwitcher = null;
    target.shareLocationDescription = null;
    target.shareLocationSwitcher = null;
    target.progressBar = null;
    target.genderLayout = null;
    target.relationshipLayout = null;
    target.birthdayLayout = null;
    target.cityLayout = null;
    target.veonToolbar = null;

    ((CompoundButton) appearInPublicView).setOnCheckedChangeListener(null);
    appearInPublicView = null;
    ((CompoundButton) lastSeenView).setOnCheckedChangeListener(null);
    lastSeenView = null;
    ((CompoundButton) genderView).setOnCheckedChangeListener(null);
    genderView = null;
    ((CompoundButton) birthdayView).setOnCheckedChangeListener(null);
    birthdayView = null;
    ((CompoundButton) cityView).setOnCheckedChangeListener(null);
    cityView = null;
    ((CompoundButton) relationshipView).setOnCheckedChangeListener(null);
    relationshipView = null;
    ((CompoundButton) shareLocationView).setOnCheckedChangeListener(null);
    shareLocationView = null;
  }
}
