package com.solrevik.button.stories.settings.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.solvarel.components.toolbars.VeonToolbar;

/**
 * Binds GeneralSettingsFragment's fields and click handlers to its layout, in the form ButterKnife generates (the class had none).
 */
public class GeneralSettingsFragment_ViewBinding implements Unbinder {
  private GeneralSettingsFragment target;

  private View changePasswordView;

  private View logoutView;

  private View deleteAccountView;

  public GeneralSettingsFragment_ViewBinding(final GeneralSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.consentsDelimiter = Utils.findRequiredView(source, R.id.consents_delimiter, "field 'consentsDelimiter'");
    target.consentsLayout = Utils.findRequiredView(source, R.id.consents_layout, "field 'consentsLayout'");
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onClickChangePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClickLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account, "method 'onClickDelete'");
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consentsDelimiter = null;
    target.consentsLayout = null;
    target.veonToolbar = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
