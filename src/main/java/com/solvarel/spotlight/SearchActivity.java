/*
 * Opens a contact chosen from system search. A VIEW intent, whether it arrives at creation or
 * later through onNewIntent, has the last path segment of its data URI parsed as a contact id, and
 * that contact is loaded on the io scheduler. On the main thread, the result starts the Button
 * screen for that contact, or the plain Button screen if the contact is null. Pending loads are
 * tracked so that onDestroy can unsubscribe them.
 */
package com.solvarel.spotlight;

import android.content.Intent;
import android.os.Bundle;

import com.solrevik.button.Button;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.query.ContactQueries;
import com.jaldatro.common.logging.Logger;

import rx.functions.Action1;
import rx.Subscription;

public class SearchActivity extends android.support.v7.app.AppCompatActivity {
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            openContact(intent);
        }
    }

    private void openContact(Intent intent) {
        // The data URI must end in a decimal id such as /42; a non-numeric segment throws
        // NumberFormatException here, and a missing data URI throws NullPointerException.
        Subscription subscription = ContactQueries.loadContactById(this, Long.parseLong(intent.getData().getLastPathSegment()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<CombinedContact>() {
                    @Override
                    public void call(CombinedContact contact) {
                        if (contact == null) {
                            Logger.debug("Contact not found");
                            startActivity(new Intent(SearchActivity.this, Button.class));
                        } else {
                            startActivity(Button.newIntent(SearchActivity.this, contact.getId()));
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes pending loads so no callback starts an activity from a destroyed one,
        // and it leaves the composite usable.
        subscriptions.clear();
        super.onDestroy();
    }
}
