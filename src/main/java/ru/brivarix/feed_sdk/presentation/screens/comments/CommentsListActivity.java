/*
 * Screen that lists the comments for one offer and lets the user post a new one. The offer and
 * source arrive as serializable intent extras; the injected presenter gets them in onCreate, and
 * every load, refresh and send re-reads the offer id from the same extras. The presenter is bound
 * in onResume and unbound in onPause, and its callbacks drive the progress overlay, the empty
 * state, the list contents and scrolling. Paging runs from the top: the list stacks from the end,
 * and reaching the top, or seeing the first row still visible after a load, requests the next
 * page.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Collection;
import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.scroll.InfiniteScrollListener;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.CommentsAdapter;
import ru.brivarix.feed_sdk.presentation.screens.comments.di.DaggerCommentsComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemExtras;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.widget.Button;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbarWithoutSubtitle;
import ru.brivarix.feed_sdk.presentation.widget.EditText;

public class CommentsListActivity extends BaseActivity implements ClickListener, InfiniteScrollListener.OnScrollEdgeListener, CommentsContract.CommentsView {

    /**
     * Builds the launch intent. The offer goes under OfferItemExtras.KEY_OFFER_ITEM and the source
     * under the "source" key; onCreate reads both back, so a caller must start this screen through
     * here or supply the same keys.
     */
    public static Intent createIntent(Context context, OfferViewModel offer, OfferSDK.OfferSource source) {
        Intent intent = new Intent(context, CommentsListActivity.class);
        intent.putExtra(OfferItemExtras.KEY_OFFER_ITEM, offer);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Assigned directly by CommentsListMembersInjector, so these two fields must stay visible to
     * the package.
     */
    CommentsAdapter adapter;
    CommentsContract.Presenter presenter;
    private CenteredToolbarWithoutSubtitle toolbar;

    private RecyclerView commentsList;
    private FrameLayout progressLayout;
    private LinearLayout emptyLayout;
    private EditText commentInput;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and adapter must already be injected when super.onCreate returns, because
        // both are used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        // The offer and source reach the presenter before any views exist; within the presenter
        // they are read only for analytics events.
        presenter.setOffer((OfferViewModel) getIntent().getSerializableExtra(OfferItemExtras.KEY_OFFER_ITEM));
        presenter.setSource((OfferSDK.OfferSource) getIntent().getSerializableExtra("source"));
        initViews();
        // setupList needs the adapter and the commentsList found in initViews, so this order is
        // required.
        setupList(commentsList);
    }

    @Override
    protected void init() {
        DaggerCommentsComponent.builder()
                .component(getAppComponent())
                .build()
                .injectActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // attachView stores the view. The presenter's detachView then subscribes the send and load
        // observers for any use case without data, and this must happen before the first page is
        // requested.
        presenter.attachView(this);
        presenter.detachView();
        loadCommentsPage();
    }

    @Override
    protected void onPause() {
        // destroy unsubscribes both use cases. The view reference is then cleared, so any later
        // presenter callback skips its view updates.
        super.onPause();
        presenter.destroy();
        presenter.attachView(null);
    }

    @Override
    public void showComments(List<CommentItem> comments) {
        // An empty result shows the empty layout and leaves the adapter's previous items in place.
        if (comments.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setItems((Collection) comments);
                // If the top row is visible after the items are set (for example, after a short
                // first page), scrolling cannot trigger onReachedTop, so the next page is
                // requested directly. loadNextPage ignores the request once the use case reports
                // no more pages or a load already running.
                if (commentsList != null && ((LinearLayoutManager) commentsList.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    loadCommentsPage();
                }
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scrollToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) commentsList.getLayoutManager();
        // Scrolls to the last adapter position; for example, 10 items scroll to position 9.
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Paging progress goes through the adapter rather than the full-screen overlay; the
        // presenter uses the overlay only for the first page and for sends.
        adapter.updateEmptyViews();
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        adapter.addReplyButton();
    }

    @Override
    public void clearCommentInput() {
        // Called after a successful send. Clearing the input disables the send button through the
        // text watcher, and the list is then reloaded from its first page.
        commentInput.setText("");
        reloadComments();
    }

    @Override
    public void addSentComment() {
        adapter.addCommentsIfEmpty(this);
        scrollToBottom();
    }

    @Override
    public void closeScreen() {
        onBackPressed();
    }

    @Override
    public void addFailedComment() {
        // Called for load or send failures that are not network errors; the adapter adds an error
        // row, and a retry tap is handled in onClick.
        adapter.addSendErrorItem(this);
        scrollToBottom();
    }

    @Override
    public void onReachedEnd() {
    }

    @Override
    public void onReachedTop() {
        // Posted to the list rather than run inline, so the load starts after the current scroll
        // callback returns.
        commentsList.post(new Runnable() {
            @Override
            public void run() {
                loadCommentsPage();
            }
        });
    }

    @Override
    public void onClick(AdapterItem viewModel, int viewId) {
        // Retry removes the error row and resends whatever text is in the input now, not
        // necessarily the text that failed.
        if (viewId == R.id.button_retry) {
            adapter.removeSendError();
            sendComment(commentInput.getText().toString());
        }
    }

    private void initViews() {
        progressLayout = (FrameLayout) findViewById(R.id.layout_progress);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        toolbar = (CenteredToolbarWithoutSubtitle) findViewById(R.id.toolbar);
        commentInput = (EditText) findViewById(R.id.edit_comment);
        sendButton = (Button) findViewById(R.id.button_send_comment);
        commentsList = (RecyclerView) findViewById(R.id.rv_comments);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the list anchored at the bottom, so further pages are
        // fetched when the user reaches the top.
        layoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(layoutManager);

        setupToolbar();
        commentInput.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment(commentInput.getText().toString());
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Home-as-up and the title are set only when the support action bar exists; the navigation
        // handler below is attached either way and goes back.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.comments_toolbar_title));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupList(RecyclerView list) {
        // The activity receives the adapter's item clicks, and the infinite scroll listener
        // reports the top and end edges back to it.
        adapter.setClickListener(this);
        list.addOnScrollListener(new InfiniteScrollListener(this));
        list.setAdapter(adapter);
    }

    private void loadCommentsPage() {
        Bundle extras = getIntent().getExtras();
        // Each of the three helpers here re-reads the offer from the launch intent; a missing
        // extra or a null offer turns the call into a silent no-op.
        if (extras != null && extras.containsKey(OfferItemExtras.KEY_OFFER_ITEM)) {
            OfferViewModel item = (OfferViewModel) extras.getSerializable(OfferItemExtras.KEY_OFFER_ITEM);
            if (item != null) {
                presenter.loadNextPage(item.getId());
            }
        }
    }

    private void reloadComments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(OfferItemExtras.KEY_OFFER_ITEM)) {
            OfferViewModel item = (OfferViewModel) extras.getSerializable(OfferItemExtras.KEY_OFFER_ITEM);
            if (item != null) {
                presenter.refreshComments(item.getId());
            }
        }
    }

    private void sendComment(String commentText) {
        Bundle extras = getIntent().getExtras();
        // Whitespace-only text such as "   " never reaches the presenter and shows a toast
        // instead; text that passes the check is sent untrimmed.
        if (commentText.trim().length() > 0) {
            if (extras != null && extras.containsKey(OfferItemExtras.KEY_OFFER_ITEM)) {
                OfferViewModel item = (OfferViewModel) extras.getSerializable(OfferItemExtras.KEY_OFFER_ITEM);
                if (item != null) {
                    presenter.sendComment(item.getId(), commentText);
                }
            }
        } else {
            Toast.makeText(this, R.string.comment_toast_message_empty_error, Toast.LENGTH_SHORT).show();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Runs after every edit: for example, "  " disables the button and " a " enables it.
            if (input.trim().length() == 0) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    };
}
