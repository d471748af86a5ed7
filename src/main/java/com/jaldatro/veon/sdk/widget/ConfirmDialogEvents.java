/*
 * Yes, no and dismiss event streams that DialogHelper subscribes to on confirm views.
 */
package com.jaldatro.veon.sdk.widget;

import rx.Observable;

public interface ConfirmDialogEvents {

    Observable<Void> getYes();

    Observable<Void> getNo();

    Observable<Void> getDismiss();

}
