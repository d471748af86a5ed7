/*
 * Shows the result of a successful top-up. It binds its views, plays a bounce animation on the
 * tick image, and asks the presenter to read the top-up response from the launching intent. The
 * presenter calls back renderModel to fill in the receipt fields, or showError if the response is
 * absent. renderModel also logs two analytics events. Tapping done goes through the presenter to
 * goBackAndFinish, which returns RESULT_OK to the caller.
 */
package com.jaldatro.ep.wallet.ui.activity.topupresultok;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldatro.ep.lib.analytics.android.AnalyticsService;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BaseActivity;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

public class TopUpResultOkActivity extends BaseActivity<TopUpResultOkPresenter> implements TopUpResultOkView {


    @BindView(R.id.parentWalletRelativeLayout)
    RelativeLayout mParentWalletRelativeLayout;
    @BindView(R.id.topUpCodeWalletTextView)
    TextView mTopUpCodeWalletTextView;
    @BindView(R.id.phoneNumberWalletTextView)
    TextView mPhoneNumberWalletTextView;
    @BindView(R.id.dateWalletTextView)
    TextView mDateWalletTextView;
    @BindView(R.id.paymentMethodWalletTextView)
    TextView mPaymentMethodWalletTextView;
    @BindView(R.id.paidAmountWalletTextView)
    TextView mPaidAmountWalletTextView;
    @BindView(R.id.requestedAmountWalletTextView)
    TextView mRequestedAmountWalletTextView;
    @BindView(R.id.tickImageView)
    ImageView mTickImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or the view lookups fail.
        setContentView(R.layout.activity_wallet_top_up_result_ok);
        ButterKnife.bind(this);
        // The presenter must exist before setUpView runs, because setUpView calls
        // mPresenter.onViewCreated.
        setUpPresenter();
        setUpView();
    }

    private void setUpPresenter() {
        mPresenter = new TopUpResultOkPresenterImp(this);
    }

    private void setUpView() {
        final Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        mTickImageView.startAnimation(bounceAnim);
        // The presenter may call renderModel or showError synchronously from here, so the views
        // must already be bound.
        mPresenter.onViewCreated(this);
    }

    @OnClick(R.id.doneWalletButtonTextView)
    protected void onDoneButtonClick() {
        mPresenter.onDoneButtonClick();
    }

    @Override
    public void showError(String errorMessage) {
        // The snackbar is anchored on the root layout of this screen.
        Snackbar.make(mParentWalletRelativeLayout, errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void renderModel(TopUpResponse model) {
        mTopUpCodeWalletTextView.setText(model.getTransactionId());
        mPhoneNumberWalletTextView.setText(model.getMsidn());
        mDateWalletTextView.setText(model.getDateFormatted(this));
        mPaymentMethodWalletTextView.setText(model.getPaymentTypeFormatted(this));
        mPaidAmountWalletTextView.setText(model.getPaidAmountFormatted());
        mRequestedAmountWalletTextView.setText(model.getRequestedAmountFormatted());

        // Logs a screen-view event with fixed ids for this success screen, then a purchase event
        // carrying the response's currency and paid amount.
        Bundle eventViewItem = new Bundle();
        eventViewItem.putString("item_id", "screen203");
        eventViewItem.putString("item_category", "top-up");
        eventViewItem.putString("item_name", "top-up-success");
        AnalyticsService.getInstance(this).logEvent("view_item", eventViewItem);

        Bundle eventEcommercePurchase = new Bundle();
        eventEcommercePurchase.putString("currency", model.getCurrency());
        eventEcommercePurchase.putDouble("value", model.getPaidAmount());
        AnalyticsService.getInstance(this).logEvent("ecommerce_purchase", eventEcommercePurchase);

    }

    @Override
    public void goBackAndFinish() {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

}
