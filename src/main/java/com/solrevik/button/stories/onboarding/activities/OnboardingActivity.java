/*
 * Hosts the onboarding flow and shows the screen for OnboardingController's stored step on each
 * resume and each update-screen event. A step maps to one of three things: a tagged fragment in
 * main_content, another activity that replaces this one, or an external activity started for a
 * result. For the last kind, onActivityResult turns the outcome into the next step. While started,
 * the activity is registered on the EventBus and asks OnboardingService to connect, again whenever
 * the network comes back, and to disconnect on stop. Network listening is switched on in onResume
 * only when the step keeps this activity on screen.
 */
package com.solrevik.button.stories.onboarding.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.solrevik.button.Button;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.LogoutActivity;
import com.solrevik.button.LogoutController;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.common.network.BENetworkConnectionChanged;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.gcm.RegistrationIntentService;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.stories.onboarding.fragments.AllSetFragment;
import com.solrevik.button.stories.onboarding.fragments.AutocheckMsisdnFragment;
import com.solrevik.button.stories.onboarding.fragments.EmailCheckFragment;
import com.solrevik.button.stories.onboarding.fragments.EmailPinFragment;
import com.solrevik.button.stories.onboarding.fragments.GetConnectedFragment;
import com.solrevik.button.stories.onboarding.fragments.LegalChecksFragment;
import com.solrevik.button.stories.onboarding.fragments.OnboardingAvatarFragment;
import com.solrevik.button.stories.onboarding.fragments.PhoneNumberFragment;
import com.solrevik.button.stories.onboarding.fragments.PinFragment;
import com.solrevik.button.stories.onboarding.services.OnboardingService;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PlayServicesUtils;
import com.solrevik.button.utils.Utils;
import com.jaldatro.ep.partner.opco.dashboard.ui.onboarding.DashboardOnboardingActivity;
import com.jaldatro.ep.wallet.network.model.ErrorType;
import com.jaldatro.ep.wallet.ui.activity.savedcards.SavedCardListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnboardingActivity extends AppCompatActivity {

    /** Request code for account info */
    private static final int ACCOUNT_INFO_REQUEST = 1;

    /** Request code for cards info */
    private static final int CARD_INFO_REQUEST = 2;

    /** Fragment tags */
    private static final String AVATAR = "AVATAR";
    /**
     * Tags let each step check whether its fragment is already present, so refreshing the screen
     * does not replace a fragment with a new copy of itself.
     */
    private static final String PIN = "EXTRA_PIN";
    private static final String EMAIL_PIN = "EMAIL_PIN";
    private static final String INPUT_PHONE = "INPUT_PHONE";
    private static final String INPUT_EMAIL = "INPUT_EMAIL";

    private static final String LEGAL_CHECK = "LEGAL_CHECK";
    private static final String GET_CONNECTED = "GET_CONNECTED";
    private static final String ALL_SET = "ALL_SET";

    private static final String AUTOCHECK_MSISDN = "AUTOCHECK_MSISDN";

    /**
     * True between onResume and onPause; onActivityResult refreshes the screen only when set,
     * because results arrive before onResume, which refreshes anyway.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_main);
        // Only a fresh launch resets; a recreated activity leaves the presenter as it is.
        if (savedInstanceState == null) {
            OnboardingController controller = OnboardingController.getInstance(OnboardingActivity.this);
            if (controller.getCurrentState() == OnboardingController.AUTOCHECK_MSISDN) {
                // reset the msisdn autocheck presenter
                ButtonPresentersHolder.getInstance().getOnboardingAutocheckMsisdn().reset();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Any throwable from choosing the screen, including the IllegalStateException for an
        // unknown step, is logged and closes the activity before analytics are recorded.
        try {
            // True means control went to another activity, so network listening is only turned on
            // when a fragment step stays on screen.
            if (!updateScreenForState()) {
               ConnectionState.listenNetworkChanges(this, true);
            }
        } catch (Throwable e) {
            ButtonLogger.exception(e);
            finish();
            return;
        }

        AnalyticsHolder.getInstance().showScreen("screen87", "profile", "landing-page");
    }

    /**
     * Returns true when another activity takes over (logout, user data loading, the main screen or
     * a result activity) and false when a fragment step is shown. The transaction is committed
     * only when the step's tag is missing.
     */
    private boolean updateScreenForState() {

        // Any logout state other than 0 takes precedence over every onboarding step.
        if (LogoutController.getLogoutState() != 0) {
            startActivity(new Intent(this, LogoutActivity.class));
            finish();
            return true;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        OnboardingController onControler = OnboardingController.getInstance(OnboardingActivity.this);



        switch (onControler.getCurrentState()) {
            case OnboardingController.AUTOCHECK_MSISDN:
                // replace is used without addToBackStack, so the new step's fragment swaps out
                // whatever is in main_content.
                if (fragmentManager.findFragmentByTag(AUTOCHECK_MSISDN) == null) {
                    transaction.replace(R.id.main_content,
                            AutocheckMsisdnFragment.newInstance(),
                            AUTOCHECK_MSISDN).commit();
                }
                break;
            case OnboardingController.INPUT_PHONE:
                if (fragmentManager.findFragmentByTag(INPUT_PHONE) == null) {
                    transaction.replace(R.id.main_content,
                            PhoneNumberFragment.newInstance(),
                            INPUT_PHONE).commit();
                }
                else {
                    // popBackStack with flag 0 pops entries above the one named INPUT_PHONE and
                    // keeps it; if no entry has that name, nothing is popped.
                    fragmentManager.popBackStack(INPUT_PHONE, 0);
                }
                AnalyticsHolder.getInstance().showScreen("screen88", "profile", "unidentified-user");
                AnalyticsHolder.getInstance().showScreen("screen97", "profile", "confirm-phone-number");

                break;
            case OnboardingController.PIN:
                if (fragmentManager.findFragmentByTag(PIN) == null) {
                    transaction.replace(R.id.main_content,
                            PinFragment.newInstance(),
                            PIN).commit();
                }
                AnalyticsHolder.getInstance().showScreen("screen98", "profile", "verify-phone-number");
                break;
            case OnboardingController.INPUT_EMAIL:
                if (fragmentManager.findFragmentByTag(INPUT_EMAIL) == null) {
                    transaction.replace(R.id.main_content,
                            EmailCheckFragment.newInstance(),
                            INPUT_EMAIL).commit();
                } else {
                    fragmentManager.popBackStack(INPUT_EMAIL, 0);
                }
                AnalyticsHolder.getInstance().showScreen("screen91", "profile", "returning-user-account-signin");

                break;
            case OnboardingController.EMAIL_PIN:
                if (fragmentManager.findFragmentByTag(EMAIL_PIN) == null) {
                    transaction.replace(R.id.main_content,
                            EmailPinFragment.newInstance(),
                            EMAIL_PIN).commit();
                }

                break;
            case OnboardingController.GET_USER_DATA:
            case OnboardingController.GET_EXISTING_USER_DATA:
            case OnboardingController.VALUE_PROPOSITION_1:
            case OnboardingController.VALUE_PROPOSITION_2:
                // These four steps are handled by OnboardingLoadUserDataActivity, which replaces
                // this one.
                startActivity(new Intent(this, OnboardingLoadUserDataActivity.class));
                finish();
                return true;
            case OnboardingController.LEGAL_CHECK:
                if (fragmentManager.findFragmentByTag(LEGAL_CHECK) == null) {
                    transaction.replace(R.id.main_content, new LegalChecksFragment(), LEGAL_CHECK).commit();
                }
                AnalyticsHolder.getInstance().showScreen("screen93", "profile", "legal-checks");

                break;
            case OnboardingController.ALL_DONE:

                // NEW_TASK with CLEAR_TOP starts the main Button activity and clears activities
                // above an existing instance of it in the task.
                Intent intent = new Intent(this, Button.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                AnalyticsHolder.getInstance().showScreen("screen101", "profile", "onboarding-complete");

                finish();

                return true;

            case OnboardingController.ACCOUNT_INFO:

                // This activity stays underneath; the dashboard outcome comes back in
                // onActivityResult under ACCOUNT_INFO_REQUEST.
                OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(this);

                AnalyticsHolder.getInstance().showScreen("screen199", "profile", "account-details-onboading");

                Intent onboardingIntent = DashboardOnboardingActivity.getLaunchIntent (
                       this, opcoData.secret, opcoData.devId, opcoData.msisdn);

                startActivityForResult(onboardingIntent, ACCOUNT_INFO_REQUEST);

                return true;
            // Whatever the card list returns, onActivityResult moves on to AVATAR.
            case OnboardingController.CARDS_INFO:
                OpcoHelper.OpcoData data = OpcoHelper.getOpcoData(this);
                Intent savedCardsIntent = SavedCardListActivity.getOnBoardingLaunchIntent(this,
                        data.secret, data.devId);

                startActivityForResult(savedCardsIntent, CARD_INFO_REQUEST);
                return true;
            case OnboardingController.AVATAR:
                if (fragmentManager.findFragmentByTag(AVATAR) == null) {
                    transaction.replace(R.id.main_content, new OnboardingAvatarFragment(), AVATAR).commit();
                }
                AnalyticsHolder.getInstance().showScreen("screen96", "profile", "profile-picture");
                break;

            case OnboardingController.GET_CONNECTED:

                if (fragmentManager.findFragmentByTag(GET_CONNECTED) == null) {
                    transaction.replace(R.id.main_content, new GetConnectedFragment(), GET_CONNECTED).commit();
                }
                AnalyticsHolder.getInstance().showScreen("screen99", "profile", "get-connected");

                break;

            case OnboardingController.ALL_SET:

                if (fragmentManager.findFragmentByTag(ALL_SET) == null) {
                    transaction.replace(R.id.main_content, new AllSetFragment(), ALL_SET).commit();
                }

                break;
            // Only ENTER_USER_DATA among the controller's constants reaches here; when called from
            // onResume the exception is caught there and the activity finishes.
            default:
                throw new IllegalStateException("Wrong onboarding state");
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ACCOUNT_INFO_REQUEST:

                // RESULT_OK goes to the cards step. Results other than OK and 16 leave the step at
                // ACCOUNT_INFO, so the next refresh starts the dashboard activity again.
                if (resultCode == Activity.RESULT_OK){
                    OnboardingController.getInstance(this).setState(OnboardingController.CARDS_INFO);
                } else if (resultCode == 16){
                    String extraError = "extra.dashboard.error";

                    ErrorType error = (ErrorType) data.getSerializableExtra(extraError);

                    ButtonLogger.debug("Dashboard error: " + error);

                    if (error == ErrorType.CERTIFICATE_ERROR || error == ErrorType.NOT_WIND_CUSTOMER){
                        OpcoHelper.reset(this);
                        OnboardingController.getInstance(this).setState(OnboardingController.AVATAR);
                    } else {
                        OnboardingController.getInstance(this).setState(OnboardingController.CARDS_INFO);
                    }
                }
                break;
            case CARD_INFO_REQUEST:
                // Any result from the card list, including cancel, advances to AVATAR.
                OnboardingController.getInstance(this).setState(OnboardingController.AVATAR);
                break;
            // Unknown request codes go to the superclass and return early, so the screen is not
            // refreshed for them.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }

        // Normally false here, because results are delivered before onResume, which refreshes the
        // screen itself.
        if (resumed) {
            updateScreenForState();
        }

    }

    @Override
    protected void onPause() {
        // Cleared first so onActivityResult stops refreshing once the activity is pausing.
        resumed = false;
        super.onPause();
        // Pairs with the listenNetworkChanges(this, true) call in onResume, but is turned off
        // unconditionally.
        ConnectionState.listenNetworkChanges(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // register to eventBus
        EventBus.getDefault().register(this);

        SharedPreferences preferences = PreferencesHelper.getPreferences(getApplicationContext());
        // The check runs on every start, so registration keeps being retried until GCM_TOKEN_READY
        // is saved, and only when Play Services are available.
        boolean tokenReady = preferences.getBoolean("GCM_TOKEN_READY", false);
        if (!tokenReady) {
            // if play services are available
            if (PlayServicesUtils.checkPlayServices(this)) {
                // Start IntentService to register this application with GCM.
                RegistrationIntentService.startRegistrationService(this);
            }
        }
        // Each start asks OnboardingService to connect; onStop sends the matching disconnect
        // action.
        connectIfNeed();
    }

    private void disconnect() {
        Intent intent = new Intent(this, OnboardingService.class)
                .setAction("DISCONNECT_ACTION");
        startService(intent);
    }

    /**
     * Runs on an EventBus background thread; only a change to connected triggers a connect
     * request, and disconnect events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void connectionChanged(BENetworkConnectionChanged connectionChanged) {
        ButtonLogger.debug("Onboarding connection changed: " + connectionChanged.isConnected());
        if (connectionChanged.isConnected()) {
            connectIfNeed();
        }
    }

    private void connectIfNeed() {
        Intent intent = new Intent(this, OnboardingService.class)
                .setAction("CONNECT_ACTION");
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when Utils.proceedOnBack returns true for the
        // main_content container.
        if (Utils.proceedOnBack(this, R.id.main_content)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // unregister from eventBus
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onStop pairs with registering after super.onStart, so no
        // update events arrive while stopped.
        super.onStop();
        disconnect();

    }

    /**
     * Delivered on the main thread; the boolean result is ignored, so network listening is not
     * toggled from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScreen(BEOnbUpdateScreen updateScreen) {
        updateScreenForState();
    }


}
