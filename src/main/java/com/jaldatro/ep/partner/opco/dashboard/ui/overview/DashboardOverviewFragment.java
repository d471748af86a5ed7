/*
 * Renders a compact overview card with data, minutes, SMS and balance, and opens DashboardActivity
 * when it is tapped. The values from instantiateFragment are stored as arguments and copied to
 * fields in onCreate, and onAttach requires the host to implement OnDashboardErrorListener.
 * onViewCreated binds the views and builds the presenter, and onResume starts it again each time,
 * so the card reloads whenever the fragment resumes. Errors reach the host listener along two
 * paths: notifyExternalForError, and a RESULT_DASHBOARD_ERROR result returned for request code 10.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.overview;

import static com.jaldatro.ep.partner.opco.dashboard.ui.onboarding.DashboardOnboardingActivity.CONST_UNLIMITED_OR_UNAVAILABLE;
import static com.jaldatro.ep.partner.opco.dashboard.ui.onboarding.DashboardOnboardingActivity.EXTRA_RESULT_DASHBOARD_ERROR;
import static com.jaldatro.ep.partner.opco.dashboard.ui.onboarding.DashboardOnboardingActivity.RESULT_DASHBOARD_ERROR;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceGlance;
import com.jaldatro.ep.partner.opco.dashboard.network.DashboardService;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.DashboardActivity;
import com.jaldatro.ep.partner.opco.dashboard.util.DashboardConversionUtils;
import com.jaldatro.ep.wallet.base.BaseFragment;
import com.jaldatro.ep.wallet.network.model.ErrorType;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;

import timber.log.Timber;

/**
 * Fragment for dashboard overview screen. Extends {@link BaseFragment}.
 * Renders dashboard data it contains:
 * data
 * min
 * sms
 * balance
 * data refresh happens on resume
 */
public class DashboardOverviewFragment extends BaseFragment<DashboardOverviewPresenter> implements
        View.OnClickListener,
        DashboardOverviewView {

    /**
     * Root of the card and its only click target, which launches DashboardActivity.
     */
    private LinearLayout rootLayout;

    private LinearLayout dataContainerLayout;
    private TextView dataTextView;
    private TextView dataLabelTextView;

    private LinearLayout minutesContainerLayout;
    private TextView minutesTextView;
    private TextView minutesLabelTextView;

    private LinearLayout smsContainerLayout;
    private TextView smsTextView;
    private TextView smsLabelTextView;

    private TextView balanceTextView;
    private TextView connectionTextView;
    /**
     * The host activity, cast in onAttach; it receives every error forwarded by
     * notifyErrorListener.
     */
    private OnDashboardErrorListener errorListener;

    /**
     * These three values come from the arguments and are passed on to DashboardActivity when the
     * card is tapped.
     */
    private String msisdn;
    private String rootTokenHash;
    private String deviceId;


    /**
     * Rejects null values before storing them; the argument keys differ from the onboarding intent
     * keys and must match the ones read in onCreate.
     */
    public static DashboardOverviewFragment instantiateFragment(String msisdn, String rootTokenHash, String deviceId) {

        if (msisdn == null) {
            throw new RuntimeException(DashboardOverviewFragment.class.getSimpleName()
                    + " can't start without a provided msisdn");
        }
        if (rootTokenHash == null) {
            throw new RuntimeException(DashboardOverviewFragment.class.getSimpleName()
                    + " can't start without a provided root token hash");
        }
        if (deviceId == null) {
            throw new RuntimeException(DashboardOverviewFragment.class.getSimpleName()
                    + " can't start without a provided device id");
        }


        DashboardOverviewFragment fragment = new DashboardOverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra.mMsisdn", msisdn);
        bundle.putString("extra.access.token", rootTokenHash);
        bundle.putString("extra.device.id", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException that names the required interface.
            errorListener = (OnDashboardErrorListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement "
                    + OnDashboardErrorListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on instantiateFragment having set arguments; getArguments is read with no null
        // check.
        msisdn = getArguments().getString("extra.mMsisdn");
        rootTokenHash = getArguments().getString("extra.access.token");
        deviceId = getArguments().getString("extra.device.id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_overview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setClickListeners();
        // The service may be null if creation failed; the presenter is built here but started only
        // in onResume.
        DashboardService dashboardService = getService(rootTokenHash, deviceId);
        mPresenter = new DashboardOverviewPresenterImpl(this, dashboardService, new AndroidComposedScheduler());
    }

    @Override
    public void onResume() {
        // Calling start on every resume refreshes the data after the user returns from
        // DashboardActivity.
        super.onResume();
        //on resume refresh data
        mPresenter.start();
    }

    private void bindViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.rootDashboardOverviewLinearLayout);
        dataContainerLayout = (LinearLayout) view.findViewById(R.id.dataContainerDashboardOverviewLinearLayout);
        dataTextView = (TextView) view.findViewById(R.id.dataDashboardOverviewTextView);
        dataLabelTextView = (TextView) view.findViewById(R.id.dataDashboardOverviewLabelTextView);
        minutesContainerLayout = (LinearLayout) view.findViewById(R.id.minutesContainerDashboardOverviewLinearLayout);
        minutesTextView = (TextView) view.findViewById(R.id.minutesDashboardOverviewTextView);
        minutesLabelTextView = (TextView) view.findViewById(R.id.minutesDashboardOverviewLabelTextView);
        smsContainerLayout = (LinearLayout) view.findViewById(R.id.smsContainerDashboardOverviewLinearLayout);
        smsTextView = (TextView) view.findViewById(R.id.smsDashboardOverviewTextView);
        smsLabelTextView = (TextView) view.findViewById(R.id.smsDashboardOverviewLabelTextView);
        balanceTextView = (TextView) view.findViewById(R.id.balanceDashboardOverviewTextView);
        connectionTextView = (TextView) view.findViewById(R.id.connectionDashboardOverviewTextView);
    }

    private void setClickListeners() {
        rootLayout.setOnClickListener(this);
    }

    @Nullable
    public DashboardService getService(String rootHash, String deviceId) {
        DashboardService service = null;

        try {
            service = ServiceGenerator.createService(getContext(), DashboardService.class, rootHash, deviceId);
        } catch (IdmException e) {
            Timber.e(e, "Failed to create dashboard service with error ");
        }
        return service;

    }

    @Override
    public void renderOverview(ServiceGlance serviceGlance, boolean hasBalance) {
        //data
        if (serviceGlance.getData() != CONST_UNLIMITED_OR_UNAVAILABLE) {
            // With the sentinel value the data text and label are not touched, so they keep their
            // earlier content; nothing is hidden, unlike on the onboarding screen.
            dataTextView.setText(DashboardConversionUtils.convertBytesToMbOrGb(getContext(), serviceGlance.getData()));

            // Same unit rule as onboarding: at 1024 MiB or more, for example 1073741824 bytes, the
            // label switches to GB.
            double data = serviceGlance.getData() / 1024.0 / 1024.0;
            dataLabelTextView.setText(getString(R.string.dashboard_overview_mb_label));
            if (data >= 1024) {
                dataLabelTextView.setText(getString(R.string.dashboard_overview_gb_label));
            }
        }
        //minutes
        if (serviceGlance.isMinUnlimited()) {
            showUnlimitedMinutes();
        } else {
            // A count that matches the sentinel is shown as 0 with the normal minutes label.
            if (serviceGlance.getMinutes() == CONST_UNLIMITED_OR_UNAVAILABLE) {
                //minutes are not available
                //should show zero
                showZeroMinutes();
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
                //should show zero
                showZeroSms();
            } else {
                showSms(serviceGlance.getSms());
            }
        }
        //balance
        if (hasBalance) {
            balanceTextView.setVisibility(View.VISIBLE);
            // The balance is rounded to two decimals and then placed into the currency format
            // string.
            String balance = DashboardConversionUtils.roundDoubleValue(serviceGlance.getBalance(),
                    getString(R.string.utils_pattern_two_decimal_format));
            balanceTextView.setText(getString(R.string.dashboard_currency_format,
                    balance));
        } else {
            balanceTextView.setVisibility(View.GONE);
        }
    }

    private void showZeroMinutes() {
        minutesTextView.setText(getString(R.string.dashboard_overview_zero_number));
        minutesLabelTextView.setText(getString(R.string.dashboard_overview_minutes_label));
    }

    private void showZeroSms() {
        smsTextView.setText(getString(R.string.dashboard_overview_zero_number));
        smsLabelTextView.setText(getString(R.string.dashboard_overview_sms_label));
    }

    private void showUnlimitedMinutes() {
        // Each show method sets both the number and the label, so a later refresh fully overwrites
        // the earlier state; unlimited shows an empty number.
        minutesTextView.setText(getString(R.string.dashboard_utils_empty_text));
        minutesLabelTextView.setText(getString(R.string.dashboard_unit_type_unlimited));
    }

    private void showMinutes(int seconds) {
        minutesTextView.setText(DashboardConversionUtils.secondsToMinutes(seconds));
        minutesLabelTextView.setText(getString(R.string.dashboard_overview_minutes_label));
    }

    private void showUnlimitedSms() {
        smsTextView.setText(getString(R.string.dashboard_utils_empty_text));
        smsLabelTextView.setText(getString(R.string.dashboard_unit_type_unlimited));
    }

    private void showSms(int sms) {
        smsTextView.setText(String.valueOf(sms));
        smsLabelTextView.setText(getString(R.string.dashboard_overview_sms_label));
    }

    @Override
    public void setAlphaOnView(float alpha) {
        // The same alpha goes on the three count containers and the balance; the connection
        // message is not affected.
        minutesContainerLayout.setAlpha(alpha);
        smsContainerLayout.setAlpha(alpha);
        dataContainerLayout.setAlpha(alpha);
        balanceTextView.setAlpha(alpha);
    }

    @Override
    public void hideNetworkError() {
        connectionTextView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError(@StringRes int message) {
        connectionTextView.setVisibility(View.VISIBLE);
        // The argument is a string resource id, resolved here.
        connectionTextView.setText(getString(message));
    }

    @Override
    public void notifyExternalForError(ErrorType errorType) {
        notifyErrorListener(errorType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rootDashboardOverviewLinearLayout) {
            // Request code 10 must match the check in onActivityResult, or error results from
            // DashboardActivity are ignored.
            startActivityForResult(DashboardActivity.getLaunchIntent(getContext(), rootTokenHash, deviceId, msisdn), 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code combined with the error result is forwarded; any other result,
        // including RESULT_OK, does nothing here.
        if (requestCode == 10 && resultCode == RESULT_DASHBOARD_ERROR) {
            notifyExternalForError((ErrorType) data.getSerializableExtra(EXTRA_RESULT_DASHBOARD_ERROR));
        }
    }

    private void notifyErrorListener(ErrorType errorType) {
        // Skips notification when no listener is set, so errors reported before onAttach are
        // dropped.
        if (errorListener != null) {
            errorListener.onError(errorType);
        }
    }
}
