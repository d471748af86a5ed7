/*
 * Wires HistoryItemViewHolder's four TextView fields to the views with matching ids inside the
 * row, and clears them again on unbind. The constructor runs when the holder binds itself to its
 * item view, and findRequiredViewAsType fails with a message naming the field if an id is absent
 * or has another type.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class HistoryItemViewHolder_ViewBinding<T extends HistoryItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopUpHistoryItemDateTextView = Utils.findRequiredViewAsType(source, R.id.topUpHistoryItemDate, "field 'mTopUpHistoryItemDateTextView'", TextView.class);
    target.mTopUpHistoryItemHourTextView = Utils.findRequiredViewAsType(source, R.id.topUpHistoryItemHour, "field 'mTopUpHistoryItemHourTextView'", TextView.class);
    target.mTopUpHistoryItemNumberTextView = Utils.findRequiredViewAsType(source, R.id.topUpHistoryItemNumber, "field 'mTopUpHistoryItemNumberTextView'", TextView.class);
    target.mTopUpHistoryItemAmountTextView = Utils.findRequiredViewAsType(source, R.id.topUpHistoryItemAmount, "field 'mTopUpHistoryItemAmountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: the target is set to null at the end, so a second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopUpHistoryItemDateTextView = null;
    target.mTopUpHistoryItemHourTextView = null;
    target.mTopUpHistoryItemNumberTextView = null;
    target.mTopUpHistoryItemAmountTextView = null;

    this.target = null;
  }
}
