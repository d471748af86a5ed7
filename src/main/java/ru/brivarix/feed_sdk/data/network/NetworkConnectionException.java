/*
 * Checked exception for a failed network connection, optionally wrapping the underlying cause.
 */
package ru.brivarix.feed_sdk.data.network;

public class NetworkConnectionException extends Exception {

     public NetworkConnectionException() {
          super();
     }

     public NetworkConnectionException(Throwable throwable) {
          super(throwable);
     }
}
