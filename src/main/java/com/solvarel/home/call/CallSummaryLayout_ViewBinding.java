/*
 * Connects the row's annotated view fields to children of a source view and later clears them. The
 * constructor looks up each id with Utils.findRequiredView or findRequiredViewAsType, which get a
 * field description for their error text and the expected class where one is given. unbind() then
 * sets every one of those fields back to null.
 */
package com.solvarel.home.call;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.TimeTextView;
import com.jaldatro.veon.R;

public class CallSummaryLayout_ViewBinding implements Unbinder {
  private CallSummaryLayout target;

  public CallSummaryLayout_ViewBinding(CallSummaryLayout target, View source) {
    this.target = target;

    target.nameAlignView = Utils.findRequiredViewAsType(source, R.id.name_align, "field 'nameAlignView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TimeTextView.class);
    target.madeCallView = Utils.findRequiredView(source, R.id.made_call, "field 'madeCallView'");
    target.onlineView = Utils.findRequiredView(source, R.id.online, "field 'onlineView'");
    target.infoView = Utils.findRequiredView(source, R.id.info_area, "field 'infoView'");
    target.rootCall = Utils.findRequiredView(source, R.id.root_call, "field 'rootCall'");
    target.deleteView = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteView'");
  }

  @Override
  public void unbind() {
    CallSummaryLayout target = this.target;
    // unbind() may run only once. The target is read and cleared first, so a second call finds it
    // null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameAlignView = null;
    target.nameView = null;
    target.statusView = null;
    target.timeView = null;
    target.madeCallView = null;
    target.onlineView = null;
    target.infoView = null;
    target.rootCall = null;
    target.deleteView = null;
  }
}
