/*
 * Binds the footer row's "get more" button into ServiceAdapter.FooterHolder and clears it again on
 * unbind.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ServiceAdapter$FooterHolder_ViewBinding implements Unbinder {
  private ServiceAdapter.FooterHolder target;

  public ServiceAdapter$FooterHolder_ViewBinding(ServiceAdapter.FooterHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a Button; the quoted text
    // names the field in that error.
    target.mGetMore = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_get_more, "field 'mGetMore'", Button.class);
  }

  @Override
  public void unbind() {
    ServiceAdapter.FooterHolder target = this.target;
    // Unbinding twice is an error, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetMore = null;
  }
}
