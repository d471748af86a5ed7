package com.jaldatro.veon.sdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class ItemPickerDialog {

    /**
     * Shows the view in a bottom sheet. The first selection or dismiss event closes it, and the
     * caller receives the selections. The sheet closes on the next main-loop turn, once the
     * selection has reached the view's own subscribers (closing detaches the view, which
     * unsubscribes them).
     */
    public static <Y, T extends View & SelectionEvents<Y>> Observable<Y> showItemPicker(final Context context,
                                                                                        final T view) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(view);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        Observable<Y> selectedItems = view.getSelectedItems().share();
        final Subscription subscription = Observable.merge(view.getDismisses(), selectedItems)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter<Object>() {
            @Override
            public void onNext(Object v) {
                dialog.dismiss();
                unsubscribe();
            }
        });
        // Back press or outside touch also release the subscription.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxUtils.unsubscribe(subscription);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Dismiss events are not passed on. Only selections reach the caller.
        return selectedItems;
    }

}
