/*
 * Binds the layout's five child views by id and routes switch clicks to
 * onWidgetPasswordSwitchClick; unbind undoes all of this. The constructor must run after the
 * layout is inflated, because every lookup is required.
 */
package com.jaldatro.veon.sdk.widget.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PasswordEntryLayout_ViewBinding implements Unbinder {
  private PasswordEntryLayout target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View switchView;

  public PasswordEntryLayout_ViewBinding(final PasswordEntryLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has the wrong class.
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.widget_password_input, "field 'mPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.widget_password_switch, "field 'mPasswordSwitch' and method 'onWidgetPasswordSwitchClick'");
    target.mPasswordSwitch = Utils.castView(view, R.id.widget_password_switch, "field 'mPasswordSwitch'", TextView.class);
    switchView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap toggles
    // visibility once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWidgetPasswordSwitchClick();
      }
    });
    target.mPasswordLabel = Utils.findRequiredViewAsType(source, R.id.widget_password_label, "field 'mPasswordLabel'", TextView.class);
    target.mPasswordError = Utils.findRequiredViewAsType(source, R.id.widget_password_error, "field 'mPasswordError'", TextView.class);
    target.mPasswordHint = Utils.findRequiredViewAsType(source, R.id.widget_password_hint, "field 'mPasswordHint'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordEntryLayout target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPasswordInput = null;
    target.mPasswordSwitch = null;
    target.mPasswordLabel = null;
    target.mPasswordError = null;
    target.mPasswordHint = null;
    // Removing the listener means the switch view no longer holds a reference back to the layout.
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
