/*
 * Builds and drives the call-options bottom sheet for a contact. showCallBottomSheet either skips
 * the sheet (a direct VoIP call or a snackbar) when there is nothing to choose, or fills the
 * sheet's list with an optional VoIP row and one row per labelled number. Each number row offers a
 * cellular call and, depending on VeonOutManager state and whether a contact is given, VeonOut and
 * SMS-out options, wired through setupVeonOutCall and setupSmsOut. Click handlers hide the sheet
 * and hand off to the dialler or a confirmation dialog, to VeonOutManager, or to an EventBus
 * StartConversation post. The two microphone-permission helpers are separate entry points that
 * show a confirmation dialog only while the activity is resumed.
 */
package com.solrevik.button.stories.conversation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutCallListener;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.ViewAnimationUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutSubscription;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only static members and no fields, so each call works purely on the views and values it is
 * given.
 */
public final class CallOptionsHelper
{
    /**
     * The veonOutEnabled argument only decides whether to skip the sheet; the rows built below
     * read VeonOutManager themselves. The list is cleared before rows are added, so calling this
     * again replaces the rows rather than appending to them.
     */
    public static void showCallBottomSheet(final @NonNull Fragment fragment,
                                           @NonNull View mainView,
                                           final @NonNull ViewGroup rootBottomSheet,
                                           @NonNull ViewGroup bottomSheetList,
                                           @NonNull TextView bottomSheetTitle,
                                           @NonNull TextView bottomSheetCancel,
                                           @NonNull List<Pair<String, String>> labelAndNumbers,
                                           long subscriptionId,
                                           String voipNumber,
                                           @NonNull Runnable startVoipCallRunnable,
                                           boolean veonOutEnabled,
                                           @NonNull String callerDisplayName)
    {
        Preconditions.checkNotBlank(fragment, "fragment");
        Preconditions.checkNotBlank(mainView, "mainView");
        Preconditions.checkNotBlank(rootBottomSheet, "rootBottomSheet");
        Preconditions.checkNotBlank(bottomSheetList, "bottomSheetList");
        Preconditions.checkNotBlank(bottomSheetTitle, "bottomSheetTitle");
        Preconditions.checkNotBlank(bottomSheetCancel, "bottomSheetCancel");
        Preconditions.checkNotBlank(labelAndNumbers, "labelAndNumbers");
        Preconditions.checkNotBlank(startVoipCallRunnable, "startVoipCallRunnable");
        Preconditions.checkNotBlank((Object) callerDisplayName, "name");

        // Returns quietly when the fragment is detached, because every later step needs an
        // activity for strings, colours and inflation.
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null)
        {
            Logger.debug("call: null Activity");
            return;
        }

        ViewUtils.setKeyboardVisible(bottomSheetTitle, false);

        // Example: veonOutEnabled false and an empty list leave nothing to choose, so the sheet is
        // never shown; the VoIP number alone decides between calling and the snackbar.
        if (!veonOutEnabled && labelAndNumbers.isEmpty())
        {
            if (TextUtils.isEmpty(voipNumber))
            {
                // With no numbers and no VoIP number there is no way to call, so the user only
                // sees a long snackbar on mainView.
                Snackbar.make(mainView, activity.getString(R.string.call_not_available), Snackbar.LENGTH_LONG).show();
            }
            else
            {
                // With exactly one route available (VoIP), it is started at once instead of
                // asking.
                startVoipCallRunnable.run();
            }

            return;
        }

        // The coach mark keeps appearing each time the sheet opens until its button is tapped.
        showVeonOutCoachMark(rootBottomSheet, activity);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Removes rows from an earlier showing so repeated calls don't stack duplicate rows.
        bottomSheetList.removeAllViews();

        // The VoIP row is added first so it sits above the number rows, and only when a VoIP
        // number exists.
        if (!TextUtils.isEmpty(voipNumber))
        {
            addVoipCallItem(inflater, bottomSheetList, startVoipCallRunnable);
        }

        // Cancel and title styling are reset on each showing, since the same views are reused
        // across calls.
        bottomSheetCancel.setBackgroundResource(R.drawable.button_list_white_selector_button);
        bottomSheetCancel.setTextColor(ContextCompat.getColor(activity, R.color.black_solid));

        rootBottomSheet.setVisibility(View.VISIBLE);
        bottomSheetTitle.setText(activity.getString(R.string.how_do_you_want_call));
        bottomSheetTitle.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_gray_5));
        bottomSheetTitle.setOnClickListener(ViewUtils.EMPTY_CLICK_LISTENER);

        // Every row is built with isLastItem true and no contact, so in this path each row starts
        // with its options panel open, its icon hidden, and its SMS-out option hidden.
        for (Pair<String, String> pair : labelAndNumbers)
        {
            addCallNumberItem(inflater, activity, rootBottomSheet, bottomSheetList, pair, subscriptionId, true, callerDisplayName, null);
        }
    }

    /**
     * Uses VeonOutManager's live state, not the caller's veonOutEnabled argument; the mark is
     * shown only when VeonOut is on and the VEON_OUT_COACHMARK flag has not yet been stored.
     */
    private static void showVeonOutCoachMark(final View rootBottomSheet, Context activity)
    {
        // Coach mark part
        final SharedPreferences preferences = PrefUtils.getPreferences(activity);


        boolean isCoachMarkShown = preferences.getBoolean("VEON_OUT_COACHMARK", false);
        boolean isVeonOutEnabled = VeonOutManager.getInstance().isVeonOutEnabled();

        if(isCoachMarkShown || !isVeonOutEnabled)
        {
            return;
        }

        // These views are looked up under rootBottomSheet, so its layout must contain these ids; a
        // missing one gives null and the setters below throw.
        final View coachMarkLayout = ButterKnife.findById(rootBottomSheet, R.id.coach_mark_layout);
        final TextView coachMarkTitle = ButterKnife.findById(rootBottomSheet, R.id.coach_mark_title);
        final TextView coachMarkDescription = ButterKnife.findById(rootBottomSheet, R.id.coach_mark_description);
        final Button coachMarkButton = ButterKnife.findById(rootBottomSheet, R.id.coach_mark_button);

        coachMarkLayout.setVisibility(View.VISIBLE);
        coachMarkTitle.setText(R.string.veon_coach_mark_title);
        coachMarkDescription.setText(R.string.veon_coach_mark_desc);
        coachMarkButton.setText(R.string.got_it);

        // Tapping hides the mark and stores the flag with apply(), which writes asynchronously, so
        // later showings return early.
        coachMarkButton.setOnClickListener((view) -> {
                coachMarkLayout.setVisibility(View.GONE);
                preferences.edit().putBoolean("VEON_OUT_COACHMARK", true).apply();
            }
        );
    }

    /**
     * Inflates one number row and adds it to container; phones.first is the displayed label and
     * phones.second is the number that every call option dials. The row is expandable only when
     * VeonOut is enabled or a contact is given, because otherwise cellular is the only option.
     */
    private static void addCallNumberItem(LayoutInflater inflater,
                                          final FragmentActivity activity,
                                          final ViewGroup bottomSheet,
                                          ViewGroup container,
                                          final Pair<String, String> phones,
                                          final long subscriptionId,
                                          boolean isLastItem,
                                          String name,
                                          InternalContactRaw internalContactRaw)
    {
        final View view = inflater.inflate(R.layout.call_number_list_item, container, false);
        // Read once per row; the click handler and visibility logic below use this snapshot even
        // if VeonOut state changes later.
        final boolean veonOutEnabled = VeonOutManager.getInstance().isVeonOutEnabled();

        final TextView tvLabel = ButterKnife.findById(view, R.id.label);
        tvLabel.setText(phones.first);

        final TextView tvPhone = ButterKnife.findById(view, R.id.number);
        tvPhone.setText(phones.second);

        final View root = ButterKnife.findById(view, R.id.root);

        final View imgIcon = ButterKnife.findById(root, R.id.icon);
        final View cellularButton = ButterKnife.findById(view, R.id.cellular);
        final LinearLayout callOptionsLayout = ButterKnife.findById(view, R.id.call_types_layout);

        final ImageView arrowDropDown = ButterKnife.findById(view, R.id.arrow);
        final View delimiter = ButterKnife.findById(view, R.id.delimiter);

        // Tapping the row toggles the options panel, but only when there is more than the cellular
        // option to show.
        root.setOnClickListener((v) -> {
            if(veonOutEnabled || internalContactRaw != null)
                toggleCallOptions(callOptionsLayout, arrowDropDown);
        });

        cellularButton.setOnClickListener((v) -> {
            // Passes bottomSheet so the GSM path can hide the whole sheet once the call is started
            // or confirmed.
            startGsmCall(bottomSheet, activity, phones.second, name);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CELLULAR_CALL, AnalyticsContract.ContentType.CELLULAR_CALL);
        });

        //Start VeonOut
        if(veonOutEnabled)
        {
            // VeonOut is wired with this number and subscription; when disabled the button is set
            // GONE so it takes no space in the panel.
            setupVeonOutCall(activity, bottomSheet, view, phones, name, subscriptionId);
        }
        else
        {
            //Hide VeonOut
            final View button = ButterKnife.findById(view, R.id.veon_out_call);
            button.setVisibility(View.GONE);
        }

        //SMS Out
        if(internalContactRaw != null)
        {
            // SMS-out needs a contact to find or create a conversation; without one its button is
            // hidden.
            setupSmsOut(activity, bottomSheet, view, internalContactRaw);
        }
        else
        {
            final View button = ButterKnife.findById(view, R.id.sms_out);
            button.setVisibility(View.GONE);
        }

        // An isLastItem row shows its options at once and hides its icon; other rows show the
        // drop-down arrow only when there is something to toggle.
        if(isLastItem)
        {
            callOptionsLayout.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
        }else if(veonOutEnabled || internalContactRaw != null)
        {
            arrowDropDown.setVisibility(View.VISIBLE);
        }

        container.addView(view);
    }

    /**
     * Lets VeonOutManager fill the button's status text and info icon for phones.second, then
     * wires the click to startVeonOutCall. That call only acts while the activity is resumed, and
     * the analytics click is recorded after it either way.
     */
    public static void setupVeonOutCall(final FragmentActivity activity,
                                        final ViewGroup bottomSheet,
                                        final View view,
                                        final Pair<String, String> phones,
                                        final String name,
                                        final long subscriptionId)
    {
        final View button = ButterKnife.findById(view, R.id.veon_out_call);
        final TextView veonOutStatusTextView = ButterKnife.findById(button, R.id.veon_out_status);
        final ImageView infoButton = ButterKnife.findById(button, R.id.info_button);

        VeonOutManager.setupVeonOutViews(button, veonOutStatusTextView, infoButton, phones.second);

        button.setOnClickListener((v) -> {
            startVeonOutCall(bottomSheet, activity, phones.second, subscriptionId, name);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.VEON_OUT_CALL, AnalyticsContract.ContentType.VEON_OUT_CALL);
        });
    }

    /**
     * Prepares the SMS-out button: black and enabled-looking when online, grey with an offline
     * note when not, then fetches the SMS limit asynchronously. Taps do nothing until that limit
     * arrives with a non-zero remaining count and the device is online.
     */
    public static void setupSmsOut(final FragmentActivity activity,
                                   final ViewGroup bottomSheet,
                                   final View view,
                                   final InternalContactRaw internalContactRaw)
    {
        final View button = ButterKnife.findById(view, R.id.sms_out);

        final TextView titleTextView = ButterKnife.findById(button, R.id.sms_out_title);
        final TextView statusTextView = ButterKnife.findById(button, R.id.sms_out_status);
        final ImageView infoButton = ButterKnife.findById(button, R.id.info_button);
        final ImageView smsOutIcon = ButterKnife.findById(button, R.id.sms_out_icon);

        // Connectivity is checked once here; colours and status text reflect the state at setup
        // time and are not refreshed if it changes later.
        final int textColor;
        if(ConnectionState.isConnected())
        {
            textColor = ContextCompat.getColor(activity, R.color.black_solid);
            statusTextView.setText("");
        }
        else
        {
            textColor = ContextCompat.getColor(activity, R.color.gray_solid);
            statusTextView.setText(R.string.sms_when_offline);
        }

        titleTextView.setTextColor(textColor);
        statusTextView.setTextColor(textColor);
        // The icon is tinted with the same colour so title, status and icon all look either active
        // or greyed.
        smsOutIcon.setImageDrawable(ImageUtils.tintDrawableColor(smsOutIcon.getDrawable(), textColor));

        // Shared by the click listener, the info listener and the limit callback; both stay 0
        // until the request succeeds, so until then taps are ignored and the info dialog receives
        // zeros.
        final AtomicInteger limitRemaining = new AtomicInteger(0);
        final AtomicInteger limitTotal = new AtomicInteger(0);

        View root = button;
        root.setAlpha(1f);
        root.setOnClickListener((v) -> {
            // Example: before the limit arrives, or after a limit of (0, 50), limitRemaining is 0
            // and the tap returns without hiding the sheet; connectivity is checked again at tap
            // time.
            if(limitRemaining.get() == 0 || !ConnectionState.isConnected()) return;
            // The sheet is hidden before opening the conversation so it is not left over the chat.
            bottomSheet.setVisibility(View.GONE);
            openSmsOut(activity, internalContactRaw);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT, AnalyticsContract.ContentType.SMS_OUT);

        });

        if(ConnectionState.isConnected())
        {
            infoButton.setVisibility(View.VISIBLE);
            // The info dialog reads the counters at tap time, so it shows whatever the latest
            // limit callback stored.
            infoButton.setOnClickListener((v) -> VeonOutDialogFragment.show(activity, 4, limitRemaining.get(), limitTotal.get()));
        }
        else
        {
            infoButton.setVisibility(View.GONE);
        }

        // Requested on the io scheduler and delivered on the main thread, because the callback
        // updates views.
        SmsSyncManager.getInstance().requestSmsLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Pair<Integer, Integer>>()
                {
                    @Override
                    public void onNext(Pair<Integer, Integer> limit)
                    {
                        updateSmsLimit(limit);
                    }



                    private void updateSmsLimit(@NonNull Pair<Integer, Integer> limit)
                    {
                        // The sheet may have been closed or rebuilt while the request ran; in that
                        // case the result is dropped and nothing is stored.
                        if (!ViewUtils.isAttached(bottomSheet))
                        {
                            Logger.debug("getSmsLimit: not attached");
                            return;
                        }

                        Logger.debug("getSmsLimit: %s", limit);
                        // first is stored as the remaining count and second as the total.
                        limitRemaining.set(limit.first);
                        limitTotal.set(limit.second);

                        // Only zero changes the UI: the status turns red with the limit-reached
                        // text. A positive count leaves the text set during setup in place.
                        if (limit.first == 0)
                        {
                            final int redTextColor = ContextCompat.getColor(activity, R.color.red);
                            statusTextView.setText(R.string.sms_out_limit_reached);
                            statusTextView.setTextColor(redTextColor);
                        }
                    }
                });

    }

    /**
     * Looks for a conversation with the contact's name, falls back to ConversationManager for this
     * contact, then posts StartConversation with its id on the EventBus so another component can
     * open it. Returns without doing anything for a null context or contact.
     */
    private static void openSmsOut(@NonNull Activity activity, final InternalContactRaw internalContactRaw)
    {
        Logger.debug("openSmsOut: %s", internalContactRaw);

        // The application context is captured so the background work does not hold on to the
        // activity.
        final Context context = activity.getApplicationContext();
        if (context == null || internalContactRaw == null) return;

        // The lookup runs on the io scheduler; nothing is emitted, so EmptyObserver only absorbs
        // completion or errors.
        Observable.create((Observable.OnSubscribe<Object>) (s) -> {

            ConversationItem conversation = ConversationStore.findConversationByName(context, internalContactRaw.getName());

            if(conversation == null)
                conversation = ConversationManager.getConversationForPair(context, internalContactRaw);

            EventBusHelper.post(new StartConversation(conversation.getId(), null, -1L));
        }).subscribeOn(Schedulers.io())
                .subscribe(EmptyObserver.INSTANCE);
    }

    private static void toggleCallOptions(View optionsView, View arrowView)
    {
        // Example: with a user_item_height of 72px the panel expands to 144px; the height is
        // recomputed on every toggle.
        int animationHeight = optionsView.getContext().getResources().getDimensionPixelSize(R.dimen.user_item_height) * 2;

        // Direction comes from current visibility: GONE expands and flips the arrow by 180
        // degrees, any other state collapses and flips it back by -180.
        if(optionsView.getVisibility() == View.GONE)
        {
            ViewAnimationUtils.expand(optionsView, animationHeight);
            arrowView.animate().rotationXBy(180);
        }
        else
        {
            ViewAnimationUtils.collapse(optionsView);
            arrowView.animate().rotationXBy(-180);
        }
    }


    /**
     * Acts only while the activity is resumed, so taps after pausing are dropped; the activity
     * must be a BaseActivity or the cast throws.
     */
    private static void startVeonOutCall(View sheetView, FragmentActivity activity, String referenceNumber, long subscriptionId, String name)
    {
        if(((BaseActivity)activity).isResumed())
        {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_579, AnalyticsContract.ContentType.GSM_CALL);

            // The sheet is hidden before the request, and VeonOutCallListener receives the sheet
            // view along with a VeonOutSubscription built from name, subscription id and number.
            sheetView.setVisibility(View.GONE);
            VeonOutManager.requestVeonOut(referenceNumber,
                    activity,
                    new VeonOutCallListener(activity, sheetView, new VeonOutSubscription(name, subscriptionId, referenceNumber)));
        }
    }

    private static void startGsmCall(final View sheetView,
                                     final FragmentActivity activity,
                                     String number,
                                     String name)
    {

        // Same resumed rule as the VeonOut path, so a tap during a transition does nothing.
        if(((BaseActivity)activity).isResumed())
        {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_113, AnalyticsContract.ContentType.GSM_CALL);

            // When CallDialogFragment reports its dialog as enabled, the call goes through that
            // dialog; otherwise the dial intent starts immediately.
            if(CallDialogFragment.isDialogEnabled(activity, 2))
            {
                final CallDialogFragment dialogFragment = CallDialogFragment.newInstance(2, number, name, false);

                dialogFragment.setListener(new ConfirmationDialogFragment.ConfirmationListener()
                {
                    @Override
                    public void onPositiveClick(String callType)
                    {
                        // With the dialog, the sheet hides only on a positive click; a negative
                        // click leaves it open so another option can be picked.
                        sheetView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNegativeClick(String callType)
                    {
                        //no-op
                    }
                });
                dialogFragment.show(activity.getSupportFragmentManager(), "CALL_DIALOG");
            }
            else
            {
                //Standard call option
                activity.startActivity(PhoneNumberUtils2.createDialIntent(number, name, activity.getApplicationContext()));
                // Without the dialog, the sheet is hidden right after the dial intent starts.
                sheetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The VoIP row records its own analytics click and then runs the same runnable that
     * showCallBottomSheet uses for a direct VoIP call.
     */
    private static void addVoipCallItem(final LayoutInflater inflater, final ViewGroup parent, final Runnable runnable)
    {
        final View view = inflater.inflate(R.layout.veon_call_list_item, parent, false);

        view.setOnClickListener((v) -> {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_114, AnalyticsContract.ContentType.VOIP_CALL);
            runnable.run();
        });

        parent.addView(view);
    }

    /**
     * Returns false and shows nothing when the fragment has no activity or it is not resumed, so
     * callers can tell whether the dialog appeared. The activity is cast to MainActivity, so this
     * only works for fragments hosted there.
     */
    public static boolean showMicPermissionDialogForFragment(final Fragment fragment, final String tag)
    {
        final MainActivity activity = (MainActivity) fragment.getActivity();

        if (activity == null || !activity.isResumed())
        {
            Logger.debug("showMicPermissionDialog: skipped");
            return false;
        }

        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.no_microphone_permission);
        final String description = resources.getString(R.string.no_microphone_permission_text);

        final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(title, description, -1);
        // The fragment becomes the dialog's target with request code 0, which lets the dialog
        // route its result back to this fragment.
        dialog.setTargetFragment(fragment, 0);

        dialog.show(fragment.getFragmentManager(), tag);
        return true;
    }

    /**
     * Same dialog as the fragment variant, but shown on the activity's support fragment manager
     * with no target fragment; a null activity also returns false.
     */
    public static boolean showMicPermissionDialogForActivity(final MainActivity activity, final String tag)
    {
        if (activity == null || !activity.isResumed())
        {
            Logger.debug("showMicPermissionDialog: skipped");
            return false;
        }

        final Resources resources = activity.getResources();
        final String title = resources.getString(R.string.no_microphone_permission);
        final String description = resources.getString(R.string.no_microphone_permission_text);

        final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(title, description, -1);
        dialog.show(activity.getSupportFragmentManager(), tag);
        return true;
    }
}
