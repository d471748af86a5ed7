package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonAvatarToolbar;
import com.jaldatro.veon.R;

/**
 * Binds the toolbar, search bar and bottom panel of ConversationFragment on top of the
 * ChatFragment bindings, in the form ButterKnife generates.
 */
public class ConversationFragment_ViewBinding extends ChatFragment_ViewBinding {
  private ConversationFragment target;

  private View viewSearchUp;

  private View viewSearchDown;

  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;

    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonAvatarToolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_up, "field 'searchUp' and method 'searchUpClicked'");
    target.searchUp = Utils.castView(view, R.id.search_up, "field 'searchUp'", ImageButton.class);
    viewSearchUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_down, "field 'searchDown' and method 'searchDownClicked'");
    target.searchDown = Utils.castView(view, R.id.search_down, "field 'searchDown'", ImageButton.class);
    viewSearchDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchDownClicked();
      }
    });
    target.searchCounter = Utils.findRequiredViewAsType(source, R.id.search_counter, "field 'searchCounter'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchValue = Utils.findRequiredViewAsType(source, R.id.search_value, "field 'searchValue'", TextView.class);
    target.searchEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_empty_layout, "field 'searchEmptyLayout'", LinearLayout.class);
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottomPanel'", LinearLayout.class);

    Context context = source.getContext();
    target.unknown = context.getResources().getString(R.string.unknown);
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.veonToolbar = null;
    target.searchView = null;
    target.searchUp = null;
    target.searchDown = null;
    target.searchCounter = null;
    target.searchLayout = null;
    target.searchValue = null;
    target.searchEmptyLayout = null;
    target.bottomPanel = null;

    viewSearchUp.setOnClickListener(null);
    viewSearchUp = null;
    viewSearchDown.setOnClickListener(null);
    viewSearchDown = null;

    super.unbind();
  }
}
