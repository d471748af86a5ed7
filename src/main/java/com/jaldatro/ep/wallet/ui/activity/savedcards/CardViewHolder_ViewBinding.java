/*
 * Connects CardViewHolder's view fields to the views of its row layout and clears them again. The
 * constructor looks up each id inside the source view and stores the view on the target. unbind
 * sets each of those fields and the stored target back to null. A binding is therefore single-use:
 * once unbound, it cannot be unbound again.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class CardViewHolder_ViewBinding<T extends CardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the layout lacks the id,
    // so a removed or renamed view fails here, when the holder is created.
    target.mCreditCardItemWrapper = Utils.findRequiredView(source, R.id.creditCardItemWrapper, "field 'mCreditCardItemWrapper'");
    // The AsType variant also casts the view to the given class and fails the same way if the view
    // at that id has another type.
    target.mCreditCardCheckBox = Utils.findRequiredViewAsType(source, R.id.creditCardCheckBox, "field 'mCreditCardCheckBox'", CheckBox.class);
    target.mCreditCardImageView = Utils.findRequiredViewAsType(source, R.id.creditCardImageView, "field 'mCreditCardImageView'", ImageView.class);
    target.mCreditCardNumberEndWithCaption = Utils.findRequiredViewAsType(source, R.id.creditCardNumberEndWithCaptionTextView, "field 'mCreditCardNumberEndWithCaption'", TextView.class);
    target.mCreditCardNumberEndWith = Utils.findRequiredViewAsType(source, R.id.creditCardNumberEndWithTextView, "field 'mCreditCardNumberEndWith'", TextView.class);
    target.mCreditCardExpirationCaption = Utils.findRequiredViewAsType(source, R.id.creditCardExpirationCaptionTextView, "field 'mCreditCardExpirationCaption'", TextView.class);
    target.mCreditCardExpiration = Utils.findRequiredViewAsType(source, R.id.creditCardExpirationTextView, "field 'mCreditCardExpiration'", TextView.class);
    target.mCreditCardDelete = Utils.findRequiredViewAsType(source, R.id.creditCardDeleteImageView, "field 'mCreditCardDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references keeps the holder from retaining the views after unbinding.
    target.mCreditCardItemWrapper = null;
    target.mCreditCardCheckBox = null;
    target.mCreditCardImageView = null;
    target.mCreditCardNumberEndWithCaption = null;
    target.mCreditCardNumberEndWith = null;
    target.mCreditCardExpirationCaption = null;
    target.mCreditCardExpiration = null;
    target.mCreditCardDelete = null;

    this.target = null;
  }
}
