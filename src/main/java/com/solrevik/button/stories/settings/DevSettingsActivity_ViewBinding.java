/*
 * Connects DevSettingsActivity's view fields and switch handlers to a given view hierarchy, and
 * undoes that connection. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. For each of the four switches it also attaches a
 * checked-change listener that forwards the new state to the matching handler on the activity. It
 * keeps its own references to those switches so unbind can detach the listeners after the
 * activity's fields are cleared, and unbind may run only once per instance.
 */
package com.solrevik.button.stories.settings;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class DevSettingsActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private DevSettingsActivity target;

    /**
     * These are the same objects as the activity's switch fields, kept here because unbind nulls
     * the activity fields before it removes the listeners.
     */
    private View veonOutSwitch;
    private View smsOutSwitch;
    private View skipSmsOutCheckSwitch;
    private View htmlSwitch;

    public DevSettingsActivity_ViewBinding(final DevSettingsActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequired and castView calls throw IllegalStateException, naming the
        // field and method from the description string, when an id is absent or the view has the
        // wrong type, so a layout missing any of these views fails here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the field and the listener; the local view variable is reused for
        // each switch below.
        View view = Utils.findRequiredView(source, R.id.veon_out, "field 'veonOutView' and method 'onCheckedVeonOut'");
        target.veonOutView = Utils.castView(view, R.id.veon_out, "field 'veonOutView'", SwitchCompat.class);
        // Kept so that unbind can remove this listener later.
        this.veonOutSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every state change, including setChecked calls the activity makes after
                // binding.
                target.onCheckedVeonOut(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_out, "field 'smsOutView' and method 'onCheckedSmsOut'");
        target.smsOutView = Utils.castView(view, R.id.sms_out, "field 'smsOutView'", SwitchCompat.class);
        this.smsOutSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton source, boolean on) {
                target.onCheckedSmsOut(on);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_sms_out_check, "field 'skipSmsOutCheck' and method 'onCheckedSkipSmsOutCheck'");
        target.skipSmsOutCheck = Utils.castView(view, R.id.skip_sms_out_check, "field 'skipSmsOutCheck'", SwitchCompat.class);
        this.skipSmsOutCheckSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedSkipSmsOutCheck(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.html, "field 'htmlView' and method 'onCheckedHtml'");
        target.htmlView = Utils.castView(view, R.id.html, "field 'htmlView'", SwitchCompat.class);
        this.htmlSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedHtml(isChecked);
            }
        });
        // The number fields get no listener here; the activity attaches its own text watchers to
        // them.
        target.videoFramerateView = Utils.findRequiredViewAsType(source, R.id.video_framerate, "field 'videoFramerateView'", EditText.class);
        target.videoBitrateView = Utils.findRequiredViewAsType(source, R.id.video_bitrate, "field 'videoBitrateView'", EditText.class);
        target.audioBitrateView = Utils.findRequiredViewAsType(source, R.id.audio_bitrate, "field 'audioBitrateView'", EditText.class);
        target.lengthView = Utils.findRequiredViewAsType(source, R.id.length_limit, "field 'lengthView'", EditText.class);
        target.qualityView = Utils.findRequiredViewAsType(source, R.id.quality, "field 'qualityView'", EditText.class);
    }

    @Override
    public void unbind() {
        DevSettingsActivity target = this.target;
        // A second unbind on the same instance throws here before it reaches the switch references
        // that were already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later call sees the bindings as gone.
        this.target = null;
        target.toolbar = null;
        target.veonOutView = null;
        target.smsOutView = null;
        target.skipSmsOutCheck = null;
        target.htmlView = null;
        target.videoFramerateView = null;
        target.videoBitrateView = null;
        target.audioBitrateView = null;
        target.lengthView = null;
        target.qualityView = null;
        ((CompoundButton) this.veonOutSwitch).setOnCheckedChangeListener(null);
        // Each switch listener is set to null before its reference is dropped, so the switch no
        // longer calls back into the activity.
        this.veonOutSwitch = null;
        ((CompoundButton) this.smsOutSwitch).setOnCheckedChangeListener(null);
        this.smsOutSwitch = null;
        ((CompoundButton) this.skipSmsOutCheckSwitch).setOnCheckedChangeListener(null);
        this.skipSmsOutCheckSwitch = null;
        ((CompoundButton) this.htmlSwitch).setOnCheckedChangeListener(null);
        this.htmlSwitch = null;
    }
}
