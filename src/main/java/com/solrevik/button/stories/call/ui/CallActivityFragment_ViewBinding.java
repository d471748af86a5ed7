/*
 * Binds views, click handlers, colors and strings from an inflated call layout onto a
 * CallActivityFragment, and releases them again. The constructor looks up each required view by id
 * and gives three of them debounced click listeners that call the fragment's handlers. It then
 * resolves colors and strings through the source view's context. unbind clears the view fields and
 * the listeners. It works once only: a second call throws IllegalStateException because target is
 * already null.
 */
package com.solrevik.button.stories.call.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.stories.common.widget.ShapeImageView;

public class CallActivityFragment_ViewBinding<T extends CallActivityFragment> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here because unbind must remove their listeners after the
     * target's own fields have been cleared.
     */
    private View rootClickableView;
    private View leftCallClickableView;
    private View rightCallClickableView;


    @UiThread
    public CallActivityFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw with the quoted field description when the id is
        // absent from the layout or the view is of the wrong type, so a layout change surfaces at
        // bind time.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ShapeImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
        target.callStatusView = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatusView'", TextView.class);
        target.callTypeView = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'callTypeView'", TextView.class);
        target.callButtonsLayout = Utils.findRequiredViewAsType(source, R.id.call_buttons_layout, "field 'callButtonsLayout'", ViewGroup.class);

        // The root view fills a field and also takes a click handler, so it is found once, cast
        // for the field, and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'rootClicked'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", ViewGroup.class);
        rootClickableView = view;
        // A DebouncingOnClickListener drops repeat taps that arrive before the previous click has
        // been released, so rootClicked does not fire twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rootClicked();
            }
        });

        // The left and right second-call views follow the same pattern as root: one lookup serves
        // both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.second_call_left, "field 'secondCallLeftView' and method 'onClickLeftCall'");
        target.secondCallLeftView = Utils.castView(view, R.id.second_call_left, "field 'secondCallLeftView'", ViewGroup.class);
        leftCallClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeftCall();
            }
        });


        view = Utils.findRequiredView(source, R.id.second_call_right, "field 'secondCallRightView' and method 'onClickRightCall'");
        target.secondCallRightView = Utils.castView(view, R.id.second_call_right, "field 'secondCallRightView'", ViewGroup.class);
        rightCallClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRightCall();
            }
        });

        target.holdLayout = Utils.findRequiredViewAsType(source, R.id.hold_layout, "field 'holdLayout'", ViewGroup.class);

        // Colors are resolved with the context's theme, so any theme-dependent color resource
        // takes the current theme's value.
        Context context = source.getContext();
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();

        target.redColor = Utils.getColor(resources, theme, R.color.red);
        target.redColorPressed = Utils.getColor(resources, theme, R.color.red_pressed);
        target.orangeColor = Utils.getColor(resources, theme, R.color.orange);
        target.orangeColorPressed = Utils.getColor(resources, theme, R.color.orange_dark);
        target.dark = Utils.getColor(resources, theme, R.color.half_black);
        target.white = Utils.getColor(resources, theme, R.color.white);
        target.gray = Utils.getColor(resources, theme, R.color.light_gray);
        target.activeCallColor = Utils.getColor(resources, theme, R.color.half_transparent_white);

        // The strings are read once at bind time; later locale changes are not reflected until the
        // next bind.
        target.reconnect = resources.getString(R.string.reconnect);
        target.unknown = resources.getString(R.string.unknown);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: it is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the view fields stops the fragment from holding views from a destroyed layout.
        target.avatarView = null;
        target.userNameView = null;
        target.callStatusView = null;
        target.callTypeView = null;
        target.callButtonsLayout = null;
        target.root = null;
        target.secondCallLeftView = null;
        target.secondCallRightView = null;
        target.holdLayout = null;

        // Listeners are removed before the references are dropped, so a leftover click cannot
        // reach the fragment after unbind.
        rootClickableView.setOnClickListener(null);
        rootClickableView = null;

        leftCallClickableView.setOnClickListener(null);
        leftCallClickableView = null;

        rightCallClickableView.setOnClickListener(null);
        rightCallClickableView = null;

        this.target = null;
    }
}
