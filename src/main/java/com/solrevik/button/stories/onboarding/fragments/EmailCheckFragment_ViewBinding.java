/*
 * Binds the email-check screen to an EmailCheckFragment. The constructor fills the eight view
 * fields by id, hooks the verify button and the different-number view to onClickVerify and
 * clickedDifferedNumber through debouncing listeners, and resolves the teal and red colors from
 * the source view's context. A required id missing from the layout makes the lookup throw. unbind
 * clears the view fields and both listeners and may run only once.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class EmailCheckFragment_ViewBinding<T extends EmailCheckFragment> implements Unbinder {
  protected T target;

  /**
   * These two fields keep the views that carry click listeners, so that unbind can remove the
   * listeners.
   */
  private View view2131755681;
  private View view2131755276;

  @UiThread
  public EmailCheckFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEdit'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    // The verify button is looked up once and used both as the field, after a cast to Button, and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.verify_button, "field 'verifyButton' and method 'onClickVerify'");
    target.verifyButton = Utils.castView(view, R.id.verify_button, "field 'verifyButton'", Button.class);
    view2131755681 = view;
    // The debouncing listener drops a repeat click that comes before the current one is handled,
    // so a quick double tap does not call onClickVerify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.errorText = Utils.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.createAccount = Utils.findRequiredViewAsType(source, R.id.create_account, "field 'createAccount'", TextView.class);
    // This view is bound only for its click and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.different_number, "method 'clickedDifferedNumber'");
    view2131755276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedDifferedNumber();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Fills the two color fields that showWrongEmail uses for the underline.
    target.teal = ContextCompat.getColor(context, R.color.teal);
    target.red = ContextCompat.getColor(context, R.color.red);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.root = null;
    target.emailEdit = null;
    target.phoneNumber = null;
    target.verifyButton = null;
    target.line = null;
    target.errorText = null;
    target.createAccount = null;

    view2131755681.setOnClickListener(null);
    view2131755681 = null;
    view2131755276.setOnClickListener(null);
    view2131755276 = null;

    this.target = null;
  }
}
