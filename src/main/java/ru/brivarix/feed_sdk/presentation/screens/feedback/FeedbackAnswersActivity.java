/*
 * Shows the list of feedback answers for an offer and forwards the user's choice to an injected
 * presenter. On each onResume the offer is read from a serializable extra and handed to the
 * presenter. The presenter calls back through the FeedbackView methods to show items, progress or
 * errors, or to open the input or result screen. Both child screens use one request code, and a
 * RESULT_OK reply is passed up to this activity's caller as the is_feedback_reviewed extra. Back
 * and the toolbar's up arrow finish with a false result.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;
import ru.brivarix.feed_sdk.presentation.screens.feedback.di.DaggerFeedbackAnswersComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackAnswerItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbarWithoutSubtitle;

/**
 * Replay answer variants screen.
 * Belongs to Feedback flow
 */
public class FeedbackAnswersActivity extends BaseActivity implements
        ItemListener,
        FeedbackContract.FeedbackView {

    /**
     * Shared by both child screens started from here. onActivityResult does not tell their replies
     * apart.
     */
    private static final int REQUEST_CODE = 542;

    @Inject
    FeedbackContract.FeedbackPresenter presenter;

    @Inject
    ItemAdapter adapter;

    private CenteredToolbarWithoutSubtitle toolbar;
    private RecyclerView recyclerView;
    private FrameLayout progressLayout;
    /**
     * Minimum gap in ms between handled taps. A tap within 400 ms of the last handled one is
     * dropped.
     */
    private long clickIntervalMs = 400;
    /**
     * Time of the last handled tap in ms. It starts at 0, so the first tap is always handled.
     */
    private long lastClickTime;

    /**
     * Get intent for launching this activity
     *
     * @param context source context
     * @param offer   offer to review
     * @return intent
     */
    public static Intent createIntent(Context context, OfferViewModel offer) {
        // The key must match the one read in readOfferFromIntent, which reads the value back with
        // getSerializable.
        Intent intent = new Intent(context, FeedbackAnswersActivity.class);
        intent.putExtra("offer_feedback", offer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView so findViewById can find the views.
        // setupRecyclerView needs the adapter to be injected already.
        setContentView(R2.layout.activity_feedback_answers);

        initViews();
        setupRecyclerView(recyclerView);
    }

    @Override
    protected void init() {
        // Fills presenter and adapter from a Dagger component built on the app component. Both
        // @Inject fields stay null until this runs.
        DaggerFeedbackAnswersComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.detachView();

        // Runs on every resume, including returns from a child screen, so the presenter receives
        // the offer again each time.
        readOfferFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.destroy();
        presenter.attachView(null);
    }

    /**
     * Example: a tap at 1000 ms sets lastClickTime to 1000, a tap at 1300 ms is dropped without
     * changing it, and a tap at 1450 ms is handled. Taps on any item kind update lastClickTime,
     * but only kind 205 reaches the presenter, cast to FeedbackAnswerItem.
     */
    @Override
    public void onItemClick(FeedItem item, int viewType) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime <= clickIntervalMs) {
            return;
        }
        lastClickTime = clickTime;
        // feedback answer item kind
        if (item.getViewKind() == 205) {
            presenter.onAnswerSelected((FeedbackAnswerItem) item);
        }
    }

    @Override
    public void onItemMoved(FeedItem item, int fromPosition, int toPosition) {

    }

    @Override
    public void showItems(List<FeedItem> items) {
        // Replaces the adapter's contents with the list the presenter supplies.
        adapter.updateItems(items);
    }

    @Override
    public void openFeedbackInput(FeedbackAnswerItem answer, OfferViewModel offer) {
        // The reply arrives in onActivityResult under REQUEST_CODE.
        startActivityForResult(FeedbackInputActivity.createIntent(this, answer, offer), REQUEST_CODE);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Writes the message to the log under the inherited tag and also shows it as a short
        // toast.
        Log.e(tag, getString(R2.string.feedback_error));
        Toast.makeText(this, getString(R2.string.feedback_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openResultScreen(boolean isPositive) {
        startActivityForResult(FeedbackResultActivity.createIntent(this, isPositive), REQUEST_CODE);
    }

    /**
     * The layout manager is set here, before setupRecyclerView attaches the adapter.
     */
    private void initViews() {
        progressLayout = (FrameLayout) findViewById(R2.id.layout_progress);
        toolbar = (CenteredToolbarWithoutSubtitle) findViewById(R2.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R2.id.rv_answers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupToolbar();
    }

    private void setupToolbar() {
        // setSupportActionBar must run before getSupportActionBar. The title and up arrow are set
        // only when an action bar exists.
        setSupportActionBar(toolbar);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setDisplayShowHomeEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R2.string.feedback_toolbar_title));
        }

        // The up arrow goes through onBackPressed, so it returns the same false result as the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Without extras or the offer_feedback key, nothing is sent to the presenter. The cast expects
     * the extra to be an OfferViewModel.
     */
    private void readOfferFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("offer_feedback")) {
            OfferViewModel offer = (OfferViewModel) extras.getSerializable("offer_feedback");
            presenter.onOfferReceived(offer);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * Only RESULT_OK replies to REQUEST_CODE are forwarded; any other result leaves this screen
     * open. A RESULT_OK reply must carry an intent, because data is read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                finishWithResult(data.getBooleanExtra("is_feedback_reviewed", false));
            }
        }
    }

    /**
     * Always reports RESULT_OK with the reviewed flag, then plays a slide-back transition after
     * finish.
     */
    private void finishWithResult(boolean isReviewed) {
        Intent intent = new Intent();
        intent.putExtra("is_feedback_reviewed", isReviewed);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R2.anim.offers_sdk_slide_in_left, R2.anim.offers_sdk_slide_out_right);

    }

}
