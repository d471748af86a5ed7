package com.solrevik.button.requests.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Caches the last delivered result and redelivers it when the loader starts again. Subclasses
 * override releaseResources to free data that is no longer cached.
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {

	// We hold a reference to the Loader's data here.
	private T result;

	public AsyncLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(T data) {
		if (isReset()) {
			// The Loader has been reset; release the incoming data.
			if (data != null) {
				releaseResources(data);
			}
			return;
		}

		// Hold a reference to the old data so it doesn't get garbage collected.
		// We must protect it until the new data has been delivered.
		T oldResult = result;
		result = data;

		if (isStarted()) {
			// If the Loader is currently started, we can immediately deliver its results.
			super.deliverResult(data);
		}

		// At this point we can release the resources associated with 'oldResult' if needed;
		// now that the new result is delivered we know that it is no longer in use.
		if (oldResult != null && oldResult != data) {
			releaseResources(oldResult);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			// Deliver any previously loaded result immediately.
			deliverResult(result);
		}

		// takeContentChanged also clears the pending-change flag, so one content change causes at
		// most one forced reload.
		if (takeContentChanged() || result == null) {
			// Cache doesn't exist or data changed. Force a load.
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// The Loader is in a stopped state, so we should attempt to cancel the current load (if there is one)
		cancelLoad();
	}

	@Override
	public void onCanceled(T data) {
		// Release the data of the canceled load.
		super.onCanceled(data);
		// A canceled result was never stored in result, so releasing it here leaves the cached
		// data alone.
		releaseResources(data);
	}

	@Override
	protected void onReset() {
		// Ensure the loader has been stopped
		super.onReset();
		// Any in-flight load is canceled before the cached result is released.
		onStopLoading();

		// At this point we can release the resources associated with 'result' if needed
		if (result != null) {
			releaseResources(result);
			// Cleared so the next start forces a fresh load instead of redelivering released data.
			result = null;
		}
	}

	/**
	 * Releases the resources held by the given data; does nothing by default.
	 */
	protected void releaseResources(T data) {
		// for child classes to release the data (a cursor, etc).
	}
}
