/*
 * Binds a Button's call bar views to its fields, wires two debounced click handlers to
 * callLayoutClicked and declineCallClicked, and copies the call_available resource flag; unbind
 * reverses this once.
 */
package com.solrevik.button;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class Button_ViewBinding implements Unbinder {
  private Button target;

  private View callLayoutView;

  private View callStatusImageView;

  public Button_ViewBinding(final Button target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing from source, naming the field or method
    // in the message, so a layout without these ids fails at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.call_layout, "field 'callLayout' and method 'callLayoutClicked'");
    target.callLayout = view;
    callLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callLayoutClicked();
      }
    });
    target.callTimeView = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTimeView'", TextView.class);
    target.callStatusView = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatusView'", TextView.class);
    // This view is held only by the binding, not by the target, so unbind has to clear its
    // listener itself.
    view = Utils.findRequiredView(source, R.id.call_status_image, "method 'declineCallClicked'");
    callStatusImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineCallClicked();
      }
    });
    target.callAvailable = source.getContext().getResources().getBoolean(R.bool.call_available);
  }

  @Override
  public void unbind() {
    Button target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.callLayout = null;
    target.callTimeView = null;
    target.callStatusView = null;

    callLayoutView.setOnClickListener(null);
    callLayoutView = null;
    callStatusImageView.setOnClickListener(null);
    callStatusImageView = null;
  }
}
