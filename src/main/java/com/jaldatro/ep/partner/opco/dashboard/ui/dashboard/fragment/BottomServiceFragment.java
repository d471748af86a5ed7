/*
 * Shows one ServiceBottom as a single pager page: its label, the percentage used as text and as a
 * progress bar, an optional HTML description, and the total amount in MB or GB. newInstance packs
 * the service into the fragment's arguments. onCreate reads it back, and onViewCreated looks up
 * the views and then fills them. Binding runs once per view creation, and nothing is filled when
 * the stored service is null.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceBottom;

public class BottomServiceFragment extends Fragment {

    private TextView serviceNameTextView;

    private TextView percentageTextView;

    private ProgressBar dataProgressBar;

    private TextView totalDataTextView;

    private TextView serviceDescriptionTextView;

    private ServiceBottom service = null;

    /**
     * Arguments survive the fragment being destroyed and recreated, which is why the service
     * travels in the Bundle rather than a field. The token hash and device id are stored but never
     * read in this class.
     */
    public static BottomServiceFragment newInstance(ServiceBottom service, String rootTokenHash, String deviceId) {
        final BottomServiceFragment bottomServiceFragment = new BottomServiceFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("extra.service", service);
        bundle.putString("extra.root.token.hash", rootTokenHash);
        bundle.putString("extra.device.id", deviceId);
        bottomServiceFragment.setArguments(bundle);
        return bottomServiceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        service = (ServiceBottom) getArguments().getSerializable("extra.service");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_bottom_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views must be looked up first, since bindService writes into the fields findViews
        // sets.
        findViews(view);
        bindService();
    }

    private void findViews(View view) {
        serviceNameTextView = (TextView) view.findViewById(R.id.serviceNameTextView);

        percentageTextView = (TextView) view.findViewById(R.id.percentageDataTextView);
        dataProgressBar = (ProgressBar) view.findViewById(R.id.dataProgressBar);
        totalDataTextView = (TextView) view.findViewById(R.id.totalDataTextView);

        serviceDescriptionTextView = (TextView) view.findViewById(R.id.serviceDescriptionTextView);
    }

    private void bindService() {
        if (service != null) {
            serviceNameTextView.setText(service.getLabel());
            // A fixed maximum of 100 lets the percentage value be used directly as the progress.
            dataProgressBar.setMax(100);
            dataProgressBar.setProgress(service.getPercentageUsed());

            // A null description leaves the layout's default text untouched.
            if (service.getServiceDescription() != null) {
                serviceDescriptionTextView.setText(Html.fromHtml(service.getServiceDescription()));
            }

            String percentage = getString(R.string.bottom_service_fragment_percentage, service.getPercentageUsed());
            percentageTextView.setText(percentage);

            // Treats the total as bytes and converts to whole MB, cutting off any fraction. For
            // example, 1,610,612,736 bytes gives 1536 MB.
            final int totalAmountMB = (int) (service.getTotalAmount() / 1024d / 1024d);
            totalDataTextView.setText(String.format(getString(R.string.bottom_service_fragment_total_data_mb),
                    String.valueOf(totalAmountMB)));
            // At 1024 MB or more, the GB text replaces the MB text. Integer division truncates, so
            // 1536 MB shows as 1 GB.
            if (totalAmountMB >= 1024) {
                final int totalAmountGB = totalAmountMB / 1024;
                totalDataTextView.setText(String.format(getString(R.string.bottom_service_fragment_total_data_gb),
                        String.valueOf(totalAmountGB)));
            }
        }
    }
}
