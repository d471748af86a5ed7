/*
 * A vertical card-entry form that inflates its own layout, reports user input (text, focus,
 * clicks, keyboard actions) as Rx observables, and accepts presenter output as functions that
 * subscribe an observable and apply each value to the widgets on the main thread. The constructor
 * creates a CardEntryPresenter, binds it to this view, and keeps that binding in the same
 * composite as the view's own subscriptions; the composite is cleared on detach. UI stages switch
 * between a full-width card number field and a collapsed number beside the expiry and CVV fields,
 * with animation both ways. Focus changes are reported as FocusArea values, and backspace on an
 * empty field walks focus back from CVV to year, to month, then to the card number.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import com.solvarel.common.rx.util.RxTransformers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.veon.sdk.finance.cardentry.R;
import com.jaldatro.veon.sdk.finance.cardentry.formatter.CreditCardFormatter;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CardEntryLayout extends LinearLayout implements CardEntryView, CardEntryViewApi {

	/**
	 * Property name ObjectAnimator uses to fade the extra fields in and out.
	 */
	private static final String ALPHA = "alpha";
	private static final float ONE_FLOAT = 1f;
	private static final float ZERO_FLOAT = 0f;
	/**
	 * Shake target for translationX in pixels; indicateInvalidCardNum turns it into a
	 * back-and-forth motion.
	 */
	private static final int MINUS_SIXTEEN = -16;
	private static final float NUM_OF_CYCLES = 2.0f;
	private static final int SHAKE_DURATION = 400;
	private static final int HALF_SECOND_DURATION = 500;
	private static final int QUARTER_SECOND_DURATION = 250;

	/**
	 * Field groups reported through focusArea() whenever a field's focus changes.
	 */
	public enum FocusArea {CVV_FIELD, EXPIRY_FIELD, NUMBER_FIELD}
	
	@BindView(R.id.cardIconView)
	CardIconView mCardIconView;

	@BindView(R.id.creditCardNumberEditText)
	CreditCardEditText mCardNumberEditText;

	@BindView(R.id.expirationMonthEditText)
	CreditCardEditText mExpirationMonthEditText;
	
	@BindView(R.id.expirationYearEditText)
	CreditCardEditText mExpirationYearEditText;

	@BindView(R.id.cvvEditText)
	CreditCardEditText mCvvEditText;

	@BindView(R.id.expirationForwardFlashEditText)
	EditText mDateSeparatorEditText;

	@BindView(R.id.action_scan)
	View mActionScanView;

	@BindView(R.id.action_info)
	View mActionInfoView;

	@BindView(R.id.action_next)
	View mActionNextView;

	@BindView(R.id.card_entry_wrapper)
	View mCardEntryWrapper;

	@BindView(R.id.extraFieldsLinearLayout)
	LinearLayout mExtraFieldsLinearLayout;

	@BindView(R.id.error)
	TextView mErrorView;

	@BindColor(R.color.card_entry_text_color)
	int mCardEntryTextColor;

	@BindColor(R.color.card_entry_hint_text)
	int mCardEntryHintTextColor;

	/**
	 * Relays card models from creditCard() to getCreditCard() subscribers; as a PublishSubject it
	 * replays nothing, so subscribers only see models emitted after they subscribe.
	 */
	private final PublishSubject<CreditCardModel> mCreditCardPublisher = PublishSubject.create();

	/**
	 * Holds the presenter binding and the internal focus and delete subscriptions until
	 * onDetachedFromWindow clears them.
	 */
	private final CompositeSubscription mSubscription = new CompositeSubscription();

	/**
	 * Built once in bindUI and shared, so every subscriber reuses one click listener per view;
	 * they stay null when bindUI is skipped in edit mode.
	 */
	private Observable<Void> mScanClicksObservable;
	private Observable<Void> mInfoClicksObservable;
	/**
	 * Built in bindUI with side effects attached and shared so the view keeps a single focus
	 * listener; bindUI subscribes them itself, so the side effects run even if nothing else
	 * listens.
	 */
	private Observable<Boolean> mExpiryMonthFocusObservable;
	private Observable<Boolean> mExpiryYearFocusObservable;

   /**
    * Emits the FocusArea of whichever field had a focus change; late subscribers miss earlier
    * values.
    */
   private final PublishSubject<FocusArea> mFocusAreaSubject = PublishSubject.create();

   public CardEntryLayout(final Context context) {
		super(context);
		buildLayout();
	}

	public CardEntryLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}

	public CardEntryLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		buildLayout();
	}

	public CardEntryLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		buildLayout();
	}

	/**
	 * Shared by all constructors. The layout itself is made focusable and takes focus before its
	 * children, so requestFocus() on it, used when the CVV field loses focus, moves focus onto the
	 * layout instead of a field.
	 */
	private void buildLayout() {
		inflate(getContext(), R.layout.card_entry_layout, this);
		setOrientation(LinearLayout.VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

		// In the layout editor preview only the inflation runs; binding views and starting the
		// presenter need a real runtime.
		if (!isInEditMode()) {
			ButterKnife.bind(this);
			// bindUI must run before the presenter binds, because the focus and click getters
			// return fields that bindUI fills.
			bindUI();

			final CardEntryPresenter presenter = new CardEntryPresenter();
			mSubscription.add(presenter.bind(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// clear() unsubscribes everything held, including the presenter binding, and leaves the
		// composite usable for later additions.
		mSubscription.clear();
	}

	@Override
	public Observable<CharSequence> getCardNumberChanges() {
		return mCardNumberEditText.getTextChangeEvents().map(new Func1<TextViewTextChangeEvent, CharSequence>() {
			@Override
			public CharSequence call(final TextViewTextChangeEvent event) {
				return event.text();
			}
		}).share();
	}

	@Override
	public Observable<CharSequence> getExpiryMonthChanges() {
		// skip(1) drops the first text event before sharing; the year and CVV streams below do the
		// same.
		return mExpirationMonthEditText.getTextChangeEvents().map(new Func1<TextViewTextChangeEvent, CharSequence>() {
			@Override
			public CharSequence call(final TextViewTextChangeEvent event) {
				return event.text();
			}
		}).skip(1).share();
	}

	@Override
	public Observable<CharSequence> getExpiryYearChanges() {
		return mExpirationYearEditText.getTextChangeEvents().map(new Func1<TextViewTextChangeEvent, CharSequence>() {
			@Override
			public CharSequence call(final TextViewTextChangeEvent event) {
				return event.text();
			}
		}).skip(1).share();
	}

	@Override
	public Observable<CharSequence> getCvvChanges() {
		return mCvvEditText.getTextChangeEvents().map(new Func1<TextViewTextChangeEvent, CharSequence>() {
			@Override
			public CharSequence call(final TextViewTextChangeEvent event) {
				return event.text();
			}
		}).skip(1).share();
	}

	@Override
	public Observable<FocusArea> focusArea() {
		// asObservable hides the subject, so callers can listen but not emit.
		return mFocusAreaSubject.asObservable();
	}

	@Override
	public Observable<Boolean> getExpiryMonthFocusChanges() {
		// Null until bindUI has run, as is the year getter below.
		return mExpiryMonthFocusObservable;
	}

	@Override
	public Observable<Boolean> getExpiryYearFocusChanges() {
		return mExpiryYearFocusObservable;
	}

	@Override
	public Observable<Void> userRequestExtraFields() {
		// A disabled Next view delivers no clicks, so only the keyboard path needs the isEnabled
		// check below.
		final Observable<Void> userClickedNext = RxView.clicks(mActionNextView);
		final Observable<Void> userEnteredLastCardDigit = RxTextView.editorActions(mCardNumberEditText)
			.filter(new Func1<Integer, Boolean>() {
				@Override
				public Boolean call(final Integer action) {
					// Keyboard Next on the card number field counts only while enabledNextAction
					// has left the Next button enabled, matching what a click would allow.
					return action == EditorInfo.IME_ACTION_NEXT && mActionNextView.isEnabled();
				}
			}).map(new Func1<Integer, Void>() {
				@Override
				public Void call(final Integer action) {
					// Both sources are reduced to Void so they merge into one request signal.
					return null;
				}
			});
		return Observable.merge(userClickedNext, userEnteredLastCardDigit).share();
	}

	@Override
	public Observable<Void> userRequestCreditCardInput() {
		// Two ways back to the card number: tapping the collapsed number while the extra fields
		// are visible, and the month field's delete-when-empty stream.
		return Observable.merge(
			RxView.clicks(mCardNumberEditText).filter(
				new Func1<Void, Boolean>() {
					@Override
					public Boolean call(final Void empty) {
						return isExtraFieldsShown();
					}
				}
			), mExpirationMonthEditText.getDeleteWhenEmpties()
		).share();
	}

	@Override
	public Func1<Observable<CardType>, Subscription> getCardTypeChangedSubscriber() {
		// The returned function is handed the caller's card type stream and returns the
		// subscription; the action runs with the main-thread scheduler passed in, as in the other
		// subscriber methods here.
		return RxTransformers.subscribeWith(new Action1<CardType>() {
			@Override
			public void call(final CardType cardType) {
				// setFilters replaces any existing filters, so the number's maximum formatted
				// length always follows the latest card type; the CVV field gets the type's
				// maximum CVV length the same way.
				final InputFilter[] maxCardLength = {new InputFilter.LengthFilter(cardType.getMaxFormattedCardLength())};
				mCardNumberEditText.setFilters(maxCardLength);
				final InputFilter[] maxDigitsLength = {new InputFilter.LengthFilter(cardType.getMaxCvvLength())};
				mCvvEditText.setFilters(maxDigitsLength);

				mCardIconView.setCardType(cardType);
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<String>, Subscription> getExpiryMonthChangedSubscriber() {
		return RxTransformers.subscribeWith(new Action1<String>() {
			@Override
			public void call(final String event) {
				// Writes the presenter's month back into the field and keeps the cursor at the
				// end.
				mExpirationMonthEditText.setTextSafely(event);
				mExpirationMonthEditText.setSelection(mExpirationMonthEditText.length());

				// A two-character month moves focus on; for example "1" stays in the month field
				// while "12" jumps to the year.
				if (event.length() == 2) {
					mExpirationYearEditText.requestFocus();
				}
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<String>, Subscription> getExpiryYearChangedSubscriber() {
		return RxTransformers.subscribeWith(new Action1<String>() {
			@Override
			public void call(final String event) {
				mExpirationYearEditText.setTextSafely(event);
				mExpirationYearEditText.setSelection(mExpirationYearEditText.length());
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<Boolean>, Subscription> hideCreditCardError() {
		return RxTransformers.subscribeWith(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isValid) {
				// Valid restores the normal text color and the default border; invalid shakes the
				// field and shows the card number error message.
				if (isValid) {
					mCardNumberEditText.setTextColor(mCardEntryTextColor);
					hideErrorState();
				} else {
					indicateInvalidCardNum(mCardNumberEditText);
					showErrorState(R.string.card_entry_invalid_credit_card);
				}
			}
		}, AndroidSchedulers.mainThread());

	}

	@Override
	public Func1<Observable<Boolean>, Subscription> enabledNextAction() {
		return RxTransformers.subscribeWith(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isEnabled) {
				mActionNextView.setEnabled(isEnabled);
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<CardEntryUiStages>, Subscription> showUiStages() {
		return RxTransformers.subscribeWith(new Action1<CardEntryUiStages>() {
			@Override
			public void call(final CardEntryUiStages stage) {
				// Each stage shows one action: scan when empty, Next while typing a number, and on
				// the extra fields the info slot as INVISIBLE, so it keeps its space until CVV
				// focus shows it. EMPTY and INPUT_CREDIT_CARD both expand the number field again,
				// which does nothing if the extra fields are already GONE.
				switch (stage) {
					case EMPTY:
						mActionNextView.setVisibility(View.GONE);
						mActionInfoView.setVisibility(View.GONE);
						mActionScanView.setVisibility(View.VISIBLE);
						mCardNumberEditText.setTextColor(mCardEntryTextColor);
						hideErrorState();
						goBackToCCEntry();
						break;
					case INPUT_CREDIT_CARD:
						mActionNextView.setVisibility(View.VISIBLE);
						mActionInfoView.setVisibility(View.GONE);
						mActionScanView.setVisibility(View.GONE);
						mCardNumberEditText.setTextColor(mCardEntryTextColor);
						hideErrorState();
						goBackToCCEntry();
						break;
					case INPUT_EXTRA_FIELDS:
						mActionNextView.setVisibility(View.GONE);
						mActionInfoView.setVisibility(View.INVISIBLE);
						mActionScanView.setVisibility(View.GONE);
						hideErrorState();
						transitionToExtraFields();
						break;
					// COMPLETE leaves visibility untouched and only dismisses the keyboard and
					// clears focus within this layout.
					case COMPLETE:
						ActivityHelper.hideKeyboard(getContext());
						clearFocus();
						break;
					// Reached only for a stage not listed above; a null stage throws earlier at
					// the switch.
					default:
						throw new IllegalStateException("Unknown state: " + stage);
				}
			}
		}, AndroidSchedulers.mainThread());
	}

	/**
	 *  Hides the error when the expiry date is valid, shows an error message otherwise
	 */
	@Override
	public Func1<Observable<Boolean>, Subscription> hideExpirationDateError() {
		return RxTransformers.subscribeWith(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isValid) {
				if (isValid) {
					hideErrorState();
				} else {
					showErrorState(R.string.card_entry_invalid_credit_card_details);
				}
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<Void>, Subscription> moveUserToEnteringCvv() {
		return RxTransformers.subscribeWith(new Action1<Void>() {
			@Override
			public void call(final Void possibleCardEntered) {
				// CVV gets focus only when visible, so when hideCvvField has hidden it focus stays
				// where it is.
				if (isCvvShouldBeVisible()) {
					mCvvEditText.requestFocus();
				}
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<Boolean>, Subscription> hideCvvField() {
		return RxTransformers.subscribeWith(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isHidden) {
				// INVISIBLE rather than GONE keeps the CVV's space, so the other fields do not
				// shift.
				mCvvEditText.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
			}
		}, AndroidSchedulers.mainThread());
	}

	@Override
	public Func1<Observable<CreditCardModel>, Subscription> creditCard() {
		return new Func1<Observable<CreditCardModel>, Subscription>() {
			@Override
			public Subscription call(final Observable<CreditCardModel> creditCardModelObservable) {
				// The subject subscribes directly, so an error or completion from upstream
				// terminates it and getCreditCard stops emitting from then on.
				return creditCardModelObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mCreditCardPublisher);
			}
		};
	}

	@Override
	public Observable<CreditCardModel> getCreditCard() {
		return mCreditCardPublisher.asObservable();
	}

	@Override
	public Observable<Void> onScanClicks() {
		return mScanClicksObservable;
	}

	@Override
	public Observable<Void> onInfoClicks() {
		return mInfoClicksObservable;
	}

	@Override
	public void requestFocusOnCreditCardField() {
		// post defers the focus change to a later pass of the main-thread message queue, after any
		// pending layout. The month gets focus when the extra fields are shown; otherwise the card
		// number field gets focus and the keyboard.
		post(new Runnable() {
			@Override
			public void run() {
				if (isExtraFieldsShown()) {
					if (mExpirationMonthEditText != null) {
						mExpirationMonthEditText.requestFocus();
					}
				} else {
					if (mCardNumberEditText != null) {
						mCardNumberEditText.requestFocus();
						ActivityHelper.showKeyboard(mCardNumberEditText);
					}
				}
			}
		});
	}

	@Override
	public void setCardNumber(final CharSequence cardNumber) {
		mCardNumberEditText.setText(cardNumber);
	}

	@Override
	public Action1<CharSequence> setCardNumber() {
		return new Action1<CharSequence>() {
			@Override
			public void call(final CharSequence cardNumber) {
				mCardNumberEditText.setText(cardNumber);
			}
		};
	}

	@Override
	public Func1<Observable<String>, Subscription> setFormattedCreditCardNumber() {
		return RxTransformers.subscribeWith(new Action1<String>() {
			@Override
			public void call(final String formattedCCNumber) {
				mCardNumberEditText.setTextSafely(formattedCCNumber);
				// The cursor goes after the last formatted character; for "4111 1111" that is
				// position 9.
				mCardNumberEditText.setSelection(formattedCCNumber.length());
			}
		}, AndroidSchedulers.mainThread());
	}

	private static void indicateInvalidCardNum(final EditText cardNumberInput) {
		cardNumberInput.setTextColor(ContextCompat.getColor(cardNumberInput.getContext(),
			R.color.card_entry_text_color));
		// With one value the animation runs from the current translationX (normally 0) toward -16.
		// CycleInterpolator(2) maps progress t to sin(2·2π·t), which swings between -1 and 1 and
		// ends at 0, so the field moves between -16 and +16 pixels twice in 400 ms, 200 ms per
		// cycle, and comes back to rest.
		final ObjectAnimator shakeAnimation = ObjectAnimator.ofFloat(cardNumberInput,
			"translationX", MINUS_SIXTEEN);
		shakeAnimation.setDuration(SHAKE_DURATION);
		shakeAnimation.setInterpolator(new CycleInterpolator(NUM_OF_CYCLES));
		shakeAnimation.start();
	}

	private void transitionToExtraFields() {
		// Runs only while the extra fields are not yet VISIBLE, so a repeated INPUT_EXTRA_FIELDS
		// stage does not restart the animation.
		if (mExtraFieldsLinearLayout.getVisibility() != VISIBLE) {
			final AnimatorSet transitionAnimatorSet = new AnimatorSet();

			final String lastFourDigits = CreditCardFormatter.formatLastFourDigits(
					mCardNumberEditText.getText().toString()
			);
			// Target width is the pixel width of the last-four text drawn with the field's own
			// paint, so the collapsed field fits just those characters.
			final int desiredWidth = (int) mCardNumberEditText.getPaint().measureText(lastFourDigits);
			final ValueAnimator slideCardNumberLeft = ValueAnimator.ofInt(
					mCardNumberEditText.getMeasuredWidth(),
					desiredWidth
			);

			// Each frame writes the animated width into the layout params; setLayoutParams
			// requests a new layout so the width change shows.
			slideCardNumberLeft.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator transitionAnimator) {
					final int value = (Integer) transitionAnimator.getAnimatedValue();
					final ViewGroup.LayoutParams layoutParams = mCardNumberEditText
							.getLayoutParams();
					layoutParams.width = value;
					mCardNumberEditText.setLayoutParams(layoutParams);
				}

			});
			slideCardNumberLeft.setDuration(HALF_SECOND_DURATION);
			slideCardNumberLeft.setInterpolator(new DecelerateInterpolator());
			slideCardNumberLeft.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(final Animator animation) {
					// At start the number field stops taking focus and focus moves to the month,
					// so typing during the slide goes to the extra fields.
					mCardNumberEditText.setFocusableInTouchMode(false);
					mCardNumberEditText.setFocusable(false);
					mExpirationMonthEditText.requestFocus();
				}
			});

			// Alpha is set to 0 before the fields become VISIBLE, so they do not appear fully
			// opaque first.
			ViewCompat.setAlpha(mExtraFieldsLinearLayout, ZERO_FLOAT);
			mExtraFieldsLinearLayout.setVisibility(View.VISIBLE);

			final ObjectAnimator showExtraFieldsAnimator = ObjectAnimator.ofFloat(mExtraFieldsLinearLayout, ALPHA, ONE_FLOAT);
			showExtraFieldsAnimator.setDuration(QUARTER_SECOND_DURATION);
			// The 250 ms delay plus the 250 ms fade ends together with the 500 ms slide.
			showExtraFieldsAnimator.setStartDelay(QUARTER_SECOND_DURATION);

			transitionAnimatorSet.playTogether(slideCardNumberLeft, showExtraFieldsAnimator);
			transitionAnimatorSet.start();
		}
	}

	private void goBackToCCEntry() {
		// Checks against GONE rather than VISIBLE, so it also runs when the fields are INVISIBLE;
		// when they are already GONE nothing animates and focus is left alone.
		if (mExtraFieldsLinearLayout.getVisibility() != View.GONE) {
			mCardIconView.setCardFace(CardFace.FRONT);

			final AnimatorSet resetAnimatorSet = new AnimatorSet();
			// Widens from the current width to this layout's measured width, the reverse of
			// transitionToExtraFields.
			final ValueAnimator slideCardNumberRight = ValueAnimator.ofInt(
					mCardNumberEditText.getWidth(),
					getMeasuredWidth());

			slideCardNumberRight.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator animation) {
					final int value = (Integer) animation.getAnimatedValue();
					final ViewGroup.LayoutParams layoutParams = mCardNumberEditText.getLayoutParams();
					layoutParams.width = value;
					mCardNumberEditText.setLayoutParams(layoutParams);
				}

			});
			slideCardNumberRight.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					// Focusability returns only after the slide ends; then focus and the cursor go
					// to the end of the number.
					mCardNumberEditText.setFocusableInTouchMode(true);
					mCardNumberEditText.setFocusable(true);
					mCardNumberEditText.requestFocus();
					mCardNumberEditText.setSelection(mCardNumberEditText.length());
				}
			});
			slideCardNumberRight.setDuration(HALF_SECOND_DURATION);
			slideCardNumberRight.setInterpolator(new AccelerateInterpolator());

			final ObjectAnimator hideExtraFieldsAnimator = ObjectAnimator.ofFloat(mExtraFieldsLinearLayout, ALPHA, ZERO_FLOAT);
			hideExtraFieldsAnimator.setDuration(QUARTER_SECOND_DURATION);
			// The fields become GONE only when the 250 ms fade ends; until then isExtraFieldsShown
			// still reports them as shown.
			hideExtraFieldsAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					mExtraFieldsLinearLayout.setVisibility(View.GONE);
				}
			});

			resetAnimatorSet.playTogether(slideCardNumberRight, hideExtraFieldsAnimator);
			resetAnimatorSet.start();
		}
	}

	private void bindUI() {
		mScanClicksObservable = RxView.clicks(mActionScanView).share();
		mInfoClicksObservable = RxView.clicks(mActionInfoView).share();

		// Any year focus change, gained or lost, sets the date separator hint back to the normal
		// text color.
		mExpiryYearFocusObservable = RxView.focusChanges(mExpirationYearEditText).doOnNext(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isFocused) {
				mDateSeparatorEditText.setHintTextColor(mCardEntryTextColor);
			}
		}).share();

		mExpiryMonthFocusObservable = RxView.focusChanges(mExpirationMonthEditText).doOnNext(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isFocused) {
				// Only when the month gains focus is the separator hint dimmed and the cursor
				// moved to the end of the month text.
				if (isFocused) {
					final String expiryMonthText = mExpirationMonthEditText.getText().toString();
					mDateSeparatorEditText.setHintTextColor(mCardEntryHintTextColor);
					mExpirationMonthEditText.setSelection(expiryMonthText.length());
				}
			}
		}).share();

		final Observable<Boolean> cvvFocusObservable = RxView.focusChanges(mCvvEditText)
			.doOnNext(new Action1<Boolean>() {
				@Override
				public void call(final Boolean isFocused) {
					// Focusing the CVV turns the card icon to its back and shows the info action;
					// losing focus turns it to the front, hides info and moves focus to this
					// layout.
					if (isFocused) {
						mCardIconView.setCardFace(CardFace.BACK);
						mActionInfoView.setVisibility(VISIBLE);
					} else {
						mCardIconView.setCardFace(CardFace.FRONT);
						mActionInfoView.setVisibility(View.INVISIBLE);
						requestFocus();
					}
				}
			}).share();

		// The isFocused value is ignored in these three subscriptions, so a value is emitted on
		// loss as well as gain; NUMBER_FIELD can mean the number field just lost focus.
		mSubscription.add(RxView.focusChanges(mCardNumberEditText).subscribe(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isFocused) {
				mFocusAreaSubject.onNext(FocusArea.NUMBER_FIELD);
			}
		}));

		// Month and year are merged so both report EXPIRY_FIELD; subscribing here also activates
		// the side effects attached above.
		mSubscription.add(Observable.merge(mExpiryYearFocusObservable,
				mExpiryMonthFocusObservable).subscribe(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isFocused) {
				mFocusAreaSubject.onNext(FocusArea.EXPIRY_FIELD);
			}
		}));

		mSubscription.add(cvvFocusObservable.subscribe(new Action1<Boolean>() {
			@Override
			public void call(final Boolean isFocused) {
					mFocusAreaSubject.onNext(FocusArea.CVV_FIELD);
			}
		}));

		// Backspace on an empty year moves to the month; on an empty CVV it moves to the year and
		// shows the card front. With userRequestCreditCardInput this walks back CVV, year, month,
		// card number.
		bindEmpties(mExpirationYearEditText, new ObservableAdapter<Void>() {
			@Override
			public void onNext(final Void empty) {
				mExpirationMonthEditText.requestFocus();
			}
		});
		bindEmpties(mCvvEditText, new ObservableAdapter<Void>() {
			@Override
			public void onNext(final Void empty) {
				mExpirationYearEditText.requestFocus();
				mCardIconView.setCardFace(CardFace.FRONT);
			}
		});
	}

	private void bindEmpties(final CreditCardEditText editText, final Subscriber<Void> subscriber) {
		// The subscription is held in the composite until detach.
		mSubscription.add(editText.getDeleteWhenEmpties().subscribe(subscriber));
	}

	private void showErrorState(final int errorMessage) {
		// One error view serves card and expiry errors, so the last message shown wins; the
		// wrapper border switches to its error drawable.
		mErrorView.setVisibility(VISIBLE);
		mCardEntryWrapper.setBackgroundResource(R.drawable.card_entry_wrapper_error_border);
		mErrorView.setText(errorMessage);
	}

	private void hideErrorState() {
		mErrorView.setVisibility(GONE);
		// Only hides the message; its text is left as it was.
		mCardEntryWrapper.setBackgroundResource(R.drawable.card_entry_wrapper_default_border);
	}

	private boolean isExtraFieldsShown() {
		// Only VISIBLE counts, so during the fade-out in goBackToCCEntry the fields still count as
		// shown.
		return mExtraFieldsLinearLayout.getVisibility() == VISIBLE;
	}

	private boolean isCvvShouldBeVisible() {
		// hideCvvField uses INVISIBLE, so a hidden CVV returns false here.
		return mCvvEditText.getVisibility() == VISIBLE;
	}
}
