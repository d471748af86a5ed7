/*
 * Binds BaseSearchFragment's views and click handlers after its layout is inflated, in the Butter
 * Knife style. The constructor looks up each required view by id, failing when one is missing,
 * then assigns the fragment's fields and wires the clear and back buttons through debouncing
 * listeners to onClickClearSearch and closeScreen. unbind reverses this once, nulling the fields
 * and listeners.
 */
package com.solrevik.button.stories.search.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class BaseSearchFragment_ViewBinding implements Unbinder {
  private BaseSearchFragment target;

  private View clearButtonView;

  private View backButtonView;

  public BaseSearchFragment_ViewBinding(final BaseSearchFragment target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchView'", EditText.class);
    // The clear view is fetched once and serves both as the clearView field and as the click
    // target kept for unbind.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearView' and method 'onClickClearSearch'");
    target.clearView = Utils.castView(view, R.id.clear, "field 'clearView'", ImageView.class);
    clearButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    target.emptySearchPlaceholder = Utils.findRequiredView(source, R.id.empty_search_placeholder, "field 'emptySearchPlaceholder'");
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_back_button, "method 'closeScreen'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeScreen();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSearchFragment target = this.target;
    // A second unbind is an error; clearing target right after the check is what makes later calls
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.clearView = null;
    target.emptySearchPlaceholder = null;
    target.searchTextView = null;

    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
