/*
 * Singleton that tracks out-calling state: an enabled flag taken from a dev preference or remote
 * config, plus an available flag and remaining minutes fed by the dashboard model stream
 * subscribed in init or by updateFromStatus. Static helpers combine that state with roaming,
 * connectivity and number checks to decide availability and to bind the status and action views.
 * requestVeonOut asks NetworkService for an access MSISDN through a ResultReceiver, and
 * startVeonOut dials and logs the call in the background. The VEON_OUT_WAS_ENABLED preference is
 * set when availability turns true, cleared by stopVeonOut, and read by shouldRestoreVeonOut. init
 * must run before other members, since preferences, telephonyManager and identityProvider start
 * out null.
 */
package com.solrevik.button.stories.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.solrevik.button.db.MsisdnUtils;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.VeonOutDialogFragment;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.lang.ref.WeakReference;
import java.util.Date;

import rx.Completable;

public class VeonOutManager {

    private static final VeonOutManager instance = new VeonOutManager();

    /**
     * Set in init from the dev preference or remote config, and changeable through
     * setVeonOutEnabled. startVeonOut uses it to choose the dialog mode.
     */
    private boolean veonOutEnabled;
    /**
     * Kept at 0 whenever the latest model or status lacks a leftover value.
     */
    private int remainingMinutes;
    private boolean available;
    private TelephonyManager telephonyManager;
    private SharedPreferences preferences;

    private IdentityRepository identityProvider;

    private VeonOutManager() {
    }

    public static VeonOutManager getInstance() {
        return instance;
    }

    /**
     * Has no once-only guard. Each call re-reads the settings and adds another subscription to the
     * model stream.
     */
    public void init(Context context) {
        preferences = PrefUtils.getPreferences(context);

        // When DEV_VEON_OUT exists, it overrides remote config even if its value is false.
        veonOutEnabled = preferences.contains("DEV_VEON_OUT") ?
                preferences.getBoolean("DEV_VEON_OUT", false) :
                VeonRemoteConfig.INSTANCE.isVeonOutEnabled();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final AppComponent appComponent = VeonDagger.getInstance(context).get(AppComponent.class);

        identityProvider = appComponent.identityManager();
        appComponent.veonOutDashboard().observeModel()
                .subscribe(model -> {
                    boolean smsPresent = Nullables.isTrue(model.getMinutesPresent());
                    Integer minutesLeftover = model.getMinutesLeftover();
                    // Availability needs minutes-present true and a non-null leftover. For
                    // example, present true with leftover null gives unavailable and 0 minutes.
                    setAvailable(smsPresent && minutesLeftover != null);
                    // The leftover is unboxed only when available, which already guarantees it is
                    // non-null.
                    remainingMinutes = isAvailable() ? minutesLeftover : 0;
                }, Logger::error);
    }

    public boolean isVeonOutEnabled() {
        return veonOutEnabled;
    }

    public void setVeonOutEnabled(boolean veonOutEnabled) {
        Logger.debug("VeonOut %s", veonOutEnabled ? "enabled" : "disabled");
        this.veonOutEnabled = veonOutEnabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getRemainingMinutes() {
        return remainingMinutes;
    }

    public void refresh() {
        if (!veonOutEnabled) {
            return;
        }
    }

    /**
     * Writes VEON_OUT_WAS_ENABLED only on the first transition to true. Passing false leaves the
     * preference set. preferences must already be initialised.
     */
    public void setAvailable(boolean available) {
        if (available) {
            if (!preferences.getBoolean("VEON_OUT_WAS_ENABLED", false)) {
                preferences.edit().putBoolean("VEON_OUT_WAS_ENABLED", true).apply();
            }
        }
        this.available = available;
    }

    /**
     * Unlike the stream in init, availability here depends only on minutes-present. Present true
     * with a null leftover gives available with 0 minutes.
     */
    public void updateFromStatus(VeonOutUsageModel outStatus) {
        setAvailable(Nullables.isBoolEqualTo(outStatus.getMinutesPresent(), true));
        remainingMinutes = outStatus.getMinutesLeftover() == null ? 0 : outStatus.getMinutesLeftover();
    }

    public static void setupVeonOutViews(View containerView, TextView statusView, final View actionView, final String phone) {
        final WeakReference<View> containerViewRef = new WeakReference<>(containerView);
        final WeakReference<TextView> statusViewRef = new WeakReference<>(statusView);
        final WeakReference<View> actionViewRef = new WeakReference<>(actionView);

        // Nothing is bound unless all three views are non-null.
        bindVeonOutViews(containerView, statusView, actionView, phone);
    }

    /**
     * True only when the manager is available, the normalised number passes
     * MsisdnUtils.isAllowedCall, the device is not roaming and is online. For example, with all
     * four true and 0 minutes left, the result is true without checkRemainingTime and false with
     * it.
     */
    public static boolean isVeonOutAvailable(String phone, boolean checkRemainingTime) {

        VeonOutManager manager = getInstance();

        // A null telephonyManager, before init, counts as not roaming.
        boolean isInRoaming = manager.telephonyManager != null && manager.telephonyManager.isNetworkRoaming();
        boolean isRussianPhone = MsisdnUtils.isAllowedCall(PhoneNumbers.normalizePhone(phone));
        boolean isOnline = ConnectionState.isConnected();
        boolean isAvailable = manager.isAvailable();

        boolean result = isAvailable && isRussianPhone && !isInRoaming && isOnline;

        Logger.debug("VeonOut info: \n\tavailable: %b \n\tonline: %b\n\trussian: %b\n\troaming: %b\n\tresult: %b",
                isAvailable, isOnline, isRussianPhone, isInRoaming, result);

        if (checkRemainingTime) {
            boolean hasRemainingTime = manager.getRemainingMinutes() > 0;
            Logger.debug("has time left: %b", hasRemainingTime);

            result &= hasRemainingTime;
        }

        return result;
    }

    public static boolean isVeonCallAvailable(Context context, String phoneNumber) {
        CallManager callManager = CallManager.getInstance(context);

        // Delegates entirely to CallManager's number check.
        return callManager.isRussianNumber(phoneNumber);
    }

    private static void bindVeonOutViews(final View containerView, final TextView statusView, final View actionView, final String phone) {
        if (containerView != null && statusView != null && actionView != null) {
            Logger.info("Setup veon status views");

            final VeonOutManager instance = getInstance();

            final Context context = containerView.getContext();

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean isInRoaming = telephonyManager != null && telephonyManager.isNetworkRoaming();
            boolean isVeonCallForNumberAvailable = isVeonCallAvailable(context, phone);
            boolean isOnline = ConnectionState.isConnected();
            Logger.debug("isInRoaming: %b", isInRoaming);
            Logger.debug("isVeonCallForNumberAvailable: %b", isVeonCallForNumberAvailable);
            Logger.debug("isOnline: %b", isOnline);


            // Minutes are left unchecked here so that an out-of-minutes user still gets the active
            // layout, with the red status text.
            if (isVeonOutAvailable(phone, false)) {
                boolean hasRemainingMinutes = instance.getRemainingMinutes() > 0;

                if (hasRemainingMinutes) {
                    Logger.info("VeonOut available. Remaining minutes: %d", instance.getRemainingMinutes());
                    ViewUtils.runWhenAttached(statusView, new Runnable() {
                        @Override
                        public void run() {
                            statusView.setText(context.getString(R.string.free_calls_outside));
                            statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.green));
                        }
                    });
                } else {
                    Logger.info("VeonOut unavailable. No more minutes left.");
                    ViewUtils.runWhenAttached(statusView, new Runnable() {
                        @Override
                        public void run() {
                            statusView.setText(context.getString(R.string.veon_out_out_of_minutes));
                            statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.red));
                        }
                    });
                }

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hasRemainingMinutes is fixed at bind time, while the minute count passed
                        // to the dialog is read at click time.
                        VeonOutDialogFragment.show(context,
                                hasRemainingMinutes ? 3 : 2,
                                VeonOutManager.getInstance().getRemainingMinutes(),
                                -1);
                    }
                });

                // Restores full opacity, enabled state and clickability, since an unavailable bind
                // dims the container and makes it unclickable.
                ViewUtils.runWhenAttached(containerView, new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("VeonOut activated");
                        actionView.setVisibility(View.VISIBLE);
                        containerView.setAlpha(1.0f);
                        containerView.setEnabled(true);
                        containerView.setClickable(true);
                    }
                });
            } else {
                // Connectivity is read again here. Offline hides the action view; the
                // online-but-unavailable case keeps it visible.
                boolean offlineMode = !ConnectionState.isConnected();
                if (offlineMode) {
                    Logger.info("VeonOut not available");
                    ViewUtils.runWhenAttached(statusView, new Runnable() {
                        @Override
                        public void run() {
                            statusView.setText(context.getString(R.string.veon_out_cant_make_calls_offline));
                            statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black_solid));
                            actionView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ViewUtils.runWhenAttached(statusView, new Runnable() {
                        @Override
                        public void run() {
                            // The roaming check uses the manager's own telephonyManager, which
                            // reports not roaming until init has set it.
                            statusView.setText(instance.isNetworkRoaming() ? context.getString(R.string.veon_out_unavailable_roaming) : context.getString(R.string.veon_out_unavaliable_for_number));
                            statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black_solid));
                            actionView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // In the unavailable state the click always opens mode 1, whatever the remaining
                // minutes.
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VeonOutDialogFragment.show(context,
                                1,
                                VeonOutManager.getInstance().getRemainingMinutes(),
                                -1);
                    }
                });

                ViewUtils.runWhenAttached(containerView, new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("VeonOut deactivated");
                        // Only opacity and clickability change, and the enabled state is left as
                        // it was.
                        containerView.setAlpha(0.5f);
                        containerView.setClickable(false);
                    }
                });
            }
        }
    }

    /**
     * Sends the digits-only B number and the stored SDK_MSISDN to NetworkService. Replies arrive
     * on the main handler: code 130 hands back the MSISDN, and 131 passes the ERROR text, or
     * "error" for a null bundle. Other codes invoke neither callback.
     */
    public static void requestVeonOut(final String phoneB, final Context context, final VeonOutCallback callback) {
        Logger.debug("requestVeonOut: %s", phoneB);

        final String phone = PhoneNumbers.digitsOnly(phoneB);

        Intent accessNumnberIntent = new Intent(context, NetworkService.class)
                .setAction("VEON_OUT")
                .putExtra("RESULT_RECEIVER", new ResultReceiver(Threads.mainHandler) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        switch (resultCode) {
                            case 130:
                                callback.onMsisdnReceived(resultData.getString("EXTRA_MSISDN"));
                                break;
                            case 131:
                                callback.onError(resultData == null ? "error" : resultData.getString("ERROR"));
                                break;
                        }
                    }
                })
                .putExtra("EXTRA_MSISDN", PrefUtils.getPreferences(context).getString("SDK_MSISDN", null))
                .putExtra("MSISDN_B", phone);
        context.startService(accessNumnberIntent);
    }

    /**
     * With minutes left, it dials first and then inserts an outgoing call-history row on the io
     * scheduler, stamped with server time. With 0 or fewer minutes it shows dialog mode 1 when
     * enabled and 2 otherwise, and writes no log.
     */
    public void startVeonOut(final Activity context, String sdkMsisdn, final String phone, final String displayName, final long contactId) {
        int remainingMinutes = getRemainingMinutes();

        Logger.info("startVeonOut: %s, %d", phone, contactId);

        if (remainingMinutes > 0) {
            Logger.info("Start veon call");
            context.startActivity(PhoneNumberUtils2.createDialIntent(phone, displayName, context.getApplicationContext()));

            //fill call logs
            Completable.fromAction(() -> {
                CallHistoryItem callItem = new CallHistoryItem();
                Date currentDate = new Date(ServerTime.currentServerTime());
                callItem.setDate(currentDate);
                callItem.setContactId(contactId);
                callItem.setSourceType(20);
                callItem.setIncoming(false);
                callItem.setMsisdn(sdkMsisdn);

                CallHistoryHelper.insert(context.getApplicationContext(), callItem);
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe();
        } else {
            Logger.info("VeonOut call time is up");
            VeonOutDialogFragment.show(context,
                    veonOutEnabled ? 1 : 2,
                    remainingMinutes, -1);
        }
    }

    /**
     * Returns false before init, when telephonyManager is still null.
     */
    private boolean isNetworkRoaming() {
        return telephonyManager != null && telephonyManager.isNetworkRoaming();
    }

    /**
     * Clearing the preference means shouldRestoreVeonOut returns false until availability becomes
     * true again.
     */
    public void stopVeonOut(Activity context) {
        VeonOutDialogFragment.show(context, 9);

        preferences.edit().putBoolean("VEON_OUT_WAS_ENABLED", false).apply();
    }

    /**
     * True only when the identity is missing or not associated, the feature was available before,
     * and it is not available now. For example, with the preference set, availability false and a
     * null identity, the result is true.
     */
    public boolean shouldRestoreVeonOut() {
        boolean wasEnabled = preferences.getBoolean("VEON_OUT_WAS_ENABLED", false);
        boolean isAvailable = isAvailable();

        Identity identity = identityProvider.getIdentity();

        return (identity == null || !identity.isAssociationDone())
                && wasEnabled
                && !isAvailable;
    }

    /**
     * Called on the main thread, because the receiver in requestVeonOut is bound to
     * Threads.mainHandler.
     */
    public interface VeonOutCallback {
        void onMsisdnReceived(String msisdn);

        void onError(String error);
    }
}
