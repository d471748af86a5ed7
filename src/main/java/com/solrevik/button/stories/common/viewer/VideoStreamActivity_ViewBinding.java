/*
 * Adds the stream activity's progress bar to the base binding. The constructor binds the base
 * views first and then the progress bar. unbind clears the progress bar before handing off to the
 * base unbind, which clears the remaining views.
 */
package com.solrevik.button.stories.common.viewer;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class VideoStreamActivity_ViewBinding extends VideoPlayerActivity_ViewBinding {
	private VideoStreamActivity target;

	public VideoStreamActivity_ViewBinding(VideoStreamActivity target, View source) {
		super(target, source);
		this.target = target;

		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		VideoStreamActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progressBar = null;

		super.unbind();
	}
}
