package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;

import java.util.List;

/**
 * It defines main responsibilities of TopUpHistory View layer
 */
interface TopUpHistoryView {

  /**
   * Render TopUpHistory List on UI scene (display in the list view or show appropriate message
   * that there no any data)
   *
   * @param dataset List<BaseModel> with or w/o content
   */
  void showData(@NonNull List<BaseModel> dataset);

  /**
   * Shows message to user
   *
   * @param errorMessage string resource of the message to show
   */
  void showMessage(@StringRes int errorMessage);

  /**
   * Sets the view state
   *
   * @param viewState value that represents current View state
   */
  void setState(int viewState);

  /**
   * Hide swipe refresh layout
   */
  void hideSwipeRefreshLayout();
}
