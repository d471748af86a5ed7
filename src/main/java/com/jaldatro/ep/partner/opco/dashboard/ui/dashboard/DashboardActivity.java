/*
 * Shows the user's account dashboard: credit balance, two swipeable pages of services, a top-up
 * button, an empty state and a network error banner. The launching Intent carries the msisdn,
 * access token and device id. onCreate validates them, binds views, wires listeners, builds the
 * toolbar and pagers, and then creates a DashboardPresenterImpl with a DashboardService made from
 * the token. The dashboard is loaded on every resume and on each pull-to-refresh, and the
 * DashboardView methods set each section's content and visibility. destroyDashboardView finishes
 * the screen with RESULT_DASHBOARD_ERROR and the ErrorType as an extra.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.lib.analytics.android.AnalyticsService;
import com.jaldatro.ep.partner.opco.dashboard.R;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceBottom;
import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceTop;
import com.jaldatro.ep.partner.opco.dashboard.network.DashboardService;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.adapter.BottomPagerAdapter;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.adapter.TopPagerAdapter;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.analytics.BottomPagerListenerAnalytics;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.analytics.TopPagerListenerAnalytics;
import com.jaldatro.ep.partner.opco.dashboard.ui.widget.CirclePageIndicator;
import com.jaldatro.ep.partner.opco.dashboard.ui.widget.DashboardToolbar;
import com.jaldatro.ep.partner.opco.dashboard.util.DashboardConversionUtils;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.model.ErrorType;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.topup.TopUpActivity;

import java.util.List;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The main view of the experience, where the user is shown his current state of utilization.
 * <p>
 * Expects an Intent with access token, device id and msisdn as extras.
 */
public class DashboardActivity extends BaseActivity<DashboardPresenter>
        implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DashboardView {
    /**
     * Result code set by destroyDashboardView. A caller that used startActivityForResult can check
     * for it and then read EXTRA_RESULT_DASHBOARD_ERROR.
     */
    public static final int RESULT_DASHBOARD_ERROR = 16;
    /**
     * Key of the ErrorType extra in that result Intent.
     */
    public static final String EXTRA_RESULT_DASHBOARD_ERROR = "extra.dashboard.error";

    private DashboardToolbar dashboardToolbar;
    private TextView connectionTextView;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout emptyLinearLayout;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private NestedScrollView scrollView;

    private CardView balanceCardView;
    private TextView creditBalanceTextView;

    private CardView topServicesCardView;
    private ViewPager topServicesPager;
    private CirclePageIndicator topPageIndicator;

    private CardView bottomServicesCardView;
    private ViewPager bottomServicesPager;
    private CirclePageIndicator bottomPageIndicator;

    private CardView topUpCardView;
    private Button topUpButton;

    /**
     * The adapters are created once in setupPagers and are refilled through refreshAdapter
     * whenever new service lists arrive.
     */
    private TopPagerAdapter topPagerAdapter;
    private BottomPagerAdapter bottomPagerAdapter;

    /**
     * The analytics page listeners are kept as fields so showTopServices and showBottomServices
     * can hand them the current lists.
     */
    private TopPagerListenerAnalytics topPagerListener;
    private BottomPagerListenerAnalytics bottomPagerListener;

    /**
     * Read from the intent in initPresenter and reused for the title, the pager adapters, the
     * service and the top-up launch.
     */
    private String msisdn;
    private String accessToken;
    private String deviceId;

    /**
     * get a basic intent to start the dashboard activity
     * @param context where we are working right now
     * @param accessToken the access token to be used
     * @param deviceId the device id
     * @param msisdn the user's current number
     * @return intent to configure the activity and start it when launched
     */
    public static Intent getLaunchIntent(Context context, String accessToken, String deviceId, String msisdn) {
        Intent intent = new Intent(context, DashboardActivity.class);
        // These keys must match the ones validateIntent checks and initPresenter reads.
        intent.putExtra("extra.mMsisdn", msisdn);
        intent.putExtra("extra.access.token", accessToken);
        intent.putExtra("extra.device.id", deviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Validation runs first so every extra that initPresenter reads is known to be non-null.
        validateIntent();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a view_item analytics event on every resume, not only the first.
        Bundle data = new Bundle();
        data.putString("item_id", "screen200");
        data.putString("content_type", "account-summary");
        data.putString("item_category", "top-up");
        AnalyticsService.getInstance(this).logEvent("view_item", data);

        // Reloads on every resume, including the first one after onCreate, so the data is
        // refreshed when the user returns, e.g. from the top-up screen.
        mPresenter.loadDashboard();
    }

    /**
     * Check the intent to be as requested.
     * @throws RuntimeException in case something is wrong validating the intent.
     */
    private void validateIntent() {
        if (getIntent() == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't have null intent.");
        }

        // Each extra gets its own check so the message names the missing one. Only null fails; an
        // empty string passes.
        if (getIntent().getStringExtra("extra.mMsisdn") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided mMsisdn.");
        }

        if (getIntent().getStringExtra("extra.access.token") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided access token.");
        }

        if (getIntent().getStringExtra("extra.device.id") == null) {
            throw new RuntimeException(this.getClass().getSimpleName() + " can't start without a provided device id.");
        }
    }

    /**
     * Initialisation of the presenter.
     * It binds the correct dependencies and holds all variables from the intent.
     */
    private void initPresenter() {
        // The fields are filled before the setup steps below, because setupActionBar needs the
        // msisdn, and setupPagers and getService need the token and device id.
        msisdn = getIntent().getStringExtra("extra.mMsisdn");
        accessToken = getIntent().getStringExtra("extra.access.token");
        deviceId = getIntent().getStringExtra("extra.device.id");

        // Order matters: views first, then listeners on those views, then the toolbar and pagers.
        // The presenter is created last so it sees a fully wired view.
        bindViews();
        setupListeners();
        setupActionBar();
        setupPagers();

        mPresenter = new DashboardPresenterImpl(this, new AndroidComposedScheduler(), getService(accessToken, deviceId));
    }

    /**
     * Binds all view in our view class
     */
    private void bindViews() {
        dashboardToolbar = (DashboardToolbar) findViewById(R.id.includeDashboardToolbar);
        connectionTextView = (TextView) findViewById(R.id.connectionDashboardTextView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.dashboardSwipeRefreshLayout);

        scrollView = (NestedScrollView) findViewById(R.id.dashboardScrollView);
        balanceCardView = (CardView) findViewById(R.id.dashboardBalanceCardView);
        creditBalanceTextView = (TextView) findViewById(R.id.creditBalanceTextView);

        emptyLinearLayout = (LinearLayout) findViewById(R.id.dashboardEmptyLinearLayout);
        emptyImageView = (ImageView) findViewById(R.id.dashboardEmptyImageView);
        emptyTextView = (TextView) findViewById(R.id.dashboardEmptyTextView);

        topServicesCardView = (CardView) findViewById(R.id.dashboardTopServicesCardView);
        topServicesPager = (ViewPager) findViewById(R.id.topServicesViewPager);
        topPageIndicator = (CirclePageIndicator) findViewById(R.id.topCirclePageIndicator);

        bottomServicesCardView = (CardView) findViewById(R.id.dashboardBottomServicesCardView);
        bottomServicesPager = (ViewPager) findViewById(R.id.bottomServicesViewPager);
        bottomPageIndicator = (CirclePageIndicator) findViewById(R.id.bottomCirclePageIndicator);

        topUpCardView = (CardView) findViewById(R.id.topUpButtonCardView);
        topUpButton = (Button) findViewById(R.id.topUpButton);
    }

    /**
     * Setup all the listeners related with this view
     */
    private void setupListeners() {
        // Created before the pagers get adapters, so showTopServices and showBottomServices always
        // find a listener to update.
        topPagerListener = new TopPagerListenerAnalytics(this);
        bottomPagerListener = new BottomPagerListenerAnalytics(this);

        topUpButton.setOnClickListener(this);

        // The activity is a page change listener on both pagers, beside each pager's own analytics
        // listener, so it can block pull-to-refresh while either pager is being swiped.
        refreshLayout.setOnRefreshListener(this);
        topServicesPager.addOnPageChangeListener(this);
        topServicesPager.addOnPageChangeListener(topPagerListener);
        bottomServicesPager.addOnPageChangeListener(this);
        bottomServicesPager.addOnPageChangeListener(bottomPagerListener);
    }

    /**
     * Inflates the action bar with the correct view.
     */
    private void setupActionBar() {
        setSupportActionBar(dashboardToolbar);
        // The raw msisdn is shown as a formatted phone number through the platform's
        // PhoneNumberUtils.
        setTitle(PhoneNumberUtils.formatNumber(msisdn));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Creates the pagers for the lists of all our services and sets them
     */
    private void setupPagers() {
        // Both adapters share the activity's fragment manager and credentials. Each
        // CirclePageIndicator is attached to its pager after that pager has its adapter.
        topPagerAdapter = new TopPagerAdapter(getSupportFragmentManager(), accessToken, deviceId);
        topServicesPager.setAdapter(topPagerAdapter);
        topServicesPager.setOffscreenPageLimit(0);
        topPageIndicator.setViewPager(topServicesPager);

        bottomPagerAdapter = new BottomPagerAdapter(getSupportFragmentManager(), accessToken, deviceId);
        bottomServicesPager.setAdapter(bottomPagerAdapter);
        bottomServicesPager.setOffscreenPageLimit(0);
        bottomPageIndicator.setViewPager(bottomServicesPager);
    }

    /**
     * Generates a dashboard service from the access token and device id
     * in case things work, in case that somehow it fails, it returns null with a log error.
     *
     * @param accessToken the access token to be used
     * @param deviceId the device id
     * @return a dashboard service or null
     */
    @Nullable
    public DashboardService getService(String accessToken, String deviceId) {
        // Starts as null, so when ServiceGenerator throws an IdmException the method logs it and
        // returns null instead of throwing.
        DashboardService dashboardService = null;
        try {
            dashboardService = ServiceGenerator.createService(this, DashboardService.class, accessToken, deviceId);
        } catch (IdmException exception) {
            Timber.e(exception, "Failed to create dashboard service with error ");
        }
        return dashboardService;
    }

    @Override
    public void showCreditBalance(double amount) {
        balanceCardView.setVisibility(View.VISIBLE);
        // The amount is first formatted with the two-decimal pattern from the resources and then
        // inserted into the currency format string.
        String rounded = DashboardConversionUtils.roundDoubleValue(amount,
                getString(R.string.utils_pattern_two_decimal_format));
        creditBalanceTextView.setText(getString(R.string.dashboard_currency_format, rounded));
    }

    @Override
    public void hideCreditBalance() {
        balanceCardView.setVisibility(View.GONE);
    }

    @Override
    public void showTopServices(List<ServiceTop> topServices) {
        // The analytics listener gets the new list before the adapter is refilled, so page events
        // refer to the current services.
        topPagerListener.updateServices(topServices);
        topServicesCardView.setVisibility(View.VISIBLE);
        topPagerAdapter.refreshAdapter(topServices);
    }

    @Override
    public void hideTopServices() {
        topServicesCardView.setVisibility(View.GONE);
    }

    @Override
    public void displayHasTopServicesIndicator(boolean hasTopServicesIndicator) {
        // The page dots are shown or hidden separately from the card itself.
        final int visibility = hasTopServicesIndicator ? View.VISIBLE : View.GONE;
        topPageIndicator.setVisibility(visibility);
    }

    @Override
    public void showBottomServices(List<ServiceBottom> bottomServices) {
        // Same order as the top section: analytics listener first, then visibility, then the
        // adapter.
        bottomPagerListener.updateServices(bottomServices);
        bottomServicesCardView.setVisibility(View.VISIBLE);
        bottomPagerAdapter.refreshAdapter(bottomServices);
    }

    @Override
    public void hideBottomServices() {
        bottomServicesCardView.setVisibility(View.GONE);
    }

    @Override
    public void displayHasBottomServicesIndicator(boolean hasBottomServicesIndicator) {
        final int visibility = hasBottomServicesIndicator ? View.VISIBLE : View.GONE;
        bottomPageIndicator.setVisibility(visibility);
    }

    @Override
    public void showEmptyDashboard(@StringRes int message, @DrawableRes int image) {
        // Only sets the message and the image; whether the empty layout is visible is decided by
        // hasDashboardModel.
        emptyTextView.setText(getString(message));
        emptyImageView.setImageResource(image);
    }

    @Override
    public void toggleProgress(boolean visible) {
        // The swipe refresh spinner is the only progress indicator this view has.
        refreshLayout.setRefreshing(visible);
    }

    @Override
    public void hideNetworkError() {
        connectionTextView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError(int stringRes) {
        // The banner stays visible until hideNetworkError is called; the content sections are not
        // touched here.
        connectionTextView.setVisibility(View.VISIBLE);
        connectionTextView.setText(getString(stringRes));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh triggers the same load as onResume.
        mPresenter.loadDashboard();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not used
    }

    @Override
    public void onPageSelected(int position) {
        // Not used
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull-to-refresh is enabled only while the pager is idle, so a sideways swipe that drifts
        // vertically does not start a reload. For example, a drag reports SCROLL_STATE_DRAGGING
        // and disables refresh until the pager settles back to SCROLL_STATE_IDLE.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void destroyDashboardView(ErrorType errorType) {
        // The ErrorType goes into the result Intent so the caller learns why the dashboard closed,
        // and finish ends this screen right after.
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_DASHBOARD_ERROR, errorType);
        setResult(RESULT_DASHBOARD_ERROR, intent);
        finish();
    }

    @Override
    public void hasDashboardModel(boolean hasModel) {
        // The empty layout and the scroll view are exclusive: with a model the content shows and
        // the empty state hides, and without one the reverse happens.
        emptyLinearLayout.setVisibility(hasModel ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(hasModel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hasTopUpButton(boolean hasTopUpButton) {
        final int visibility = hasTopUpButton ? View.VISIBLE : View.GONE;
        topUpCardView.setVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // The up arrow acts as back and consumes the event; other items fall through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the top-up button is registered with this listener. A click logs a select_content
        // event and then opens top-up with the same token, device id and msisdn.
        if (id == R.id.topUpButton) {
            Bundle data = new Bundle();
            data.putString("item_id", "click303");
            data.putString("content_type", "account-summary-top-up");
            AnalyticsService.getInstance(this).logEvent("select_content", data);

            startActivity(TopUpActivity.getTopUpActivityIntent(this, accessToken, deviceId, msisdn));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated here use its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
