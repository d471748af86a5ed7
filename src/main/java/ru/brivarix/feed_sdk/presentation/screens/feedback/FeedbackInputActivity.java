/*
 * Lets the user type feedback text for a chosen answer and passes it to an injected presenter. The
 * answer and offer arrive as serializable extras, read once in onCreate. The answer's annotation
 * is shown, its answer value goes to presenter.showPhoneError, and the offer goes to
 * presenter.onOfferReceived. The send button is enabled only while the trimmed text is non-empty,
 * and it hands the raw text to presenter.showError. The activity implements
 * FeedbackContract2.Presenter, so the presenter calls back into the overridden callbacks;
 * setSubmitEnabled opens the result screen, and a RESULT_OK reply from it is passed on.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.di.DaggerFeedbackInputComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackAnswerItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbarWithoutSubtitle;
import ru.brivarix.feed_sdk.presentation.widget.TextView;
import ru.brivarix.feed_sdk.utils.Preconditions;

/**
 * Input feedback for chosen answer
 * Belongs to FeedbackFlow
 *
 */

public class FeedbackInputActivity extends BaseActivity implements FeedbackContract2.Presenter {

    /**
     * Request code for the result screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 542;

    /**
     * Injected in init. It is driven by the calls in onCreate, onResume and onPause.
     */
    @Inject
    FeedbackContract2.View2 presenter;

    private FrameLayout progressLayout;
    private EditText inputField;
    private TextView sendButton;
    private CenteredToolbarWithoutSubtitle toolbar;

    /**
     * Only afterTextChanged acts. For example, an input of three spaces trims to length 0 and
     * disables send, while " ok " trims to length 2 and enables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            sendButton.setEnabled(editable.toString().trim().length() != 0);
        }
    };

    /**
     * Get intent for launching FeedbackInputActivity
     *
     * @param context source context
     * @param answer  chosen answer
     * @param offer   offer to review
     * @return intent
     */
    public static Intent createIntent(Context context, FeedbackAnswerItem answer, OfferViewModel offer) {
        // Both extras are written as serializable values. The keys must match the ones read in
        // onCreate.
        Intent intent = new Intent(context, FeedbackInputActivity.class);
        intent.putExtra("feedback_answer", answer);
        intent.putExtra("feedback_offer_item", offer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_feedback_input);
        sendButton = (TextView) findViewById(R2.id.text_send);
        toolbar = (CenteredToolbarWithoutSubtitle) findViewById(R2.id.toolbar);
        progressLayout = (FrameLayout) findViewById(R2.id.layout_progress);
        inputField = (EditText) findViewById(R2.id.text_input);
        // Added only after sendButton is found, because the watcher uses it.
        inputField.addTextChangedListener(textWatcher);
        TextView answerExtended = (TextView) findViewById(R2.id.text_annotation);

        setupToolbar();

        // Each extra is optional, and a missing key is skipped. A present key's value goes through
        // Preconditions.requireNonNull before it is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("feedback_answer")) {
                FeedbackAnswerItem answer = (FeedbackAnswerItem) extras.getSerializable("feedback_answer");
                Preconditions.requireNonNull(answer);
                answerExtended.setText(answer.getAnnotation());
                presenter.showPhoneError(answer.getAnswer());
            }
            if (extras.containsKey("feedback_offer_item")) {
                OfferViewModel offer = (OfferViewModel) extras.getSerializable("feedback_offer_item");
                Preconditions.requireNonNull(offer);
                presenter.onOfferReceived(offer);
            }
        }
        // The click sends the untrimmed text, so leading and trailing spaces reach the presenter.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showError(getInputText());
            }
        });
    }

    @Override
    protected void init() {
        // Unlike the answers screen, the component is built on
        // OfferSDK.getInstance().getComponent() rather than getAppComponent(). The presenter field
        // stays null until this runs.
        DaggerFeedbackInputComponent.builder()
                .appComponent(OfferSDK.getInstance().getComponent())
                .build()
                .inject(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setDisplayShowHomeEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R2.string.feedback_toolbar_title));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Finishes without setting a result. The answers screen therefore gets no RESULT_OK and stays
     * open.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R2.anim.offers_sdk_slide_in_left, R2.anim.offers_sdk_slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.destroy();
        presenter.attachView((FeedbackContract2.Presenter) null);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The enabled argument is not read. Any call starts the result screen with a negative flag,
     * and the reply comes back under REQUEST_CODE.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        startActivityForResult(FeedbackResultActivity.createIntent(this, false), REQUEST_CODE);
    }

    /**
     * Writes the error to the log under the inherited tag and also shows it as a short toast.
     */
    @Override
    public void showSubmitError() {
        Log.e(tag, getString(R2.string.feedback_error));
        Toast.makeText(this, getString(R2.string.feedback_error), Toast.LENGTH_SHORT).show();
    }

    private String getInputText() {
        return inputField.getText().toString();
    }

    /**
     * A RESULT_OK reply is passed on unchanged as is_feedback_reviewed. Any other result code
     * leaves this screen open.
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
     * Unlike onBackPressed, no slide transition is applied here.
     */
    private void finishWithResult(boolean isReviewed) {
        Intent intent = new Intent();
        intent.putExtra("is_feedback_reviewed", isReviewed);
        setResult(RESULT_OK, intent);
        finish();
    }

}
