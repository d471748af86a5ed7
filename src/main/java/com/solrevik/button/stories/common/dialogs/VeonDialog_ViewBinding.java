/*
 * Binds VeonDialog's view fields to views in its inflated layout and resolves two colour resources
 * into int fields. The constructor looks each view up by id and throws if one is missing or has
 * the wrong type. unbind clears all the view fields and may run only once. No click listeners are
 * set here, so this binding holds no views of its own to release.
 */
package com.solrevik.button.stories.common.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class VeonDialog_ViewBinding implements Unbinder {
  private VeonDialog target;

  public VeonDialog_ViewBinding(VeonDialog target, View source) {
    this.target = target;

    // Every view is required, so a layout lacking any of these ids fails when the binding is
    // created rather than later when a field is used.
    target.negativeButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'negativeButton'", TextView.class);
    target.positiveButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'positiveButton'", TextView.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'text'", TextView.class);
    target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'icon'", ImageView.class);
    target.frameContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'frameContainer'", FrameLayout.class);
    target.linearContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_container, "field 'linearContainer'", LinearLayout.class);
    target.numberView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.number_view, "field 'numberView'", TextView.class);
    // Found as a plain View with no type check, unlike the typed lookups around it.
    target.veonOutLayout = butterknife.internal.Utils.findRequiredView(source, R.id.veon_out_minutes_layout, "field 'veonOutLayout'");
    target.minutesTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.minutes_text, "field 'minutesTextView'", TextView.class);
    target.minutesLabelView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.minutes_label, "field 'minutesLabelView'", TextView.class);
    // Colours are resolved once from the source view's context through ContextCompat, which also
    // works on platform versions that lack Context.getColor.
    Context context = source.getContext();
    target.redColor = android.support.v4.content.ContextCompat.getColor(context, R.color.red);
    target.blackSolid = android.support.v4.content.ContextCompat.getColor(context, R.color.black_solid);
  }

  @Override
  public void unbind() {
    VeonDialog target = this.target;
    // The first call clears target, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the resolved colour ints stay on the dialog because they
    // hold no views.
    target.negativeButton = null;
    target.positiveButton = null;
    target.title = null;
    target.text = null;
    target.icon = null;
    target.frameContainer = null;
    target.linearContainer = null;
    target.numberView = null;
    target.veonOutLayout = null;
    target.minutesTextView = null;
    target.minutesLabelView = null;
  }
}
