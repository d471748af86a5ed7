/*
 * Connects the ContactSearchLayout view fields to the child views of an inflated source view by
 * id, and clears those fields again on unbind.
 */
package com.solvarel.mgm.invite.sms.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ContactSearchLayout_ViewBinding implements Unbinder {
  private ContactSearchLayout target;

  public ContactSearchLayout_ViewBinding(ContactSearchLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view is
    // not of the requested type; the quoted field name appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mgm_search_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mgm_search_input, "field 'mEditText'", EditText.class);
    target.mCancelView = Utils.findRequiredView(source, R.id.mgm_search_cancel, "field 'mCancelView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.mgm_search_contacts_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    ContactSearchLayout target = this.target;
    // target doubles as the bound flag: unbind nulls it first, so a second unbind throws instead
    // of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view references are nulled; the layout object itself and its other state are
    // left as they are.
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mCancelView = null;
    target.mEmptyView = null;
  }
}
