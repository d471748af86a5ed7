/*
 * Finds the header TextView in the given item view and assigns it to the HeaderViewHolder when
 * constructed. unbind clears that field and can run only once.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_header, "field 'mHeaderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    // A second unbind throws here because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTextView = null;
  }
}
