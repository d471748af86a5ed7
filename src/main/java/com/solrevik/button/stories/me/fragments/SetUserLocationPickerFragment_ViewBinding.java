/*
 * Fills the location picker fragment's toolbar, country picker and city picker fields from the
 * source view, and clears them again on unbind. findRequiredViewAsType throws if a view is absent
 * or of another type, and the quoted field name appears in that error.
 */
package com.solrevik.button.stories.me.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class SetUserLocationPickerFragment_ViewBinding implements Unbinder {
  private SetUserLocationPickerFragment target;

  public SetUserLocationPickerFragment_ViewBinding(SetUserLocationPickerFragment target, View source) {
    this.target = target;

    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", AutoCompleteTextView.class);
    target.cityPicker = Utils.findRequiredViewAsType(source, R.id.city_picker, "field 'cityPicker'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    SetUserLocationPickerFragment target = this.target;
    // Unbind works only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it clears the fragment's fields.
    this.target = null;

    target.veonToolbar = null;
    target.countryPicker = null;
    target.cityPicker = null;
  }
}
