/*
 * Wraps a FamilyChildrenAdapter as an Rx Func1 that maps a list position to the adapter's item at
 * that position.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import rx.functions.Func1;

final class AdapterItemFunction implements Func1 {
    
    private final FamilyChildrenAdapter adapter;

    private AdapterItemFunction(FamilyChildrenAdapter adapter) {
        this.adapter = adapter;
    }
    
    static Func1 of(FamilyChildrenAdapter adapter) {
        return new AdapterItemFunction(adapter);
    }

    @Override
    public Object call(Object o) {
        // The input must be an Integer, or the cast throws ClassCastException.
        return adapter.getItem((Integer) o);
    }
}
