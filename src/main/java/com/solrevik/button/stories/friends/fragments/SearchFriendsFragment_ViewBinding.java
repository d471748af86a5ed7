/*
 * Binds SearchFriendsFragment on top of the base search binding: super binds the base fragment's
 * views first, then this class fills the four view fields declared here and reads the hint string
 * from the resources of the source view's context. unbind clears these four fields once, then
 * hands over to the base unbind. A second call throws, because the fragment reference is already
 * null. Each view lookup is required and typed, so the layout must contain all four ids.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solrevik.button.stories.search.fragments.BaseSearchFragment_ViewBinding;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class SearchFriendsFragment_ViewBinding extends BaseSearchFragment_ViewBinding {
  private SearchFriendsFragment fragment;

  public SearchFriendsFragment_ViewBinding(SearchFriendsFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.usersList = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'usersList'", RecyclerView.class);
    fragment.placeholderLayout = Utils.findRequiredViewAsType(source, R.id.placeholder_layout, "field 'placeholderLayout'", LinearLayout.class);
    fragment.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonSimpleToolbar.class);
    fragment.searchIconView = Utils.findRequiredViewAsType(source, R.id.search_back_button, "field 'searchIconView'", ImageView.class);
    Context context = source.getContext();
    // The hint string is resolved once, at bind time, from the source view's context.
    fragment.searchFieldHint = context.getResources().getString(R.string.find_people_veon);
  }

  @Override
  public void unbind() {
    SearchFriendsFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.usersList = null;
    fragment.placeholderLayout = null;
    fragment.veonToolbar = null;
    fragment.searchIconView = null;

    // The base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
