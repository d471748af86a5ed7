/*
 * Binds and releases the video player activity's views. The constructor stores the root, toolbar
 * and preview views found in the source view into the activity's fields, and unbind sets them back
 * to null.
 */
package com.solrevik.button.stories.common.viewer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
	private VideoPlayerActivity target;

	public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
		this.target = target;

		// Unlike the toolbar and preview, the root is looked up without the required check, so a
		// layout lacking it leaves rootView null rather than throwing.
		target.rootView = source.findViewById(R.id.video_root);
		target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
		target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
	}

	@Override
	public void unbind() {
		VideoPlayerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootView = null;
		target.veonToolbar = null;
		target.preview = null;
	}
}
