package ru.brivarix.feed_sdk.data.network;

/**
 * Decides which strings ValidatedStringObservable.setValue stores; rejected values are ignored
 * silently.
 */
public interface StringValidator {
     /**
      * @param string value to check
      * @return whether the value is acceptable
      */
     boolean isValid(String string);
}
