/*
 * Binds the chooser fragment's views: the constructor looks up each view by id, assigns it to the
 * fragment's field, wires two clicks to fragment methods and loads the divider drawable. unbind
 * reverses this by nulling the view fields and detaching both click listeners. The constructor
 * must run before unbind, and unbind may run only once per instance.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayout;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class ChooseFriendsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings were
   * already released.
   */
  private ChooseFriendsFragment target;

  /**
   * Kept only so unbind can detach its click listener, since the fragment has no field for this
   * view.
   */
  private View bottomSheetCancelView;

  private View searchTextContainerView;

  public ChooseFriendsFragment_ViewBinding(final ChooseFriendsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'toolbar'", VeonToolbar.class);
    target.selectedUsersList = Utils.findRequiredViewAsType(source, R.id.selected_users_list, "field 'selectedUsersList'", RecyclerView.class);
    target.friendsList = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'friendsList'", RecyclerView.class);
    target.bottomSheetView = Utils.findRequiredViewAsType(source, R.id.root_bottom_sheet, "field 'bottomSheetView'", ViewGroup.class);
    target.bottomSheetTitleView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitleView'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    target.mSocialInviteBannerView = Utils.findRequiredViewAsType(source, R.id.invite_banner, "field 'mSocialInviteBannerView'", InviteSocialBannerLayout.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.selectionContainer = Utils.findRequiredView(source, R.id.selection_container, "field 'selectionContainer'");
    target.mLoadingIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mLoadingIndicatorLayout'", VeonOverlayLoader.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", OverlayErrorLayout.class);
    // The search box is bound for its click only, so no fragment field gets it.
    view = Utils.findRequiredView(source, R.id.search_text_container, "method 'openSearchView'");
    searchTextContainerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls openSearchView
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearchView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "method 'onClickBottomSheetBottomCancel'");
    bottomSheetCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomSheetBottomCancel();
      }
    });

    // The drawable is resolved once from the layout's context and assigned to the fragment; unbind
    // leaves it in place.
    Context context = source.getContext();
    target.divider = ContextCompat.getDrawable(context, R.drawable.divider);
  }

  @Override
  public void unbind() {
    ChooseFriendsFragment target = this.target;
    // A second unbind on the same instance fails here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.selectedUsersList = null;
    target.friendsList = null;
    target.bottomSheetView = null;
    target.bottomSheetTitleView = null;
    target.bottomSheetList = null;
    target.mSocialInviteBannerView = null;
    target.separator = null;
    target.selectionContainer = null;
    target.mLoadingIndicatorLayout = null;
    target.mErrorLayout = null;

    // Removing the listeners drops the anonymous callbacks that hold the fragment, so the views no
    // longer reach it.
    searchTextContainerView.setOnClickListener(null);
    searchTextContainerView = null;
    bottomSheetCancelView.setOnClickListener(null);
    bottomSheetCancelView = null;
  }
}
