/*
 * Butter Knife-style binding that fills SelectUsersFragment's view fields from a layout and wires
 * its click handlers; unbind undoes both. The constructor resolves required views, which must
 * exist, and optional views, which may be null. It attaches debounced click listeners to the
 * bottom-sheet root, the cancel text and the create-group view, but only when each is present. It
 * also loads a divider drawable and a string resource. unbind may run once, because it nulls
 * target and a second call throws.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.FlowLayout;
import com.jaldatro.veon.R;

public class SelectUsersFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; the null left behind is what makes a repeated unbind fail.
   */
  private SelectUsersFragment target;

  /**
   * Kept only so unbind can remove the click listener; it stays null when the layout has no such
   * view.
   */
  private View viewRootBottomSheet;

  private View viewBottomSheetCancel;

  private View viewCreateGroup;

  public SelectUsersFragment_ViewBinding(final SelectUsersFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'recyclerView'", RecyclerView.class);
    target.searchDelimiter = Utils.findRequiredView(source, R.id.search_layout_delimiter, "field 'searchDelimiter'");
    target.usersScrollView = Utils.findRequiredViewAsType(source, R.id.users_scroll, "field 'usersScrollView'", ScrollView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow, "field 'flowLayout'", FlowLayout.class);
    target.usersView = Utils.findRequiredView(source, R.id.users, "field 'usersView'");
    // A plain findViewById rather than a required lookup makes the bottom sheet optional: castView
    // on null gives a null field, and the listener is attached only when the view exists.
    view = source.findViewById(R.id.root_bottom_sheet);
    target.bottomSheetView = Utils.castView(view, R.id.root_bottom_sheet, "field 'bottomSheetView'", ViewGroup.class);
    if (view != null) {
      viewRootBottomSheet = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickRootBottomSheet();
        }
      });
    }
    target.bottomSheetTitleView = Utils.findOptionalViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitleView'", TextView.class);
    target.bottomSheetList = Utils.findOptionalViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    view = source.findViewById(R.id.bottom_sheet_cancel);
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    if (view != null) {
      viewBottomSheetCancel = view;
      // Cancel calls the same handler as tapping the sheet root.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickRootBottomSheet();
        }
      });
    }
    // Create-group gets no field, only a click handler, and only if the layout contains it.
    view = source.findViewById(R.id.create_group);
    if (view != null) {
      viewCreateGroup = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickGroupChat();
        }
      });
    }

    // Resources are resolved through the source view's context, which is why the drawable and
    // string are loaded after the views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.divider = ContextCompat.getDrawable(context, R.drawable.divider);
    target.unknown = res.getString(R.string.unknown);
  }

  @Override
  public void unbind() {
    SelectUsersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchDelimiter = null;
    target.usersScrollView = null;
    target.flowLayout = null;
    target.usersView = null;
    target.bottomSheetView = null;
    target.bottomSheetTitleView = null;
    target.bottomSheetList = null;
    target.bottomSheetCancel = null;

    // Clearing the listeners drops the anonymous handlers that reference target, so the views no
    // longer hold the fragment.
    if (viewRootBottomSheet != null) {
      viewRootBottomSheet.setOnClickListener(null);
      viewRootBottomSheet = null;
    }
    if (viewBottomSheetCancel != null) {
      viewBottomSheetCancel.setOnClickListener(null);
      viewBottomSheetCancel = null;
    }
    if (viewCreateGroup != null) {
      viewCreateGroup.setOnClickListener(null);
      viewCreateGroup = null;
    }
  }
}
