/*
 * ButterKnife Unbinder that looks up StrategySheet's recycler and cancel-button views by id in a
 * source view and assigns them to its fields. unbind() clears those fields again.
 */
package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class StrategySheet_ViewBinding implements Unbinder {
  private StrategySheet target;

  /**
   * Uses the sheet as both target and source, since the layout is inflated into the sheet itself.
   */
  public StrategySheet_ViewBinding(StrategySheet target) {
    this(target, target);
  }

  public StrategySheet_ViewBinding(StrategySheet target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mBottomSheetRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_create_strategy_recycler, "field 'mBottomSheetRecyclerView'", RecyclerView.class);
    target.mStrategySheetButton = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_create_strategy_cancel, "field 'mStrategySheetButton'", Button.class);
  }

  @Override
  public void unbind() {
    StrategySheet target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomSheetRecyclerView = null;
    target.mStrategySheetButton = null;
  }
}
