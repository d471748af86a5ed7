/*
 * Renders one ServiceTop as a dashboard page with up to four usage rows: minutes, SMS, data and
 * international minutes. A row is hidden when both its remaining and used values are -1.
 * newInstance stores the service, token hash and device id as arguments, and onCreate restores
 * them. Views are looked up and the click listener attached in onViewCreated, while the content is
 * filled in every onResume. A tap on the root layout opens ServiceDetailsActivity, but only when
 * the service has both a date and a service code.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceTop;
import com.jaldatro.ep.partner.opco.dashboard.ui.breakdown.ServiceDetailsActivity;
import com.jaldatro.ep.partner.opco.dashboard.util.DashboardConversionUtils;

public final class TopServiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments and passed on only to the details screen launched in onClick.
     */
    private String rootTokenHash;

    private String deviceId;

    private RelativeLayout rootLayout;

    private TextView serviceNameTextView;

    private LinearLayout minutesLayout;

    private TextView remainingMinutesTextView;

    private ProgressBar minutesProgressBar;

    private TextView totalMinutesTextView;

    private LinearLayout smsLayout;

    private TextView remainingSmsTextView;

    private ProgressBar smsProgressBar;

    private TextView totalSmsTextView;

    private LinearLayout dataLayout;

    private TextView remainingDataTextView;

    private ProgressBar dataProgressBar;

    private TextView totalDataTextView;

    private LinearLayout internationalMinutesLayout;

    private TextView remainingInternationalMinutesTextView;

    private ProgressBar internationalMinutesProgressBar;

    private TextView totalInternationalMinutesTextView;

    private TextView serviceDescriptionTextView;

    private ServiceTop service = null;

    /**
     * Packs everything into the arguments Bundle, so a recreated fragment can restore the same
     * service, token hash and device id in onCreate.
     */
    public static TopServiceFragment newInstance(ServiceTop service, String rootTokenHash, String deviceId) {
        final TopServiceFragment topServiceFragment = new TopServiceFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("extra.service", service);
        bundle.putString("extra.root.token.hash", rootTokenHash);
        bundle.putString("extra.device.id", deviceId);
        topServiceFragment.setArguments(bundle);
        return topServiceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance; getArguments() would otherwise be null.
        service = (ServiceTop) getArguments().getSerializable("extra.service");
        rootTokenHash = getArguments().getString("extra.root.token.hash");
        deviceId = getArguments().getString("extra.device.id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_top_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        bindClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding here rather than in onViewCreated means the rows are filled again each time the
        // page resumes, not only when its view is first built.
        refreshContent();
    }

    private void findViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.topServiceRootRelativeLayout);

        serviceNameTextView = (TextView) view.findViewById(R.id.serviceNameTextView);

        minutesLayout = (LinearLayout) view.findViewById(R.id.minutesLinearLayout);
        remainingMinutesTextView = (TextView) view.findViewById(R.id.remainingMinutesTextView);
        minutesProgressBar = (ProgressBar) view.findViewById(R.id.minutesProgressBar);
        totalMinutesTextView = (TextView) view.findViewById(R.id.totalMinutesTextView);

        internationalMinutesLayout = (LinearLayout) view.findViewById(R.id.minutesInternationalLinearLayout);
        remainingInternationalMinutesTextView = (TextView) view.findViewById(R.id.remainingInternationalMinutesTextView);
        internationalMinutesProgressBar = (ProgressBar) view.findViewById(R.id.minutesInternationalProgressBar);
        totalInternationalMinutesTextView = (TextView) view.findViewById(R.id.totalMinutesInternationalTextView);

        smsLayout = (LinearLayout) view.findViewById(R.id.smsLinearLayout);
        remainingSmsTextView = (TextView) view.findViewById(R.id.remainingSmsTextView);
        smsProgressBar = (ProgressBar) view.findViewById(R.id.smsProgressBar);
        totalSmsTextView = (TextView) view.findViewById(R.id.totalSmsTextView);

        dataLayout = (LinearLayout) view.findViewById(R.id.dataLinearLayout);
        remainingDataTextView = (TextView) view.findViewById(R.id.remainingDataTextView);
        dataProgressBar = (ProgressBar) view.findViewById(R.id.dataProgressBar);
        totalDataTextView = (TextView) view.findViewById(R.id.totalDataTextView);

        serviceDescriptionTextView = (TextView) view.findViewById(R.id.serviceDescriptionTextView);
    }

    private void bindClickListener() {
        rootLayout.setOnClickListener(this);
    }

    /**
     * Each row is either hidden or re-shown by its bind method, so a recreated view never keeps
     * the visibility from an earlier binding.
     */
    private void refreshContent() {
        if (service != null) {
            serviceNameTextView.setText(service.getLabel());
            if (service.getServiceDescription() != null) {
                serviceDescriptionTextView.setText(Html.fromHtml(service.getServiceDescription()));
            }

            // -1 in both remaining and used marks the allowance as absent; a real zero still shows
            // the row.
            boolean isMinutesNull = ((service.getRemainingSeconds() == -1) && (service.getUsedSeconds() == -1));
            if (isMinutesNull) {
                minutesLayout.setVisibility(View.GONE);
            } else {
                bindMinutes();
            }

            boolean isSmsNull = ((service.getRemainingSms() == -1) && (service.getUsedSms() == -1));
            if (isSmsNull) {
                smsLayout.setVisibility(View.GONE);
            } else {
                bindSms();
            }

            boolean isDataNull = ((service.getRemainingData() == -1) && (service.getUsedData() == -1));
            if (isDataNull) {
                dataLayout.setVisibility(View.GONE);
            } else {
                // Remaining plus used gives the full allowance in bytes. This is also the divisor
                // for the progress percentage.
                final double totalData = service.getRemainingData() + service.getUsedData();
                remainingDataTextView.setText(DashboardConversionUtils.convertBytesToMbOrGb(getContext(), service.getRemainingData()));
                // Converts bytes to MB. For example, 524,288,000 remaining plus 1,073,741,824 used
                // gives 1524 MB.
                final double mbValue = totalData / 1024 / 1024;
                final String pattern = getString(R.string.utils_pattern_one_decimal_format);
                totalDataTextView.setText(getString(
                        R.string.top_service_fragment_total_data_mb,
                        DashboardConversionUtils.roundDoubleValue(mbValue, pattern)));

                // At 1024 MB or more, the GB text replaces the MB text. 1524 MB becomes 1524/1024,
                // about 1.49, then formatted with one decimal by the string pattern.
                if (mbValue >= 1024) {
                    totalDataTextView.setText(getString(
                            R.string.top_service_fragment_total_data_gb,
                            DashboardConversionUtils.roundDoubleValue(mbValue / 1024, pattern)));
                }

                dataProgressBar.setMax(100);
                // Shows the remaining share as a floored percentage: 500 of 1524 MB is 32.8,
                // giving 32. If both values are 0, the division yields NaN, and casting NaN to int
                // gives 0.
                int progress = (int) Math.floor(((service.getRemainingData() / totalData) * 100));
                dataProgressBar.setProgress(progress);
            }

            boolean isInternationalMinutesNull =
                    ((service.getRemainingInternationalSeconds() == -1) && (service.getUsedInternationalSeconds() == -1));
            if (isInternationalMinutesNull) {
                internationalMinutesLayout.setVisibility(View.GONE);
            } else {
                bindInternationalMinutes();
            }
        }
    }

    /**
     * Sets the row visible explicitly, undoing any earlier GONE on the same view.
     */
    private void bindMinutes() {
        minutesLayout.setVisibility(View.VISIBLE);

        // The bar's maximum is the whole allowance and its progress is what remains. For example,
        // 1200 s remaining and 600 s used gives max 1800 and a bar two thirds full.
        int totalAmount = service.getRemainingSeconds() + service.getUsedSeconds();

        remainingMinutesTextView.setText(DashboardConversionUtils.secondsToMinutes(service.getRemainingSeconds()));
        totalMinutesTextView.setText(String.format(getString(R.string.top_service_fragment_total_minutes),
                DashboardConversionUtils.secondsToMinutes(totalAmount)));
        minutesProgressBar.setMax(totalAmount);
        minutesProgressBar.setProgress(service.getRemainingSeconds());
    }

    /**
     * Works like bindMinutes but with raw SMS counts. Remaining 40 and used 10 shows "40", a total
     * of 50, and a bar at 40 of 50.
     */
    private void bindSms() {
        smsLayout.setVisibility(View.VISIBLE);

        int totalAmount = service.getRemainingSms() + service.getUsedSms();

        remainingSmsTextView.setText(String.valueOf(service.getRemainingSms()));
        totalSmsTextView.setText(String.format(getString(R.string.top_service_fragment_total_sms), String.valueOf(totalAmount)));
        smsProgressBar.setMax(totalAmount);
        smsProgressBar.setProgress(service.getRemainingSms());
    }

    /**
     * Same steps as bindMinutes, applied to the international seconds and their own row.
     */
    private void bindInternationalMinutes() {
        internationalMinutesLayout.setVisibility(View.VISIBLE);

        int totalAmount = service.getRemainingInternationalSeconds() + service.getUsedInternationalSeconds();

        remainingInternationalMinutesTextView.setText(DashboardConversionUtils.secondsToMinutes(service.getRemainingInternationalSeconds()));
        totalInternationalMinutesTextView.setText(
                String.format(getString(R.string.top_service_fragment_total_minutes),
                DashboardConversionUtils.secondsToMinutes(totalAmount)));
        internationalMinutesProgressBar.setMax(totalAmount);
        internationalMinutesProgressBar.setProgress(service.getRemainingInternationalSeconds());
    }

    @Override
    public void onClick(View view) {
        // open the details screen only if we have usage details for this service
        if (view.getId() == R.id.topServiceRootRelativeLayout
                && service.getDate() != null && service.getServiceCode() != null) {
            // Sends the label, date and service code of this page, plus the stored token hash and
            // device id, to the details screen.
            final Intent intent = ServiceDetailsActivity.getLaunchIntent(getContext(),
                    service.getLabel(), service.getDate(), service.getServiceCode(), rootTokenHash, deviceId);
            getContext().startActivity(intent);
        }
    }
}
