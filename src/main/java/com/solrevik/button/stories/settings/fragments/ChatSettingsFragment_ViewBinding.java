/*
 * Connects ChatSettingsFragment to its inflated view tree. The constructor finds each required
 * view by id, stores it in the fragment's fields and installs listeners that forward checked
 * changes and clicks to the fragment's handler methods. Views that carry listeners are also kept
 * here so unbind can detach them. unbind clears both the fragment's view fields and those
 * listeners, and it may run only once per binding.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class ChatSettingsFragment_ViewBinding implements Unbinder {
  private ChatSettingsFragment target;

  private View muteAllView;

  private View readReceiptView;

  private View deletedContactsTextView;

  private View chatStyleLayoutView;

  /**
   * Utils.findRequiredView throws an exception naming the field or method when an id is absent
   * from source, so every id used here must exist in the inflated view.
   */
  public ChatSettingsFragment_ViewBinding(final ChatSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mute_all, "field 'muteAllSwitcher' and method 'onMuteAllChanged'");
    target.muteAllSwitcher = Utils.castView(view, R.id.mute_all, "field 'muteAllSwitcher'", SwitchCompat.class);
    muteAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onMuteAllChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_receipt, "field 'readReceiptSwitcher' and method 'onReadReceiptChanged'");
    target.readReceiptSwitcher = Utils.castView(view, R.id.read_receipt, "field 'readReceiptSwitcher'", SwitchCompat.class);
    readReceiptView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onReadReceiptChanged(p1);
      }
    });
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    view = Utils.findRequiredView(source, R.id.deleted_contacts_text, "field 'deletedContactsText' and method 'onDeletedContactsClicked'");
    target.deletedContactsText = Utils.castView(view, R.id.deleted_contacts_text, "field 'deletedContactsText'", TextView.class);
    deletedContactsTextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers
    // onDeletedContactsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletedContactsClicked();
      }
    });
    target.deletedContactsCountText = Utils.findRequiredViewAsType(source, R.id.deleted_contacts_count, "field 'deletedContactsCountText'", TextView.class);
    target.deletedContactsArrow = Utils.findRequiredView(source, R.id.deleted_contacts_arrow, "field 'deletedContactsArrow'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // The chat style row has no field in the fragment; its view is kept only here so its click
    // listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.chat_style_layout, "method 'chatStyleClicked'");
    chatStyleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatStyleClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatSettingsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.muteAllSwitcher = null;
    target.readReceiptSwitcher = null;
    target.veonToolbar = null;
    target.deletedContactsText = null;
    target.deletedContactsCountText = null;
    target.deletedContactsArrow = null;
    target.progressBar = null;

    ((CompoundButton) muteAllView).setOnCheckedChangeListener(null);
    muteAllView = null;
    ((CompoundButton) readReceiptView).setOnCheckedChangeListener(null);
    readReceiptView = null;
    deletedContactsTextView.setOnClickListener(null);
    deletedContactsTextView = null;
    chatStyleLayoutView.setOnClickListener(null);
    chatStyleLayoutView = null;
  }
}
