/*
 * Adapts a LinesSwitcherAdapter into an Rx Func1 that turns a clicked row index into the line
 * stored at that index, for mapping click streams.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import rx.functions.Func1;

final class ItemAtFunc implements Func1 {

    private final LinesSwitcherAdapter adapter;

    private ItemAtFunc(LinesSwitcherAdapter adapter) {
        this.adapter = adapter;
    }

    static Func1 create(LinesSwitcherAdapter adapter) {
        return new ItemAtFunc(adapter);
    }

    @Override
    public Object call(Object index) {
        return adapter.getItem((Integer) index);
    }
}
