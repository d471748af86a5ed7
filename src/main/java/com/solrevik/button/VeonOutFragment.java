/*
 * Supplies what a VeonOutLayout's VeonOutState asks for. Each get...Action uses RxActions.create
 * to pair a handler with a scheduler and returns a function from an Observable to a Subscription;
 * every handler runs on the main thread except getDurationAction's, which runs on io. isEnabled,
 * isLoading and getLimitsState hand the layout one-value Observables. The handlers hide the bottom
 * sheet, show call or VeonOutDialogFragment dialogs, start a dial intent or post
 * StartConversation, and showCoachMark shows a hint whose dismissal is stored in preferences.
 */
package com.solrevik.button;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.db.MsisdnUtils;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutCallListener;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.actions.RxActions;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutState;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutSubscription;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class VeonOutFragment extends BaseFragment implements VeonOutState {

    @BindView(R.id.veon_out_layout) protected VeonOutLayout veonOutLayout;
    @BindView(R.id.root) ViewGroup root;
    @BindView(R.id.root_bottom_sheet) ViewGroup rootBottomSheet;

    //region View

    @Override
    public Func1<Observable<String>, Subscription> getTitleAction() {
        return RxActions.create(s -> {
            // rootBottomSheet is null when views are not bound, and emissions that arrive then are
            // dropped.
            if (rootBottomSheet == null) {
                return;
            }

            // When offline, the message is replaced by a no_connection snackbar and the bottom
            // sheet is left as it is.
            if (ConnectionState.isConnected()) {
                rootBottomSheet.setVisibility(View.GONE);

                showMessage(s);
            } else {
                onPositionSelected(R.string.no_connection);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Pair2<String, String>>, Subscription> getStringPairAction() {
        return RxActions.create(pair -> {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CELLULAR_CALL, AnalyticsContract.ContentType.CELLULAR_CALL);
            String phoneNumber = pair.first;
            String callKey = pair.second;

            // Requires the fragment to be attached to a BaseActivity. Unless that activity is
            // resumed, the handler only logs.
            BaseActivity activity = (BaseActivity) getActivity();

            if (activity.isResumed()) {
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_113, AnalyticsContract.ContentType.GSM_CALL);

                // Dialog type 2 is used both for the enabled check and for the new dialog. When
                // the dialog is disabled, the dial intent starts directly and the sheet hides at
                // once. Through the dialog, the sheet hides only on a positive click; a negative
                // click leaves it open.
                if (CallDialogFragment.isDialogEnabled(activity, 2)) {
                    CallDialogFragment f = CallDialogFragment.newInstance(
                            2, callKey, phoneNumber, false);
                    f.setListener(new ConfirmationDialogFragment.ConfirmationListener() {
                        @Override
                        public void onPositiveClick(String tag) {
                            rootBottomSheet.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNegativeClick(String tag) {

                        }
                    });

                    f.show(activity.getSupportFragmentManager(), "CALL_DIALOG");
                } else {
                    activity.startActivity(
                            PhoneNumberUtils2.createDialIntent(callKey, phoneNumber, activity.getApplicationContext()));
                    rootBottomSheet.setVisibility(View.GONE);
                }
            } else {
                Logger.info("Activity is not resumed");
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<VeonOutSubscription>, Subscription> getDetailsAction() {
        return RxActions.create(veonOut -> {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.VEON_OUT_CALL, AnalyticsContract.ContentType.VEON_OUT_CALL);

            BaseActivity activity = (BaseActivity) getActivity();

            if (activity.isResumed()) {
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_579, AnalyticsContract.ContentType.GSM_CALL);

                rootBottomSheet.setVisibility(View.GONE);

                int remainingMinutes = VeonOutManager.getInstance().getRemainingMinutes();

                // A remaining count of 0 shows a dialog instead of requesting. Any other value,
                // negative ones included, goes to requestVeonOut with a listener built from the
                // activity, root and the subscription.
                if (remainingMinutes == 0) {
                    VeonOutDialogFragment.show(activity, 2, remainingMinutes, -1);
                } else {
                    VeonOutCallListener listener = new VeonOutCallListener(activity, root, veonOut);
                    VeonOutManager.requestVeonOut(veonOut.getDetail(), activity, listener);
                }
            } else {
                Logger.info("Activity is not resumed");
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Pair2<Integer, Integer>>, Subscription> getLimitsAction() {
        return RxActions.create(pair -> {
            int dialogType = pair.first;
            int minutes = pair.second;

            // The pair's dialog type and minutes go straight into the dialog. The last argument is
            // -1 here, where getCountersAction passes the monthly limit.
            VeonOutDialogFragment.show(getActivity(), dialogType, minutes, -1);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Pair2<Integer, Integer>>, Subscription> getCountersAction() {
        return RxActions.create(pair -> {
            int remainingMinutes = pair.first;
            int monthlyLimit = pair.second;

            VeonOutDialogFragment.show(getActivity(), 4, remainingMinutes, monthlyLimit);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> getDismissAction() {
        return RxActions.create(v -> VeonOutDialogFragment.show(getActivity(), 6),
                AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Long>, Subscription> getDurationAction() {
        // Runs on the io scheduler because it does database lookups. The contact row is found by
        // raw id, and its conversation is found by linked id or else created through
        // ConversationManager. StartConversation is then posted with that conversation's id.
        return RxActions.create(contactRawId -> {
            Logger.info("openSmsOut: %s", contactRawId);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT, AnalyticsContract.ContentType.SMS_OUT);

            Context context = getActivity().getApplicationContext();

            InternalContactRaw choice = InternalContactRawHelper.findByRawId(context, contactRawId.longValue());

            ConversationItem conversation = ConversationStore.getConversationByLinkedId(context, choice.getLinkedId());

            if (conversation == null) {
                conversation = ConversationManager.getConversationForPair(context, choice);
            }

            EventBusHelper.post(new StartConversation(conversation.getId(), null, -1L));

        }, rx.schedulers.Schedulers.io());
    }

    @Override
    public Observable<Boolean> isEnabled(String phoneNumber) {
        // The number is normalised before the allow check, so different formats of one number get
        // the same answer. The value is computed when the method is called, not at subscription.
        String normalizePhone = PhoneNumbers.normalizePhone(phoneNumber);
        return Observable.just(MsisdnUtils.isAllowedCall(normalizePhone));
    }

    @Override
    public Observable<Boolean> isLoading() {
        // Emits the connection state sampled when this method is called.
        return Observable.just(ConnectionState.isConnected());
    }

    @Override
    public Observable<Pair2<Integer, Integer>> getLimitsState() {
        // Online, the SMS limit request is mapped into a new Pair2 with the same two values.
        // Offline, (-1, -1) is emitted and no request is made.
        return ConnectionState.isConnected() ?
                SmsSyncManager.getInstance().requestSmsLimit()
                        .map(pair -> new Pair2<>(pair.first, pair.second)) :
                Observable.just(new Pair2<>(-1, -1));
    }

    public void showCoachMark() {
        SharedPreferences preferences = PrefUtils.getPreferences(getContext());
        boolean isVeonOutCoachmarkShown = preferences.getBoolean("VEON_OUT_COACHMARK", false);
        boolean isVeonOutEnabled = VeonOutManager.getInstance().isVeonOutEnabled();

        // The hint shows only while VEON_OUT_COACHMARK is false and the feature is enabled, and it
        // needs rootBottomSheet to be bound. Tapping the button hides it and stores true, so later
        // calls do nothing.
        if (!isVeonOutCoachmarkShown && isVeonOutEnabled) {
            View coachMarkLayout = ButterKnife.findById(rootBottomSheet, R.id.coach_mark_layout);
            TextView title = (TextView) ButterKnife.findById(rootBottomSheet, R.id.coach_mark_title);
            TextView description = (TextView) ButterKnife.findById(rootBottomSheet, R.id.coach_mark_description);
            android.widget.Button button = (android.widget.Button) ButterKnife.findById(rootBottomSheet, R.id.coach_mark_button);

            coachMarkLayout.setVisibility(View.VISIBLE);
            title.setText(R.string.veon_coach_mark_title);
            description.setText(R.string.veon_coach_mark_desc);
            button.setText(R.string.got_it);

            button.setOnClickListener(v -> {
                        coachMarkLayout.setVisibility(View.GONE);
                        preferences.edit()
                                .putBoolean("VEON_OUT_COACHMARK", true)
                                .apply();
                    }
            );
        }
    }

    public void onPositionSelected(int stringId) {
        // Shows the string as a short snackbar on root; does nothing while root is not bound.
        if (root != null) {
            Snackbar.make(root, getString(stringId), Snackbar.LENGTH_SHORT).show();
        }
    }

    //endregion


    protected final void showMessage(String message) {
        // Assumes the host is a MainActivity. The message is dropped when the fragment is detached
        // or the activity is not resumed.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.isResumed()) {
            activity.showMessage(message);
        }
    }
}
