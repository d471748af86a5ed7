/*
 * Lets the user pick one of a contact's phone numbers for an invite, using a bottom sheet bound
 * through ButterKnife. loadInviteOptions reads the contact and its labelled numbers on an io
 * thread. Then, on the main thread, it shows a snackbar when there are none, saves and notifies
 * directly when there is one, or fills the sheet with one row per number. Tapping a row, the
 * backdrop or cancel hides the sheet and empties its list.
 */
package com.solrevik.button.stories.common;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.stories.friends.ContactPhones;
import com.solrevik.button.utils.ContactUtils;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.Observable;

@Deprecated
public final class InviteBottomSheetHolder {

    private final Context context;

    /**
     * rootView must contain every bound view; the fields below are filled by the generated binding
     * class.
     */
    public InviteBottomSheetHolder(Context context, View rootView) {
        Preconditions.checkNotBlank(rootView, "rootView");
        this.context = Preconditions.checkNotBlank(context, "context");
        ButterKnife.bind(this, rootView);
    }

    /**
     * The returned Subscription lets the caller cancel the load, for example when the screen goes
     * away before the io work finishes.
     */
    public Subscription loadInviteOptions(long contactId) {
        return Observable.fromCallable(new Callable<ContactPhones>() {
            @Override
            public ContactPhones call() {
                return buildContactPhones();
            }

            public ContactPhones buildContactPhones() {
                final CombinedContact contact = CombinedContacts.getContactById(context, contactId);

                final InternalContact profile = contact.getProfile();

                final List<Pair<String, String>> phonesList = new ArrayList<>();

                // Each label and number reported by forEachPhoneNumber is kept as a pair, in the
                // order reported.
                ContactUtils.forEachPhoneNumber(context, profile, new ContactUtils.ContactPhoneConsumer() {
                    @Override
                    public void onPhoneNumber(String line, String phone) {
                        phonesList.add(new Pair<>(line, phone));
                    }
                });

                return new ContactPhones(contact, phonesList);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ContactPhones>() {
                    @Override
                    public void onNext(ContactPhones data) {
                        showPhones(data);
                    }

                    public void showPhones(ContactPhones data) {
                        final List<Pair<String, String>> phones = data.getPhoneLabelAndNumbers();
                        if (phones.isEmpty()) {
                            Snackbar.make(Preconditions.checkNotNull(mRootBottomSheet), R.string.no_phone_numbers, Snackbar.LENGTH_SHORT)
                                    .show();
                        } else if (phones.size() == 1) {
                            final Pair<String, String> phone = phones.get(0);
                            ContactUtils.saveUserAndNotify(context, data.getContact(), phone.second);
                        } else {
                            showPhoneNumberOptions(data.getContact(), phones);
                        }
                    }
                });
    }

    /**
     * Package-private so the generated binding class can assign them directly.
     */
    @BindView(R.id.root_bottom_sheet)
    ViewGroup mRootBottomSheet;
    @BindView(R.id.bottom_sheet_title)
    TextView mBottomSheetTitle;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup mBottomSheetList;

    /**
     * Rows are inflated with the sheet root as layout parent but not attached, then added to the
     * list; only hideBottomSheet removes them, so calling this twice without hiding appends a
     * second set.
     */
    public void showPhoneNumberOptions(final CombinedContact contact, List<Pair<String, String>> phones) {
        mRootBottomSheet.setVisibility(View.VISIBLE);

        mBottomSheetTitle.setText(context.getString(R.string.send_invite));

        final LayoutInflater inflater = LayoutInflater.from(context);
        for (final Pair<String, String> pair: phones) {
            final View phoneView = inflater.inflate(R.layout.button_bottom_sheet_list_item, mRootBottomSheet, false);

            ((TextView) phoneView.findViewById(R.id.label)).setText(pair.first + ":");
            ((TextView) phoneView.findViewById(R.id.number)).setText(pair.second);

            // Each row captures its own pair, so after hiding the sheet a tap saves the number
            // shown on that row.
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBottomSheet();
                    ContactUtils.saveUserAndNotify(context, contact, pair.second);
                }
            });

            mBottomSheetList.addView(phoneView);
        }
    }

    /**
     * Bound to both the sheet root, acting as a backdrop, and the cancel button.
     */
    @OnClick({R.id.root_bottom_sheet, R.id.bottom_sheet_cancel})
    public void onClickRootBottomSheet() {
        hideBottomSheet();
    }

    /**
     * Clearing the rows here keeps the next showPhoneNumberOptions from stacking onto old ones.
     */
    public void hideBottomSheet() {
        mRootBottomSheet.setVisibility(View.GONE);
        mBottomSheetList.removeAllViews();
    }

    public boolean isBottomSheetVisible() {
        return mRootBottomSheet.getVisibility() == View.VISIBLE;
    }
}
