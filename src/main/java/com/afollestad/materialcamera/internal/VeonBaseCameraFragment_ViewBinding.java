/*
 * Connects VeonBaseCameraFragment's fields and handlers to views in its layout, which the
 * constructor looks up by id. The gallery and exit buttons get debouncing click listeners that
 * call onClickGallery and onClickExit, and a long press on the stillshot view calls
 * onLongClickStillshot. unbind() reverses this once: it nulls the fragment fields, detaches the
 * listeners and drops its view references, and a second call throws.
 */
package com.afollestad.materialcamera.internal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class VeonBaseCameraFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null to detect an earlier call.
     */
    private VeonBaseCameraFragment target;

    /**
     * The views that carry listeners are kept so unbind() can detach those listeners.
     */
    private View galleryView;
    private View exitView;
    private View stillshotView;

    public VeonBaseCameraFragment_ViewBinding(final VeonBaseCameraFragment source, View view) {
        target = source;

        // Each required lookup throws if the id is absent, and the quoted text names the field or
        // method that needed it.
        source.mControlsFrame = Utils.findRequiredView(view, R.id.controlsFrame, "field 'mControlsFrame'");
        View gallery = Utils.findRequiredView(view, R.id.gallery, "field 'mButtonGallery' and method 'onClickGallery'");
        source.mButtonGallery = Utils.castView(gallery, R.id.gallery, "field 'mButtonGallery'", ImageButton.class);
        galleryView = gallery;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap does not run
        // the handler twice.
        gallery.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                source.onClickGallery();
            }
        });
        View exit = Utils.findRequiredView(view, R.id.exit, "field 'mButtonExit' and method 'onClickExit'");
        source.mButtonExit = Utils.castView(exit, R.id.exit, "field 'mButtonExit'", ImageButton.class);
        exitView = exit;
        exit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                source.onClickExit();
            }
        });
        source.mInfoText = Utils.findRequiredViewAsType(view, R.id.info, "field 'mInfoText'", TextView.class);
        // The stillshot view is bound here only for its long-click handler and is stored in no
        // fragment field.
        View stillshot = Utils.findRequiredView(view, R.id.stillshot, "method 'onLongClickStillshot'");
        stillshotView = stillshot;
        // The fragment's return value decides whether the long press is consumed.
        stillshot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return source.onLongClickStillshot();
            }
        });
    }

    @Override
    public void unbind() {
        VeonBaseCameraFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mControlsFrame = null;
        target.mButtonGallery = null;
        target.mButtonExit = null;
        target.mInfoText = null;

        galleryView.setOnClickListener(null);
        galleryView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        stillshotView.setOnLongClickListener(null);
        stillshotView = null;
    }
}
