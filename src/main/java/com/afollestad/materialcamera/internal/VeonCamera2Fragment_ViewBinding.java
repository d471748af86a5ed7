/*
 * Adds the texture view to the base binding; unbind() clears that field and its own target, then
 * calls super.unbind() for the shared fields and listeners, and like the base it throws if called
 * twice.
 */
package com.afollestad.materialcamera.internal;

import android.view.View;

import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class VeonCamera2Fragment_ViewBinding extends VeonBaseCameraFragment_ViewBinding {
    private VeonCamera2Fragment target;

    public VeonCamera2Fragment_ViewBinding(VeonCamera2Fragment source, View view) {
        super(source, view);
        target = source;

        source.mTextureView = Utils.findRequiredViewAsType(view, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
    }

    @Override
    public void unbind() {
        VeonCamera2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextureView = null;

        super.unbind();
    }
}
