/*
 * Binds the combined contacts fragment's views, tab click handlers and colors. The constructor
 * assigns each view field by id, makes both tab views call the fragment's tab click methods and
 * resolves four colors into int fields. unbind nulls the view fields, detaches both listeners and
 * may run only once.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class CombinedContactsListFragment_ViewBinding implements Unbinder {
  private CombinedContactsListFragment target;

  /**
   * Held only so unbind can detach the tab's click listener.
   */
  private View tabChannelsView;

  private View tabContactsView;

  public CombinedContactsListFragment_ViewBinding(final CombinedContactsListFragment target,
      View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // One lookup serves both the field and the click target; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.tab_contacts, "field 'tabContacts' and method 'onClickContacts'");
    target.tabContacts = Utils.castView(view, R.id.tab_contacts, "field 'tabContacts'", TextView.class);
    tabContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_channels, "field 'tabChannelsText' and method 'onClickChannels'");
    target.tabChannelsText = Utils.castView(view, R.id.tab_channels, "field 'tabChannelsText'", TextView.class);
    tabChannelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChannels();
      }
    });
    target.channelsList = Utils.findRequiredViewAsType(source, R.id.channels_list, "field 'channelsList'", ViewGroup.class);
    target.tabs = Utils.findRequiredView(source, R.id.type_tabs, "field 'tabs'");

    Context context = source.getContext();
    // Colors are resolved once at bind time; unbind leaves these int fields set.
    target.grayTextColor = ContextCompat.getColor(context, R.color.gray_chat_text);
    target.activeColor = ContextCompat.getColor(context, R.color.black_solid);
    target.inactiveBackgroundColor = ContextCompat.getColor(context, R.color.white_gray);
    target.activeBackgroundColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    CombinedContactsListFragment target = this.target;
    // A second unbind fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.progressBar = null;
    target.tabContacts = null;
    target.tabChannelsText = null;
    target.channelsList = null;
    target.tabs = null;

    // Detaching the listeners drops the callbacks that hold the fragment.
    tabContactsView.setOnClickListener(null);
    tabContactsView = null;
    tabChannelsView.setOnClickListener(null);
    tabChannelsView = null;
  }
}
