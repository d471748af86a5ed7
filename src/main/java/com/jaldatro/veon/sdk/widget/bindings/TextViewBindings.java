package com.jaldatro.veon.sdk.widget.bindings;

import android.widget.TextView;

import rx.Observable;

/**
 * Utility class for binding some of {@link TextView} callbacks to RxEvents.
 */
public final class TextViewBindings {

	/**
	 * Create an {@link Observable} of the editor actions callbacks on the view.
	 *
	 * @param view     The view to observe.
	 * @param actionId The action to observe.
	 */
	public static Observable<Void> editorActions(TextView view, final int actionId) {
		// Only the given action id is emitted; other actions fall through to the view's default
		// handling.
		return Observable.create(new EditorActionOnSubscribe(view, actionId));
	}
}
