/*
 * Extends the base binding with the combined list, the no-search placeholder and a second
 * back-button listener. It runs after the base constructor, so its setOnClickListener replaces the
 * base one and taps call onClickCloseScreen. unbind clears its own fields and listener first, then
 * the base ones.
 */
package com.solrevik.button.stories.search.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SearchFragment_ViewBinding extends BaseSearchFragment_ViewBinding {
  private SearchFragment target;

  private View backButtonView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.combinedList = Utils.findRequiredViewAsType(source, R.id.combined_list, "field 'combinedList'", RecyclerView.class);
    target.noSearchPlaceholder = Utils.findRequiredView(source, R.id.search_placeholder, "field 'noSearchPlaceholder'");
    view = Utils.findRequiredView(source, R.id.search_back_button, "method 'onClickCloseScreen'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseScreen();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Checked before super.unbind, so a repeated unbind fails here, before anything in the base is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.combinedList = null;
    target.noSearchPlaceholder = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    super.unbind();
  }
}
