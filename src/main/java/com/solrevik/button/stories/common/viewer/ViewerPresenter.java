/*
 * Declares the operations the viewer screen asks of its presenter, plus EMPTY, an implementation
 * where every method does nothing. ViewerActivity holds EMPTY until it fetches a real presenter,
 * so lifecycle calls made before then, or after an early finish in onCreate, have no effect.
 */
package com.solrevik.button.stories.common.viewer;

import com.solrevik.button.db.model.MediaItem;

public interface ViewerPresenter {
	public static final ViewerPresenter EMPTY = new ViewerPresenter() {
		@Override
		public void saveMedia() {
		}

		@Override
		public void startDownload(String containerId, MediaItem item) {
		}

		@Override
		public void setView(ViewerView view) {
		}

		@Override
		public void loadMedia(long id) {
		}

		@Override
		public void onMediaItemChanged(MediaItem item) {
		}

		@Override
		public void detachView(ViewerView view) {

		}

		@Override
		public void loadMediaItem(long mediaItemId) {
		}

		@Override
		public void loadMediaFile(long mediaId) {
		}
	};

	void loadMediaItem(long mediaItemId);

	void saveMedia();

	void startDownload(String containerId, MediaItem item);

	void setView(ViewerView view);

	void loadMedia(long id);

	void onMediaItemChanged(MediaItem mediaItem);

	void detachView(ViewerView view);

	void loadMediaFile(long mediaId);
}
