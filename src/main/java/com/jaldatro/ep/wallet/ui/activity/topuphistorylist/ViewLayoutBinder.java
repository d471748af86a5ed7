package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the given layout into a view group and binds its views
 */
final class ViewLayoutBinder {

  /**
   * Utility class. Do not instantiate it.
   */
  private ViewLayoutBinder() {
  }

  public static void bind(@LayoutRes int topUpHistoryLayout, @NonNull ViewGroup viewGroup) {
    // With attachToRoot true, the inflated views become children of viewGroup, so binding can find
    // them by id.
    LayoutInflater.from(viewGroup.getContext()).inflate(topUpHistoryLayout, viewGroup, true);
    // Binding is skipped in the layout editor preview.
    if (!viewGroup.isInEditMode()) {
      ButterKnife.bind(viewGroup);
    }
  }
}
