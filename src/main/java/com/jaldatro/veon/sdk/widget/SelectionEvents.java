/*
 * Streams of picked items and of dismissals that a picker view exposes.
 */
package com.jaldatro.veon.sdk.widget;

import rx.Observable;

public interface SelectionEvents<T> {

    Observable<T> getSelectedItems();

    Observable<Void> getDismisses();

}
