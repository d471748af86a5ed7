/*
 * Binds the three child views of a search result row into ContactsSearchViewHolder by id, and
 * clears them again on unbind.
 */
package com.solvarel.mgm.invite.sms.search;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ContactsSearchAdapter$ContactsSearchViewHolder_ViewBinding implements Unbinder {
  private ContactsSearchAdapter.ContactsSearchViewHolder target;

  public ContactsSearchAdapter$ContactsSearchViewHolder_ViewBinding(ContactsSearchAdapter.ContactsSearchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is of another type, so the
    // checkbox must be an AppCompatCheckBox and both labels TextViews.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mgm_item_search_contacts_checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.mgm_item_search_contacts_text, "field 'mTextView'", TextView.class);
    target.mSentView = Utils.findRequiredViewAsType(source, R.id.mgm_item_search_contacts_invite_sent, "field 'mSentView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsSearchAdapter.ContactsSearchViewHolder target = this.target;
    // The stored target marks whether bindings are live; after the first unbind it is null and a
    // repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the holder keeps its itemView and position.
    target.mCheckBox = null;
    target.mTextView = null;
    target.mSentView = null;
  }
}
