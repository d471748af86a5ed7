/*
 * Connects a ChangePasswordLayout to its inflated views: the constructor finds each required view
 * by id, stores it in the layout's matching field and routes the forget-password view's clicks to
 * the layout's onClick. unbind undoes this once, nulling the fields and removing the listener, and
 * throws if called again.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout;

public class ChangePasswordLayout_ViewBinding implements Unbinder
{
    private ChangePasswordLayout target;
    private View forgetPasswordView;

    public ChangePasswordLayout_ViewBinding(final ChangePasswordLayout target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // only names the field in that message.
        target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
        target.mCurrentPasswordInput = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_input, "field 'mCurrentPasswordInput'", EditText.class);
        target.mCurrentPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_switch, "field 'mCurrentPasswordSwitch'", TextView.class);
        target.mContinue = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_continue, "field 'mContinue'", Button.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mCurrentPasswordInvalid = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_invalid, "field 'mCurrentPasswordInvalid'", TextView.class);
        target.mNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.onboarding_change_password_new_password_input, "field 'mNewPasswordInput'", PasswordEntryLayout.class);

        View view = Utils.findRequiredView(source, R.id.onboarding_change_password_forget_password, "method 'onClick'");
        forgetPasswordView = view;

        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        ChangePasswordLayout target = this.target;
        // Clearing target on the first call marks the binding as spent, so a second unbind throws
        // instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mVeonSimpleToolbar = null;
        target.mCurrentPasswordInput = null;
        target.mCurrentPasswordSwitch = null;
        target.mContinue = null;
        target.mLoadingLayout = null;
        target.mCurrentPasswordInvalid = null;
        target.mNewPasswordInput = null;

        // The listener holds target, so it is removed as well as the field reference.
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
