/*
 * Wires SettingsFragment's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up each view by id, assigns fields, and installs listeners that
 * forward to the fragment's methods. It keeps a reference to every view that got a listener.
 * unbind reverses all of this and can run only once per binding: it clears target, and a second
 * call throws.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks a spent binding.
   */
  protected T target;

  private View avatarView;

  private View paymentMethodLayoutView;

  private View profileSettingsView;

  private View chatStyleView;

  private View privacyView;

  private View generalSettingsView;

  @UiThread
  public SettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.profileName = Utils.findRequiredViewAsType(source, R.id.name, "field 'profileName'", TextView.class);
    // The avatar view is both a bound field and a long-click source, so it is found once and then
    // cast to ImageView, which fails if the layout uses another view type.
    View view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'copyDb'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // Long clicks are not debounced and return the fragment's copyDb result, which decides whether
    // the long click is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.copyDb();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_method_layout, "field 'paymentMethodLayout' and method 'onClickPaymentMethod'");
    target.paymentMethodLayout = view;
    paymentMethodLayoutView = view;
    // DebouncingOnClickListener drops clicks that follow a previous one too quickly, so rapid
    // repeat taps do not each call the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPaymentMethod();
      }
    });
    target.delimeter = Utils.findRequiredView(source, R.id.payment_method_delimeter, "field 'delimeter'");
    // Views bound only for a method have no fragment field; the binding keeps them solely to
    // remove their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.profile_settings_layout, "method 'onClickProfile'");
    profileSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_style_layout, "method 'onClickChatStyle'");
    chatStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickChatStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_layout, "method 'onClickPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.general_settings_layout, "method 'onClickGeneralSettings'");
    generalSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGeneralSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileName = null;
    target.avatar = null;
    target.paymentMethodLayout = null;
    target.delimeter = null;

    avatarView.setOnLongClickListener(null);
    avatarView = null;
    paymentMethodLayoutView.setOnClickListener(null);
    paymentMethodLayoutView = null;
    profileSettingsView.setOnClickListener(null);
    profileSettingsView = null;
    chatStyleView.setOnClickListener(null);
    chatStyleView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    generalSettingsView.setOnClickListener(null);
    generalSettingsView = null;

    this.target = null;
  }
}
