/*
 * Adapts a Play services task failure listener to an RxJava 1 subscriber by forwarding the
 * exception as onError; instances come only from forSubscriber, as the constructor is private.
 */
package com.solvarel.mgm.invite;

import com.google.android.gms.tasks.OnFailureListener;

import rx.Subscriber;

final class PlayTaskErrorListener implements OnFailureListener {

    private final Subscriber subscriber;

    private PlayTaskErrorListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    static OnFailureListener forSubscriber(Subscriber subscriber) {
        return new PlayTaskErrorListener(subscriber);
    }

    @Override
    public void onFailure(Exception e) {
        subscriber.onError(e);
    }
}
