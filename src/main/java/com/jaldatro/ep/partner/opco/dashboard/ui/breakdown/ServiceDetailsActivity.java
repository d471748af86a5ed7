/*
 * Shows the details of one service: its label as the toolbar title, a dated status and an HTML
 * description. A caller builds the launching Intent with getLaunchIntent. onCreate then checks
 * every extra before reading it, binds the views and hands the date, token hash, device id and
 * offer code to a ServiceDetailsPresenterImpl that receives this activity as its view. The
 * ServiceDetailsView methods only write text and visibility into views bound earlier, so binding
 * must happen before the presenter exists.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.breakdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jaldatro.ep.lib.analytics.android.AnalyticsService;
import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceDate;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * ServiceDetails activity responsible user experience related to show details
 * of a service.
 */
public class ServiceDetailsActivity extends
        BaseActivity<ServiceDetailsPresenter>
        implements ServiceDetailsView {

    private Toolbar toolbar;
    private TextView statusTextView;
    private TextView dateTextView;
    private TextView descriptionTextView;
    private TextView dateLabelTextView;

    /**
     * Service label from the intent. It is kept as a field because setupActionBar reads it as the
     * title after initPresenter has set it.
     */
    private String label;

    /**
     * @param context the context from which to launch the break down details
     * @param serviceLabel the label of the selected service
     * @param serviceDate the date related with the selected service.
     * @param offerCode the id of the product
     * @param tokenHash the token hash
     * @param deviceId the device id
     * @return an intent to be handled by android runtime.
     */
    public static Intent getLaunchIntent(Context context,
                                         String serviceLabel,
                                         ServiceDate serviceDate,
                                         String offerCode,
                                         String tokenHash,
                                         String deviceId) {

        Intent intent = new Intent(context, ServiceDetailsActivity.class);
        // These keys must match the ones validateIntent and initPresenter read. The service date
        // travels as a Serializable and the other values as strings.
        intent.putExtra("extra.service.label", serviceLabel);
        intent.putExtra("extra.service.date", serviceDate);
        intent.putExtra("extra.service.offer.code", offerCode);
        intent.putExtra("extra.root.token.hash", tokenHash);
        intent.putExtra("extra.device.id", deviceId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_details);

        // Validation must come before initPresenter: a missing extra fails fast here with a
        // RuntimeException naming it, instead of a null reaching the presenter or the title.
        validateIntent();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a view_item analytics event on every resume, so coming back to this screen counts
        // as another view.
        Bundle data = new Bundle();
        data.putString("item_id", "screen206");
        data.putString("content_type", "account-summary-detail");
        data.putString("item_category", "top-up");
        AnalyticsService.getInstance(this).logEvent("view_item", data);
    }

    private void validateIntent() {
        if (getIntent() == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't have null intent.");
        }

        // Each required extra is checked separately so the message names the absent one. Only null
        // fails; an empty string passes.
        if (getIntent().getStringExtra("extra.service.label") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided label.");
        }


        // The date is checked with getSerializableExtra because getLaunchIntent stores it as a
        // Serializable, not a string.
        if (getIntent().getSerializableExtra("extra.service.date") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided service date.");
        }

        if (getIntent().getStringExtra("extra.service.offer.code") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided offer code.");
        }

        if (getIntent().getStringExtra("extra.root.token.hash") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided token hash.");
        }

        if (getIntent().getStringExtra("extra.device.id") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided device id.");
        }
    }

    /**
     * Reads the intent extras, binds the views and installs the presenter.
     */
    private void initPresenter() {
        String tokenHash = getIntent().getStringExtra("extra.root.token.hash");
        String deviceId = getIntent().getStringExtra("extra.device.id");
        label = getIntent().getStringExtra("extra.service.label");
        // The cast holds because getLaunchIntent stores a ServiceDate under this key; any other
        // Serializable stored there would throw ClassCastException.
        ServiceDate date = (ServiceDate) getIntent().getSerializableExtra("extra.service.date");
        String offerCode = getIntent().getStringExtra("extra.service.offer.code");

        // Views are bound before setupActionBar, which needs the toolbar, and before the presenter
        // is built, so any view call it makes finds non-null fields.
        bindViews();
        setupActionBar();

        // The activity passes itself as the view. The date, credentials and offer code all go to
        // the presenter, which the inherited mPresenter field then holds.
        mPresenter = new ServiceDetailsPresenterImpl(this, new AndroidComposedScheduler(), date, tokenHash, deviceId, offerCode);
    }

    /**
     * Binds the toolbar and the various text views.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.dashboardToolbar);
        statusTextView = (TextView) findViewById(R.id.statusServiceDetailsTextView);
        dateTextView = (TextView) findViewById(R.id.dateServiceDetailsTextView);
        descriptionTextView = (TextView) findViewById(R.id.serviceDescriptionDetailsTextView);
        dateLabelTextView = (TextView) findViewById(R.id.dateLabelServiceDetailsTextView);
    }

    /**
     * Binds up the toolbar title and sets the action bar back button.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        // The title is set after the support action bar is installed, so the label appears in the
        // bound toolbar.
        setTitle(label);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // The up arrow behaves like the back key and consumes the event; every other item goes to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity use its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public Context getContext() {
        // Exposes the activity itself as the Context that the view interface asks for.
        return this;
    }

    @Override
    public void showExpiredDate(String date) {
        // An expired service shows the expiration date label and the expired status together.
        dateTextView.setText(date);
        dateLabelTextView.setText(getString(R.string.service_details_label_expiration_date));
        statusTextView.setText(getString(R.string.service_details_status_expired));
    }

    @Override
    public void showRenewalDate(String date) {
        // Unlike the expired and activation cases, a renewal leaves the status text untouched, so
        // it keeps whatever was set before or the layout default.
        dateTextView.setText(date);
        dateLabelTextView.setText(getString(R.string.service_details_label_renewal_date));
    }

    @Override
    public void showActivationDate(String date) {
        // An active service shows its activation date together with the active status.
        dateTextView.setText(date);
        dateLabelTextView.setText(getString(R.string.service_details_label_activation_date));
        statusTextView.setText(getString(R.string.service_details_status_active));
    }

    @Override
    public void showDescription(String shortDescription, String description) {
        // The view is made visible again in case hideLongDescription hid it earlier.
        descriptionTextView.setVisibility(View.VISIBLE);
        // Both parts are parsed as HTML. The short one comes first and a blank line separates it
        // from the full text, e.g. "Basic plan", two newlines, then "Includes 5 GB".
        descriptionTextView.setText(Html.fromHtml(shortDescription));
        descriptionTextView.append("\n\n");
        descriptionTextView.append(Html.fromHtml(description));
    }

    @Override
    public void hideLongDescription() {
        // Hides the whole description view, so the short description disappears as well, not only
        // the long one.
        descriptionTextView.setVisibility(View.GONE);
    }
}
