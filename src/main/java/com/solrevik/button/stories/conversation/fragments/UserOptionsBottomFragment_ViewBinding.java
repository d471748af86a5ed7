/*
 * Connects a UserOptionsBottomFragment to its inflated layout. The constructor finds five required
 * views, assigns three of them to the fragment's fields, and gives all five debounced listeners
 * that call onItemClicked with the clicked view. unbind reverses this, removing the listeners and
 * the fragment's references.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UserOptionsBottomFragment_ViewBinding implements Unbinder {
  private UserOptionsBottomFragment target;

  /**
   * All five views are kept here so that unbind can clear their listeners, including the two that
   * have no fragment field.
   */
  private View viewRemove;

  private View viewAddContact;

  private View viewNewChat;

  private View viewViewProfile;

  private View viewCancel;

  @UiThread
  public UserOptionsBottomFragment_ViewBinding(final UserOptionsBottomFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.remove, "field 'removeView' and method 'onItemClicked'");
    target.removeView = view;
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so the fragment can tell which of the five rows was
        // tapped.
        target.onItemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_contact, "field 'addContactView' and method 'onItemClicked'");
    // The view is cast to TextView separately because the fragment field is typed TextView.
    // castView fails with a descriptive exception if the layout gives a different type.
    target.addContactView = Utils.castView(view, R.id.add_contact, "field 'addContactView'", TextView.class);
    viewAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_chat, "field 'newChatView' and method 'onItemClicked'");
    target.newChatView = view;
    viewNewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    // view_profile and cancel are bound only for their clicks and never stored in the fragment.
    view = Utils.findRequiredView(source, R.id.view_profile, "method 'onItemClicked'");
    viewViewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onItemClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserOptionsBottomFragment target = this.target;
    // Unbinding is one-shot, and a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three fields bound in the constructor are nulled here.
    target.removeView = null;
    target.addContactView = null;
    target.newChatView = null;

    // Each listener holds a reference to the fragment, so it is removed before the view reference
    // is dropped.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
    viewNewChat.setOnClickListener(null);
    viewNewChat = null;
    viewViewProfile.setOnClickListener(null);
    viewViewProfile = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
