/*
 * Static helpers that show dialogs around given views and turn their button events into Rx
 * streams. Confirm dialogs close on the first yes, no or dismiss event and hand the caller only
 * the yes stream. The coach note dialog hides its title and window background, and stores a
 * preference when yes or no is chosen. Each internal subscription is released after its first
 * event or when the dialog is dismissed. The CVV info dialog is only created; the caller has to
 * show it.
 */
package com.jaldatro.veon.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.widget.bindings.DialogBindings;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class DialogHelper {

    public static <T extends View & ConfirmDialogEvents> Observable<Void> showConfirmDialog(final Context context,
                                                                                            final T view) {
        return showConfirmDialogCancelable(context, view, true);
    }

    public static <T extends View & ConfirmDialogEvents> Observable<Void> showConfirmDialogCancelable(final Context context,
                                                                                                      final T view,
                                                                                                      boolean cancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // yes is shared so the internal close subscription and the caller's subscribers use one
        // upstream subscription to the view's yes events.
        Observable<Void> yes = view.getYes().share();
        final Subscription subscription = Observable.merge(view.getDismiss(), view.getNo(), yes).subscribe(new ObservableAdapter<Object>() {
            @Override
            public void onNext(Object ignored) {
                dialog.dismiss();
                // Unsubscribing after the first event makes the dialog close only once, even if
                // more events arrive.
                unsubscribe();
            }
        });
        // Also covers dismissals that none of the three streams caused, such as back press or an
        // outside touch when cancelable, so the subscription is released on any dismissal path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RxUtils.unsubscribe(subscription);
            }
        });
        // Callers see only yes events; a no or a dismiss just closes the dialog.
        return yes; // Observable<Void>
    }

    public static Dialog showCvvInfoDialog(final Context context) {
        // The context is checked before inflating. The layout is inflated without a parent because
        // the dialog supplies one.
        final View layoutView = LayoutInflater.from(Preconditions.checkNotBlank(context, "context"))
                .inflate(R.layout.widget_cvv_info, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layoutView);
        final AlertDialog dialog = builder.create();
        layoutView.findViewById(R.id.widget_cvv_info_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel is used rather than dismiss, so a cancel listener the caller sets on the
                // returned dialog also fires.
                dialog.cancel();
            }
        });
        return dialog;
    }

    public static Observable<Void> showCoachNoteDialog(final Context context,
                                                       final CoachNotePopupLayout view,
                                                       final PreferenceStore preferenceStore) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(dialog.getWindow() !=null) {
            // Color 0 is fully transparent, so only the popup layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.show();

        Observable<Void> no = view.getNo().share();
        Observable<Void> yes = view.getYes().share();
        Observable<Void> dismiss = view.getDismiss().share();

        final Subscription yesNoSubscription = Observable.merge(no, yes).subscribe(new ObservableAdapter<Object>() {
            @Override
            public void onNext(Object ignored) {
                dialog.dismiss();
                // Choosing yes or no stores false under isDismissed; the plain dismiss path below
                // leaves this preference unchanged.
                preferenceStore.putBoolean("isDismissed", false);
                unsubscribe();
            }
        });

        final Subscription dismissSubscription = dismiss.subscribe(new ObservableAdapter<Object>() {
            @Override
            public void onNext(Object ignored) {
                dialog.dismiss();
                unsubscribe();
            }
        });

        // The caller gets yes, no and dismiss events together, plus an item on each dialog
        // dismissal reported by DialogBindings. That dismissal item releases both internal
        // subscriptions, but only while the caller is subscribed to this result.
        return Observable.merge(
                yes,
                no,
                dismiss,
                DialogBindings.dismisses(dialog).doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        RxUtils.unsubscribe(yesNoSubscription);
                        RxUtils.unsubscribe(dismissSubscription);
                    }
                })
        );
    }
}
