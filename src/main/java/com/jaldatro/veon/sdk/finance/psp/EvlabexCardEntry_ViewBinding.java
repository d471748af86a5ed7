/*
 * Binds the three views and two border drawables of EvlabexCardEntry by resource id. The
 * constructors look up each view under source, assign it to the matching field of the target, and
 * load the drawables from the source's context. unbind clears the view fields and the stored
 * target. The one-argument constructor uses the target view itself as the lookup root.
 */
package com.jaldatro.veon.sdk.finance.psp;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * ButterKnife binding for the views and border drawables of EvlabexCardEntry.
 */
public class EvlabexCardEntry_ViewBinding implements Unbinder {
  private EvlabexCardEntry target;

  public EvlabexCardEntry_ViewBinding(EvlabexCardEntry target) {
    this(target, target);
  }

  public EvlabexCardEntry_ViewBinding(EvlabexCardEntry target, View source) {
    this.target = target;

    target.mEvlabexCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_evlabex_card_entry, "field 'mEvlabexCardEntry'", FrameLayout.class);
    target.mInfoImage = Utils.findRequiredViewAsType(source, R.id.finance_evlabex_info, "field 'mInfoImage'", ImageView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.finance_evlabex_error, "field 'mErrorTextView'", TextView.class);
    // The drawables are loaded from the context of the same source view that the lookups use.
    Context context = source.getContext();
    target.mShapeBlueBorder = ContextCompat.getDrawable(context, R.drawable.shape_border_blue);
    target.mShapeRedBorder = ContextCompat.getDrawable(context, R.drawable.shape_red_line_border);
  }

  @Override
  public void unbind() {
    EvlabexCardEntry target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvlabexCardEntry = null;
    target.mInfoImage = null;
    target.mErrorTextView = null;
  }
}
