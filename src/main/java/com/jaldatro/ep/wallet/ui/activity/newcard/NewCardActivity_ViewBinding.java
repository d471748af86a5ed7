/*
 * Connects NewCardActivity's annotated view fields to views found under a given root, and wires
 * the submit button and camera icon to onClick and onCameraImageClick. Each lookup is required, so
 * a missing view or a view of the wrong type fails at bind time. unbind reverses everything: it
 * clears the fields, detaches both listeners and drops the target. After that, a second unbind
 * call throws.
 */
package com.jaldatro.ep.wallet.ui.activity.newcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.lib.creditcard.views.FieldHolder;
import com.jaldatro.ep.wallet.R;

public class NewCardActivity_ViewBinding<T extends NewCardActivity> implements Unbinder {

    protected T target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131492985;
    private View view2131492984;

    @UiThread
    public NewCardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.walletToolbar, "field 'mToolbar'", Toolbar.class);
        target.mNewCardRootView = Utils.findRequiredViewAsType(source, R.id.newCardRootView, "field 'mNewCardRootView'", ScrollView.class);
        target.mNewCardTitle = Utils.findRequiredViewAsType(source, R.id.newCardTitle, "field 'mNewCardTitle'", TextView.class);
        target.mNewCardSubtitle = Utils.findRequiredViewAsType(source, R.id.newCardSubtitle, "field 'mNewCardSubtitle'", TextView.class);
        target.mCreditCardFieldHolder = Utils.findRequiredViewAsType(source, R.id.creditCardFieldHolder, "field 'mCreditCardFieldHolder'", FieldHolder.class);
        // One lookup serves both the field and the click listener, and its error text names both.
        view = Utils.findRequiredView(source, R.id.newCardButtonTextView, "field 'mNewCardButtonTextView' and method 'onClick'");
        target.mNewCardButtonTextView = Utils.castView(view, R.id.newCardButtonTextView, "field 'mNewCardButtonTextView'", TextView.class);
        view2131492985 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.cameraImageView, "field 'mCameraImageView' and method 'onCameraImageClick'");
        target.mCameraImageView = Utils.castView(view, R.id.cameraImageView, "field 'mCameraImageView'", ImageView.class);
        view2131492984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraImageClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; calling it twice throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mNewCardRootView = null;
        target.mNewCardTitle = null;
        target.mNewCardSubtitle = null;
        target.mCreditCardFieldHolder = null;
        target.mNewCardButtonTextView = null;
        target.mLoadingProgressBar = null;
        target.mCameraImageView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the released target.
        view2131492985.setOnClickListener(null);
        view2131492985 = null;
        view2131492984.setOnClickListener(null);
        view2131492984 = null;

        this.target = null;
    }
}
