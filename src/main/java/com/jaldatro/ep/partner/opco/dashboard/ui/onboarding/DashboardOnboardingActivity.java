/*
 * Shows a one-time summary of the subscriber's remaining data, minutes, SMS and balance, then ends
 * with a result for the caller. onCreate first checks that the launch intent carries the three
 * extras written by getLaunchIntent. It then binds the views, builds a DashboardService from the
 * token hash and device id, and creates and starts a DashboardOnboardingPresenterImpl with it. The
 * overridden DashboardOnboardingView methods change the progress bar, the OK button, the opacity
 * and the rendered values when they are called. The screen closes either through the OK button
 * with RESULT_OK, or through destroyDashboardOnboardingView with RESULT_DASHBOARD_ERROR and the
 * ErrorType extra.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.lib.analytics.android.AnalyticsService;
import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceGlance;
import com.jaldatro.ep.partner.opco.dashboard.network.DashboardService;
import com.jaldatro.ep.partner.opco.dashboard.util.DashboardConversionUtils;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.model.ErrorType;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Onboarding screen for the dashboard.
 * It initializes the dashboard service and lets the presenter load the service glance,
 * which is then rendered as data, minutes, SMS and (optionally) balance.
 * On an error the activity finishes with {@link #RESULT_DASHBOARD_ERROR} and the error type
 * in {@link #EXTRA_RESULT_DASHBOARD_ERROR}; the OK button finishes it with a successful result.
 */
public class DashboardOnboardingActivity extends BaseActivity<DashboardOnboardingPresenter> implements
        View.OnClickListener,
        DashboardOnboardingView {

    /**
     * Value that renderDashboard compares against the data, minutes and SMS counts; a match hides
     * the data row and shows 0 for minutes or SMS, but only after the unlimited flags have been
     * checked. DashboardOverviewFragment imports it for the same comparisons.
     */
    public static final int CONST_UNLIMITED_OR_UNAVAILABLE = -1;
    /**
     * Result code set by destroyDashboardOnboardingView; DashboardOverviewFragment compares
     * resultCode against this value in onActivityResult.
     */
    public static final int RESULT_DASHBOARD_ERROR = 16;
    /**
     * Key of the ErrorType extra in the result intent; readers cast the value back with
     * getSerializableExtra.
     */
    public static final String EXTRA_RESULT_DASHBOARD_ERROR = "extra.dashboard.error";

    private LinearLayout dataContainerLayout;
    private TextView dataTextView;
    private TextView dataTypeTextView;

    private LinearLayout minutesContainerLayout;
    private TextView minutesTextView;
    private TextView minutesLabelTextView;

    private LinearLayout smsContainerLayout;
    private TextView smsTextView;
    private TextView smsLabelTextView;

    private ProgressBar progressBar;

    private LinearLayout dataHolderLayout;
    private LinearLayout balanceLayout;
    private TextView balanceTextView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPresenter, because bindViews looks up views in it.
        setContentView(R.layout.activity_onboarding_dashboard);
        // Runs before initPresenter reads the extras, so a missing extra throws a RuntimeException
        // here instead of passing null to ServiceGenerator.
        validateIntentExtras();
        initPresenter();
    }

    /**
     * The three keys must match those checked in validateIntentExtras and read in initPresenter;
     * the msisdn is required but not otherwise read in this class.
     */
    public static Intent getLaunchIntent(Context context, String hash, String deviceId, String msisdn) {
        Intent launchIntent = new Intent(context, DashboardOnboardingActivity.class);
        launchIntent.putExtra("extra.msisdn", msisdn);
        launchIntent.putExtra("extra.access.rootTokenHash", hash);
        launchIntent.putExtra("extra.device.id", deviceId);
        return launchIntent;
    }

    /**
     * Each check throws a RuntimeException that names this class and the missing value; an empty
     * string passes, only null fails.
     */
    private void validateIntentExtras() {
        if (getIntent() == null) {
            throw new RuntimeException(getClass().getSimpleName() + " can't have null intent");
        }
        if (getIntent().getStringExtra("extra.msisdn") == null) {
            throw new RuntimeException(getClass().getSimpleName() + " can't start without a provided msisdn.");
        }
        if (getIntent().getStringExtra("extra.access.rootTokenHash") == null) {
            throw new RuntimeException(getClass().getSimpleName() + " can't start without a provided root token hash.");
        }
        if (getIntent().getStringExtra("extra.device.id") == null) {
            throw new RuntimeException(getClass().getSimpleName() + " can't start without a provided device id.");
        }
    }

    private void initPresenter() {

        String rootHash = getIntent().getStringExtra("extra.access.rootTokenHash");
        String deviceId = getIntent().getStringExtra("extra.device.id");
        // Binding and listeners come before the presenter exists, since every view callback
        // dereferences these fields.
        bindViews();
        setListeners();
        // May be null when service creation fails; the presenter receives it unchanged.
        DashboardService service = getService(rootHash, deviceId);
        mPresenter = new DashboardOnboardingPresenterImpl(this, service, new AndroidComposedScheduler());
        mPresenter.start();
    }

    private void bindViews() {
        //data
        dataContainerLayout = (LinearLayout) findViewById(R.id.dataContainerDashboardOnboardingLinearLayout);
        dataTextView = (TextView) findViewById(R.id.dataOnboardingDashboardTextView);
        dataTypeTextView = (TextView) findViewById(R.id.dataOnboardingTypeTextView);

        //minutes
        minutesContainerLayout = (LinearLayout) findViewById(R.id.minutesContainerDashboardOnboardingLinearLayout);
        minutesTextView = (TextView) findViewById(R.id.minutesOnboardingDashboardTextView);
        minutesLabelTextView = (TextView) findViewById(R.id.minutesOnboardingDashboardLabelTextView);

        //sms
        smsContainerLayout = (LinearLayout) findViewById(R.id.smsContainerDashboardOnboardingLinearLayout);
        smsTextView = (TextView) findViewById(R.id.smsOnboardingDashboardTextView);
        smsLabelTextView = (TextView) findViewById(R.id.smsOnboardingDashboardLabelTextView);

        progressBar = (ProgressBar) findViewById(R.id.dashboardOnboardingProgressBar);

        dataHolderLayout = (LinearLayout) findViewById(R.id.dashboardOnboardingDataHolder);
        balanceLayout = (LinearLayout) findViewById(R.id.dashboardOnboardingBalanceLayout);
        balanceTextView = (TextView) findViewById(R.id.dashboardOverviewAccountBalanceTextView);
        okButton = (Button) findViewById(R.id.dashboardOnboardingOkButton);
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
    }

    /**
     * Returns null when ServiceGenerator throws IdmException; the exception is only logged, not
     * rethrown.
     */
    @Nullable
    public DashboardService getService(String rootHash, String deviceId) {
        DashboardService service = null;
        try {
            service = ServiceGenerator.createService(this, DashboardService.class, rootHash, deviceId);
        } catch (IdmException e) {
            Timber.e(e, "Failed to create dashboard service with error ");
        }
        return service;
    }

    @Override
    public void toggleAlpha(boolean shouldToggle) {
        // True hides the balance and dims the data block to 60% opacity; false only restores full
        // opacity and leaves the balance for renderDashboard to show again.
        if (shouldToggle) {
            //hide balance
            balanceLayout.setVisibility(View.GONE);
            //data items are slightly transparent
            dataHolderLayout.setAlpha(0.6F);
        } else {
            dataHolderLayout.setAlpha(1);
        }
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // The button label is swapped for the empty-text resource while loading; hideProgressBar
        // puts the OK label back.
        okButton.setText(getString(R.string.dashboard_utils_empty_text));
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        okButton.setText(getString(R.string.dashboard_onboarding_ok_button));
    }

    @Override
    public void enableOkButton() {
        okButton.setEnabled(true);
    }

    @Override
    public void disableOkButton() {
        okButton.setEnabled(false);
    }

    @Override
    public void renderDashboard(ServiceGlance serviceGlance, boolean hasBalance) {
        dataHolderLayout.setVisibility(View.VISIBLE);

        if (hasBalance) {
            balanceLayout.setVisibility(View.VISIBLE);
            // The balance is rounded using the two-decimal pattern from resources before display.
            balanceTextView.setText(DashboardConversionUtils.roundDoubleValue(serviceGlance.getBalance(),
                    getString(R.string.utils_pattern_two_decimal_format)));
        } else {
            balanceLayout.setVisibility(View.GONE);
        }

        //data
        if (serviceGlance.getData() == CONST_UNLIMITED_OR_UNAVAILABLE) {
            // Data is hidden entirely when it matches the sentinel, whereas minutes and SMS fall
            // back to showing 0.
            dataContainerLayout.setVisibility(View.GONE);
        } else {
            dataContainerLayout.setVisibility(View.VISIBLE);
            dataTextView.setText(DashboardConversionUtils.convertBytesToMbOrGb(this, serviceGlance.getData()));

            // Bytes are converted to MiB only to choose the unit label: 524288000 bytes gives 500
            // and keeps MB, while 1073741824 gives 1024 and switches to GB.
            double data = serviceGlance.getData() / 1024.0 / 1024.0;
            dataTypeTextView.setText(getString(R.string.dashboard_overview_mb_label));
            if (data >= 1024) {
                dataTypeTextView.setText(getString(R.string.dashboard_overview_gb_label));
            }
        }

        //minutes
        if (serviceGlance.isMinUnlimited()) {
            // The unlimited flag wins over the count; only the label changes here, while container
            // visibility and the number stay as set before.
            showUnlimitedMinutes();
        } else {
            if (serviceGlance.getMinutes() == CONST_UNLIMITED_OR_UNAVAILABLE) {
                //minutes are not available
                showMinutes(0);
            } else {
                showMinutes(serviceGlance.getMinutes());
            }
        }

        //sms
        if (serviceGlance.isSmsUnlimited()) {
            showUnlimitedSms();
        } else {
            if (serviceGlance.getSms() == CONST_UNLIMITED_OR_UNAVAILABLE) {
                //sms are not available
                showSms(0);
            } else {
                showSms(serviceGlance.getSms());
            }
        }
    }

    private void showUnlimitedMinutes() {
        minutesLabelTextView.setText(getString(R.string.dashboard_unit_type_unlimited));
    }

    /**
     * The argument is in seconds; secondsToMinutes formats it, and the container is made visible
     * each time.
     */
    private void showMinutes(int seconds) {
        minutesContainerLayout.setVisibility(View.VISIBLE);
        minutesTextView.setText(DashboardConversionUtils.secondsToMinutes(seconds));
    }

    private void showUnlimitedSms() {
        smsLabelTextView.setText(getString(R.string.dashboard_unit_type_unlimited));
    }

    private void showSms(int sms) {
        smsContainerLayout.setVisibility(View.VISIBLE);
        smsTextView.setText(String.valueOf(sms));
    }

    @Override
    public void destroyDashboardOnboardingView(ErrorType type) {
        // Packs the ErrorType into the result intent so the caller can tell the failure kind from
        // the RESULT_DASHBOARD_ERROR code alone.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_DASHBOARD_ERROR, type);
        setResult(RESULT_DASHBOARD_ERROR, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Logs a select_content analytics event for the tap, then finishes with RESULT_OK.
        if (v.getId() == R.id.dashboardOnboardingOkButton) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", "click316");
            bundle.putString("content_type", "account-summary-got-it");
            AnalyticsService.getInstance(this).logEvent("select_content", bundle);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
