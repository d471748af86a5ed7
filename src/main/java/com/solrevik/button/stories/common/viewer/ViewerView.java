/*
 * Declares the callbacks a viewer presenter uses to drive the screen, plus EMPTY, a no-op
 * instance. ViewerPresenterImpl holds EMPTY while no screen is attached, so results arriving after
 * detachView are dropped instead of reaching a stopped activity.
 */
package com.solrevik.button.stories.common.viewer;

import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;

import java.io.File;
import java.util.List;

interface ViewerView {
	public static final ViewerView EMPTY = new ViewerView() {
		@Override
		public void onVideoReady(File videoFile) {
		}

		@Override
		public void showError() {

		}

		@Override
		public void showSaveSuccess() {
		}

		@Override
		public void showToolbar() {

		}

		@Override
		public void hideToolbar() {
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onMediaItemsReady(MediaContentItem containerItem, List<MediaItem> mediaItems) {
		}
	};

	void onMediaItemsReady(MediaContentItem containerItem, List<MediaItem> mediaItems);

	void onVideoReady(File videoFile);

	/**
	 * ViewerActivity treats the value as a percentage: 100 hides its bar, and anything else sets
	 * the bar's progress.
	 */
	void onProgress(int progress);

	void showError();

	void showSaveSuccess();

	void showToolbar();

	void hideToolbar();
}
