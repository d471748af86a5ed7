/*
 * Wraps a LinesSwitcherAdapter as an Rx Func1 that maps a row position to that row's line; the
 * argument must be an Integer or the cast throws ClassCastException.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import rx.functions.Func1;

final class ItemAtPositionFunc implements Func1 {

    private final LinesSwitcherAdapter adapter;

    private ItemAtPositionFunc(LinesSwitcherAdapter adapter) {
        this.adapter = adapter;
    }

    static Func1 create(LinesSwitcherAdapter adapter) {
        return new ItemAtPositionFunc(adapter);
    }

    @Override
    public Object call(Object position) {
        return adapter.getItem((Integer) position);
    }
}
