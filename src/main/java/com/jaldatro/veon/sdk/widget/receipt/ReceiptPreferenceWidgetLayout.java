/*
 * A vertical, horizontally centred view that shows the receipt preference value its presenter
 * pushes in through setDisplayValue. On attach it injects its dependencies, binds the presenter,
 * then emits the current identity's email and MSISDN on a subject the presenter reads through
 * getIdentityDefaultEmailMsisdn. A click anywhere on the view opens the receipt detail screen.
 * Every subscription made on attach goes into one CompositeSubscription, which is released on
 * detach.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceWidgetPresenter;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceWidgetView;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class ReceiptPreferenceWidgetLayout extends LinearLayout implements ReceiptPreferenceWidgetView
{
	@Inject
	ReceiptPreferenceWidgetPresenter presenter;

	@Inject
	IdentityRepository identityManager;

	@BindView(R.id.widget_receipt_value)
	TextView mWidgetReceiptValue;

	/**
	 * Replaced on every attach, because an unsubscribed CompositeSubscription also unsubscribes
	 * anything added to it later.
	 */
	private CompositeSubscription subscriptions;

	/**
	 * Emits pairs of (email, msisdn). It is final and outlives attach cycles, so the presenter
	 * sees a fresh pair on each attach.
	 */
	private final PublishSubject<Pair2<String, String>> identityMsisdnSubject = PublishSubject.create();

	public ReceiptPreferenceWidgetLayout(Context context)
	{
		super(context);
		initView();
	}

	public ReceiptPreferenceWidgetLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public ReceiptPreferenceWidgetLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		LayoutUtils.inflateInto(R.layout.widget_receipt_layout, this);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Skips injection and binding in the layout editor preview, where no Dagger graph is
		// available.
		if (!isInEditMode())
		{
			VeonDagger.getInstance(getContext()).get(SelfcareComponent.class).inject(this);

			final Identity identity = identityManager.getIdentity();

			subscriptions = new CompositeSubscription();

			// Binds before the identity pair is emitted: a PublishSubject delivers only to
			// observers already subscribed, so an observer that subscribes after onNext misses
			// that pair.
			subscriptions.add(presenter.bind(this));

			CharSequence identityMsisdn = identity.getMsisdn();
			// A missing MSISDN becomes an empty string and is logged, so the pair never holds a
			// null msisdn.
			String msisdn = identityMsisdn != null ? identityMsisdn.toString() : "";
			if (identityMsisdn == null)
				Logger.e("MSISDN NULL");
			identityMsisdnSubject.onNext(new Pair2<>(identity.getEmail(), msisdn));

			subscribeToClicks();
		}
	}

	private void subscribeToClicks()
	{
		// The clicks are those on the whole layout, not on the value text alone.
		subscriptions.add(RxView.clicks(this).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				FlowNavigator.goTo(getContext(), new ReceiptDetailScreenKey());
			}
		}));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Releases the presenter binding and the click subscription made in onAttachedToWindow.
		RxUtils.unsubscribe(subscriptions);
	}

	@Override
	public Observable<Pair2<String, String>> getIdentityDefaultEmailMsisdn()
	{
		return identityMsisdnSubject;
	}

	@Override
	public Func1<Observable<String>, Subscription> setDisplayValue()
	{
		// Returns a function that subscribes to a stream of strings and returns the Subscription.
		// Each value is written into the value TextView with the main-thread scheduler, since
		// views may only be changed on the UI thread.
		return RxTransformers.subscribeWith(new Action1<String>()
		{
			@Override
			public void call(String value)
			{
				mWidgetReceiptValue.setText(value);
			}
		}, AndroidSchedulers.mainThread());
	}
}
