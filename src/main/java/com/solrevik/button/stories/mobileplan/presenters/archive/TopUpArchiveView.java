/*
 * Callback that receives the whole list of top-up payment items to show.
 */
package com.solrevik.button.stories.mobileplan.presenters.archive;

import com.solrevik.button.db.model.TopUpPaymentItem;

import java.util.List;

public interface TopUpArchiveView
{
  void updateScreen(List<TopUpPaymentItem> items);
}
