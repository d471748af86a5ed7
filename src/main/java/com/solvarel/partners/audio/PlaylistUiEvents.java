/*
 * Row input streams for play, pause and seek, plus binders that attach state and progress streams
 * to the row's widgets and return the subscription.
 */
package com.solvarel.partners.audio;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/* package */ interface PlaylistUiEvents {

    Observable<Void> playClicks();

    Observable<Void> pauseClicks();

    Observable<Integer> seekRequests();

    /* Binders back ui components from presenter */

    Func1<Observable<PlaybackProgress>, Subscription> progressBinder();

    Func1<Observable<Boolean>, Subscription> stateBinder();
}
