/*
 * Binds the four views of FreeAmountEntry by id: each constructor looks them up in a source view
 * and assigns them to the target's fields, and unbind clears those fields again. The one-argument
 * constructor uses the target itself as the source.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class FreeAmountEntry_ViewBinding implements Unbinder {
  private FreeAmountEntry target;

  public FreeAmountEntry_ViewBinding(FreeAmountEntry target) {
    this(target, target);
  }

  public FreeAmountEntry_ViewBinding(FreeAmountEntry target, View source) {
    this.target = target;

    // Each lookup is required, so the binding fails when the id is absent from source or the view
    // has another type; the string names the field in that failure message.
    target.mAmountCurrencyText = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_free_amount_currency, "field 'mAmountCurrencyText'", TextView.class);
    target.mAmountEditText = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_free_amount_edit_text, "field 'mAmountEditText'", EditText.class);
    target.mAmountHintText = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_free_amount_hint, "field 'mAmountHintText'", TextView.class);
    target.mAmountWrapper = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_free_amount_wrapper, "field 'mAmountWrapper'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FreeAmountEntry target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountCurrencyText = null;
    target.mAmountEditText = null;
    target.mAmountHintText = null;
    target.mAmountWrapper = null;
  }
}
