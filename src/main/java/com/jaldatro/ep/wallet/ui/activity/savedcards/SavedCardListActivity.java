/*
 * Shows the user's saved credit cards in a pull-to-refresh list and, when launched for
 * on-boarding, an add-card screen with scan, manual-entry and skip options. onCreate reads the
 * token hash and device id from the launch intent, builds a wallet service and presenter from
 * them, installs the adapter delegates and asks the presenter for cards. The presenter then drives
 * the screen through the SavedCardListView callbacks, which edit mDataSet and notify the adapter.
 * mDataSet holds one Card per credit card followed by a single Footer, and the adapter picks a
 * delegate for each entry by its type. Dialog answers and results from launched screens come back
 * through the alert-dialog listener and onActivityResult.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.analytics.AnalyticsHelper;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.WalletService;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.AdapterDelegate;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.DelegateViewHolder;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.Card;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.Footer;
import com.jaldatro.ep.wallet.ui.fragment.alertdialog.AlertDialogFragment;
import com.jaldatro.ep.wallet.ui.navigation.Navigator;

import io.card.payment.CardIOActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Each launch must come from one of the three intent factories below, because onCreate rejects
 * intents that lack the token hash or device id.
 */
public class SavedCardListActivity extends BaseActivity<SavedCardListPresenter> implements
        SavedCardListView,
        AlertDialogFragment.AlertDialogListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys. The two boolean flags default to false when absent, which selects the
     * plain saved-cards mode.
     */
    private static final String EXTRA_ROOT_TOKEN_HASH = "com.jaldatro.ep.payment.mRootTokenHash";
    private static final String EXTRA_IS_ON_BOARDING = "com.jaldatro.ep.payment.onBoarding";
    private static final String EXTRA_SHOW_FORGOT_PIN_BANNER = "com.jaldatro.ep.payment.forgotPin";
    private static final String EXTRA_USER_DEVICE_ID = "com.jaldatro.ep.payment.mDeviceId";

    /**
     * Copied from the launch intent in onCreate and passed on to the wallet service and to every
     * new-card screen started from here.
     */
    private String mRootTokenHash;
    private String mDeviceId;

    @BindView(R.id.walletToolbar)
    Toolbar mToolbar;

    @BindView(R.id.paymentSettingsRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.paymentSettingsSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.promotionTextView)
    TextView mPromotionTextView;

    @BindView(R.id.emptyWrapperLayout)
    LinearLayout mEmptyWrapperLayout;

    @BindView(R.id.onBoardingWrapperLayout)
    LinearLayout mOnBoardingWrapperLayout;

    @BindView(R.id.presentImageView)
    ImageView mPresentImageView;

    @BindView(R.id.forgotCCPasscodeTextView)
    TextView mForgotCCPasscodeTextView;

    @BindView(R.id.termsConditionsTextView)
    TextView mTermsConditionsTextView;

    @BindView(R.id.savedCardsProgressBar)
    ProgressBar mSavedCardsProgressBar;

    /**
     * Reads mDataSet and mDelegates directly, so both must be filled before it lays out rows.
     */
    private SavedCardRecyclerViewAdapter mAdapter = new SavedCardRecyclerViewAdapter();
    /**
     * Row models backing the adapter. After a full load it holds every Card in the order received,
     * then one Footer at the end, and positions handed to the View callbacks index this list.
     */
    private final List<BaseModel> mDataSet = new ArrayList<>();
    /**
     * Delegates keyed by SavedCardsType ordinal. The adapter looks a delegate up by the view type
     * that delegate reports, so each delegate's getViewType must equal the key it is stored under.
     */
    private final Map<Integer, AdapterDelegate<BaseModel>> mDelegates = new HashMap<>();

    /**
     * Tags the delete-confirmation dialog. Any positive answer on a dialog not tagged as skip is
     * forwarded to the presenter with its tag.
     */
    static final String TAG_DELETE_DIALOG_CONFIRM = "saved-cards-credit-card-delete-confirm-dialog-tag";

    private static final String TAG_SKIP_DIALOG_CONFIRM = "com.jaldatro.ep.payment.skip";

    /**
     * Plain mode: no on-boarding layout and no forgot-passcode text.
     */
    public static Intent getLaunchIntent(final Context context, final String rootTokenHash,
                                         final String deviceID) {

        Intent newCardIntent = new Intent(context, SavedCardListActivity.class);

        newCardIntent.putExtra(EXTRA_ROOT_TOKEN_HASH, rootTokenHash);
        newCardIntent.putExtra(EXTRA_USER_DEVICE_ID, deviceID);
        return newCardIntent;
    }

    /**
     * Plain mode plus the forgot-passcode text, which onCreate makes visible from this flag.
     */
    public static Intent getForgotPinLaunchIntent(final Context context, final String rootTokenHash,
                                                  final String deviceID) {
        Intent newCardIntent = new Intent(context, SavedCardListActivity.class);

        newCardIntent.putExtra(EXTRA_ROOT_TOKEN_HASH, rootTokenHash);
        newCardIntent.putExtra(EXTRA_USER_DEVICE_ID, deviceID);
        newCardIntent.putExtra(EXTRA_SHOW_FORGOT_PIN_BANNER, true);
        return newCardIntent;
    }

    /**
     * On-boarding mode: transparent action bar, the add-card layout with its bounce animation, a
     * skip menu item, and different handling of scan and add-card results.
     */
    public static Intent getOnBoardingLaunchIntent(final Context context,
                                                   final String rootTokenHash,
                                                   final String deviceID) {
        Intent newCardIntent = new Intent(context, SavedCardListActivity.class);

        newCardIntent.putExtra(EXTRA_ROOT_TOKEN_HASH, rootTokenHash);
        newCardIntent.putExtra(EXTRA_USER_DEVICE_ID, deviceID);
        newCardIntent.putExtra(EXTRA_IS_ON_BOARDING, true);
        return newCardIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_saved_cards_list);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The on-boarding flag is read again wherever behaviour differs (menu, new-card
        // navigation, results), so it must stay in the intent for the activity's whole life.
        if (getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false)) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, android.R.color.transparent)));
            getSupportActionBar().setTitle(getString(R.string.saved_card_add_your_card_details));
            mTermsConditionsTextView.setText(Html.fromHtml(getString(
                    R.string.on_boarding_save_card_terms_url_title)));

            mOnBoardingWrapperLayout.setVisibility(View.VISIBLE);

            final Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
            mPresentImageView.startAnimation(bounceAnim);
        }

        // Fails fast when the token hash or device id is missing, before any network object is
        // built with them.
        if (getIntent().getStringExtra(EXTRA_ROOT_TOKEN_HASH) == null) {
            throw new IllegalArgumentException("missing root token hash");
        }
        mRootTokenHash = getIntent().getStringExtra(EXTRA_ROOT_TOKEN_HASH);

        if (getIntent().getStringExtra(EXTRA_USER_DEVICE_ID) == null) {
            throw new IllegalArgumentException("missing deviceId");
        }
        mDeviceId = getIntent().getStringExtra(EXTRA_USER_DEVICE_ID);

        if (getIntent().getBooleanExtra(EXTRA_SHOW_FORGOT_PIN_BANNER, false)) {
            mForgotCCPasscodeTextView.setVisibility(View.VISIBLE);
        } else {
            mForgotCCPasscodeTextView.setVisibility(View.GONE);
        }

        WalletService walletService = null;
        try {
            // The service is tied to this token hash and device id. An IdmException from creation
            // is logged, and the screen then finishes without a presenter.
            walletService = ServiceGenerator
                    .createService(this,
                            WalletService.class,
                            mRootTokenHash,
                            mDeviceId);

            mPresenter =
                    new SavedCardListPresenterImp(walletService, this, new AndroidComposedScheduler());
        } catch (IdmException e) {
            Timber.e(e.getMessage());
            finish();
            return;
        }

        // The delegates take mPresenter, so the recycler view is set up only after the presenter
        // exists, and cards are requested only once the adapter is attached to receive them.
        setupRecyclerView();
        mPresenter.getSavedCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logViewItem(this, "screen217", "top-up", "top-up-saved-cards");
    }

    /**
     * A null or empty list shows the empty layout; one card or more shows the list.
     */
    private void updateEmptyView(List<CreditCard> creditCards) {
        if (creditCards != null && !creditCards.isEmpty()) {
            shouldShowEmptyView(false);
        } else {
            shouldShowEmptyView(true);
        }
    }

    /**
     * Used to display Recycler View with Credit Card entries
     */
    private void setupRecyclerView() {
        // One delegate for footer rows and one for card rows, both handed the presenter so row
        // actions reach it.
        mDelegates.put(SavedCardsType.FOOTER.ordinal(), new FooterAdapterDelegate(mPresenter));
        mDelegates.put(SavedCardsType.CARD.ordinal(), new CardAdapterDelegate(mPresenter));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView.setAdapter(mAdapter);
        // Pulling the list calls onRefresh, which reloads the cards through the presenter.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Used to prepare Recycler View with Credit Cards and Footer
     *
     * @param creditCards - credit cards
     */
    private void updateDataToRecyclerView(List<CreditCard> creditCards) {
        // Rebuilds mDataSet without notifying the adapter, so the caller must notify. Example:
        // cards A and B give [Card A, Card B, Footer]; an empty list gives just [Footer] and shows
        // the empty layout.
        updateEmptyView(creditCards);

        mDataSet.clear();
        for (CreditCard creditCard : creditCards) {
            mDataSet.add(new Card(creditCard));
        }
        mDataSet.add(new Footer());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean handled = false;

        // Only on-boarding mode inflates its own menu, the one holding the skip item, and
        // returning true makes it displayed.
        if (getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false)) {
            getMenuInflater().inflate(R.menu.menu_on_boarding_save_card, menu);
            handled = true;
        } else {
            handled = super.onCreateOptionsMenu(menu);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        // Home acts like back. Skip opens a confirmation dialog whose positive answer
        // onAlertDialogPositive recognises by the skip tag.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_skip) {
            AnalyticsHelper.logSelectContent(this, "click326", "add-card-details-skip");
            AlertDialogFragment.newInstance(getSupportFragmentManager(), null,
                    R.layout.fragment_wallet_on_boarding_skip_add_card, true, TAG_SKIP_DIALOG_CONFIRM);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    //  *** View Callbacks ***


    @Override
    public void displayCreditCardDeleteDialog(CreditCard creditCard, Integer position) {
        AnalyticsHelper.logSelectContent(this, "click337", "top-up-saved-cards-delete");
        // The card id and position travel with the dialog and come back as refId and position in
        // onAlertDialogPositive, so the presenter knows which row to delete.
        AlertDialogFragment.newInstance(getSupportFragmentManager(),
                getString(R.string.saved_cards_delete_confirm_dialog_title),
                getString(R.string.saved_cards_delete_confirm_dialog_message),
                true, TAG_DELETE_DIALOG_CONFIRM, creditCard.getId(), position);
    }

    @Override
    public void displayNewCardEntry() {
        Timber.d("displayNewCardEntry() called");
        AnalyticsHelper.logSelectContent(this, "click334", "top-up-add-new-card");
        goToNewCreditCardActivity();
    }

    @Override
    public void updateDataAndNotifyDataSetChanged(List<CreditCard> creditCards) {
        updateDataToRecyclerView(creditCards);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDataAndNotifyDataItemChanged(Card card, int position) {
        // A position of -1 is logged and ignored rather than used as an index. Otherwise the row's
        // model is replaced and only that row is rebound.
        if (position == -1) {
            Timber.w("Invalid position clicked!");
        } else {
            mDataSet.set(position, card);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyDataItemMovedToTop(int oldPosition) {
        if (oldPosition == -1) {
            Timber.w("invalid position top top");
        } else {
            // The row is taken out and reinserted at index 0, shifting the rows above it down by
            // one. Example: [A, B, C, Footer] with oldPosition 2 becomes [C, A, B, Footer], and
            // the adapter animates a move from 2 to 0. The cast requires the row to be a Card, so
            // the footer position must not be passed.
            Card removed = (Card) mDataSet.get(oldPosition);
            mDataSet.remove(oldPosition);
            mDataSet.add(0, removed);
            mAdapter.notifyItemMoved(oldPosition, 0);
        }
    }

    @Override
    public void notifyDataItemRemoved(int position) {
        // The position must be a valid index into mDataSet. The row is removed and the adapter
        // animates its removal.
        mDataSet.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    /**
     * Resets the favourites flag for all the credit card entries, starting from top position to end
     */
    @Override
    public void resetFavorites() {
        // The counter advances for every entry, footer included, so it stays equal to the adapter
        // position. Each card marked favourite is cleared and its row rebound; other rows are left
        // alone.
        int position = 0;
        for (BaseModel baseModel : mDataSet) {
            if (baseModel.getType() == SavedCardsType.CARD) {
                Card card = (Card) baseModel;
                if (card.getCreditCard().isFavorite()) {
                    card.getCreditCard().setFavorite(false);
                    updateDataAndNotifyDataItemChanged(card, position);
                }
            }
            position++;
        }
    }

    @Override
    public void showMessage(@StringRes int message) {
        Timber.d("showMessage() called with: message = %s", message);
        Snackbar.make(mRecyclerView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Used to show either empty view or recycler view
     */
    @Override
    public void shouldShowEmptyView(boolean showEmpty) {
        Timber.d("shouldShowEmptyView() called with: showEmpty = %s", showEmpty);
        // The empty layout is shown exactly when the list and its refresh container are hidden.
        mEmptyWrapperLayout.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAlertDialogPositive(final String dialogTag,
                                      @Nullable final String refId,
                                      final Integer position) {
        // A confirmed skip leaves the screen with RESULT_CANCELED. Any other tag is treated as the
        // delete confirmation and forwarded with the card id and position that came with the
        // dialog.
        if (dialogTag.equals(TAG_SKIP_DIALOG_CONFIRM)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mPresenter.onDialogConfirmationReceived(dialogTag, refId, position);
            AnalyticsHelper.logSelectContent(this, "click339", "top-up-saved-cards-delete-ok");
        }
    }


    @Override
    public void onAlertDialogNegative(final String dialogTag,
                                      @Nullable final String refId,
                                      final Integer position) {
        // Only a declined delete is logged; declining skip does nothing.
        if (!dialogTag.equals(TAG_SKIP_DIALOG_CONFIRM)) {
            AnalyticsHelper.logSelectContent(this, "click338", "top-up-saved-cards-delete-cancel");
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.getSavedCards();
    }

    @Override
    public void showProgress(final boolean show) {
        // A false value stops the pull-to-refresh spinner and hides the progress bar together.
        if (!show) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSavedCardsProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@StringRes int errorMessage) {
        Timber.d("showError() called with: errorMessage = %s", errorMessage);
        Snackbar.make(mRecyclerView, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult() called with: requestCode = %s, resultCode = %s, data = %s",
                requestCode, resultCode, data);

        // For request code 327 the cards are reloaded whatever the result, and a RESULT_OK also
        // opens the PIN success screen.
        if (requestCode == 327) {
            mPresenter.getSavedCards();

            if (resultCode == RESULT_OK) {
                AnalyticsHelper.logViewItem(this, "screen211", "top-up", "add-card-credit-card-saved-confirmation");
                Navigator.goToPinSuccess(this);
            }
        } else if (requestCode == 323) {
            // For request code 323 work happens only when the result carries a scan under this
            // extra key. In on-boarding mode the scanned number goes on to a new-card screen only
            // for CardIOActivity.RESULT_CARD_INFO, and any other result code is logged as a
            // denial. In plain mode it always goes on, with null styling values.
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                final io.card.payment.CreditCard scanCreditCard = data.getParcelableExtra(
                        "io.card.payment.scanResult");
                if (getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false)) {

                    if (resultCode == CardIOActivity.RESULT_CARD_INFO) {
                        AnalyticsHelper.logSelectContent(this,
                                "click329",
                                "add-card-details-scan-card-allow");
                        Navigator.gotToNewCreditCardWithNumber(this, mRootTokenHash,
                                mDeviceId,
                                scanCreditCard.cardNumber,
                                android.R.color.transparent,
                                R.string.add_new_activity_title,
                                R.string.on_boarding_save_card_button);
                    } else {
                        AnalyticsHelper.logSelectContent(this,
                                "click330",
                                "add-card-details-scan-card-deny");
                    }
                } else {
                    Navigator.gotToNewCreditCardWithNumber(this, mRootTokenHash,
                            mDeviceId,
                            scanCreditCard.cardNumber,
                            null,
                            null,
                            null);
                }
            }
        } else if (requestCode == 329) {
            // For request code 329 an on-boarding launch ends with RESULT_OK; in plain mode the
            // result is ignored.
            if (getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @OnClick(R.id.termsConditionsTextView)
    protected void onTermsConditionsClick() {

        Navigator.goToTerms(this, R.string.on_boarding_save_card_terms_url,
                R.string.on_boarding_save_card_terms_title,
                false);
    }

    @OnClick(R.id.ocrScanButtonWrapperLayout)
    protected void onOcrScanButtonWrapperClick() {
        AnalyticsHelper.logSelectContent(this, "click328", "add-card-details-scan-card");
        Navigator.goToCardIoScan(this);
    }

    @OnClick(R.id.enterCardManuallyTextView)
    protected void onEnterCardManuallyClicked() {
        AnalyticsHelper.logSelectContent(this, "click327", "add-card-details-enter-manually");
        goToNewCreditCardActivity();
    }

    /**
     * On-boarding passes a transparent colour plus the on-boarding title and button strings; plain
     * mode passes null for all three.
     */
    private void goToNewCreditCardActivity() {
        if (getIntent().getBooleanExtra(EXTRA_IS_ON_BOARDING, false)) {
            Navigator.goToNewCreditCard(this, mRootTokenHash, mDeviceId, android.R.color.transparent,
                    R.string.add_new_activity_title,
                    R.string.on_boarding_save_card_button);
        } else {
            Navigator.goToNewCreditCard(this, mRootTokenHash, mDeviceId, null, null, null);
        }
    }

    /**
     * Forwards all row work to the delegate that matches a row's view type.
     */
    private class SavedCardRecyclerViewAdapter extends RecyclerView.Adapter<DelegateViewHolder<BaseModel>> {

        @SuppressWarnings("unchecked")
        @Override
        public DelegateViewHolder<BaseModel> onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, so it is a value some delegate in mDelegates
            // reported.
            return mDelegates.get(viewType).onCreateViewHolder(parent, mDelegates.get(viewType).getPresenter());
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder<BaseModel> holder, int position) {
            mDelegates.get(holder.getItemViewType()).onBindViewHolder(mDataSet, position, holder);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the view type of the first delegate, in HashMap iteration order, that claims
            // the row. A row that no delegate claims throws IllegalArgumentException.
            for (AdapterDelegate<BaseModel> delegate : mDelegates.values()) {
                if (delegate.isForViewType(mDataSet, position)) {
                    return delegate.getViewType();
                }
            }
            throw new IllegalArgumentException("No adapter delegate found");
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

    }
}
