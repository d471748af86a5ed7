/*
 * Holds a string and notifies java.util.Observable observers only when a new value passes the
 * validator and differs from the current one.
 */
package ru.brivarix.feed_sdk.data.network;

import android.text.TextUtils;

import java.util.Observable;

public class ValidatedStringObservable extends Observable {

    private volatile String value;
    private StringValidator validator;

    public ValidatedStringObservable(StringValidator validator, String initialValue) {
        this.validator = validator;
        this.value = initialValue;
    }

    public  synchronized String getValue() {
        return value;
    }

    public synchronized void setValue(String newValue) {
        // TextUtils.equals treats two nulls as equal, so repeating a value, null included,
        // triggers nothing; a rejected value also leaves the state unchanged.
        if (validator.isValid(newValue) && !TextUtils.equals(value, newValue)) {
            value = newValue;
            // notifyObservers calls no observer unless setChanged ran first, and observers run
            // while this object's lock is held.
            setChanged();
            notifyObservers();
            clearChanged();
        }
    }

}
