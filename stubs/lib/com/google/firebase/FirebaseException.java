// Stand-in for Firebase (not served by any registry here): only the members the app calls.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
