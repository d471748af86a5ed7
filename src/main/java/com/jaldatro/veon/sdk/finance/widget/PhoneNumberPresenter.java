package com.jaldatro.veon.sdk.finance.widget;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.filters.NullFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.operators.ThreadTransformers;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.transactions.provider.ReceiverProvider;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Connects a PhoneNumberView to the lines repository and the receiver provider. It picks the
 * default line, reports loading and errors, enables line selection and stores the chosen receiver.
 */
public class PhoneNumberPresenter
{
	private static final int FIRST_POSITION = 0;
	private final ReceiverProvider mProvider;
	private final LinesRepository mLinesRepository;

	public PhoneNumberPresenter( ReceiverProvider provider, LinesRepository linesRepository )
	{
		mProvider = Preconditions.checkNotNull( provider, "provider" );
		mLinesRepository = Preconditions.checkNotNull( linesRepository, "linesRepository" );
	}

	/**
	 * All subscriptions go into one composite, and the caller must unsubscribe it to release them.
	 */
	Subscription bind( PhoneNumberView view )
	{
		Preconditions.checkNotNull( view, "view" );

		final CompositeSubscription subscriptions = new CompositeSubscription();
		subscriptions.add( RxTransformers.applyTransform( Observable.just( new Loading() ), view.getLinesStarted() ) );
		subscriptions.add( RxTransformers.applyTransform( mLinesRepository.observeLinesState(), view.getLinesException() ) );
		// The default line is the current receiver or, failing that, the first line
		subscriptions.add( RxTransformers.applyTransform( mLinesRepository.getLines()
										 .filter( lines -> !lines.isEmpty() )
										 .switchMap(
												 lines ->
												 {
													 final Observable<SelectableLine> validReceiver = mProvider.getReceiver().filter( ObservableFilters.NOT_NULL );
													 return Observable.merge( mProvider.getReceiver()
																										 .filter( new NullFilter<>() )
																										 .map( err -> lines )
																										 .map( subscriptionLines ->
																										 {
																											 // An empty lines list is filtered out above, as
																											 // get(0) throws on it. The third constructor argument is
																											 // the new-number flag, as in the receiver built
																											 // below, so the first line counts as an existing
																											 // line.
																											 String phoneNumber = subscriptionLines.get( FIRST_POSITION ).getName();
																											 return new SelectableLine( phoneNumber, true, false );
																										 } ),
																								   validReceiver ).take( 1 );
												 } ),
										 view.setDefaultLine() ) );

		// Each new-number flag and msisdn from the view is written back to the provider as the
		// receiver, paired with its counterpart. A blank field (cleared before the new number's
		// prefix goes in) names no receiver.
		subscriptions.add( Observable.combineLatest( view.onNewNumberChanged(), view.onMsisdnChanged(), Pair2::new )
						 .filter( pair -> !Strings.isBlank( pair.second ) )
						 .subscribe( pair -> mProvider.setReceiver( new SelectableLine( pair.second, true, pair.first ) ) ) );

		// Selection is offered only for several lines. One line gives false, and two or more give
		// true.
		subscriptions.add( RxTransformers.applyTransform( mLinesRepository.getLines()
									.compose(ThreadTransformers.threadTransformer())
									 .map( lines -> lines.size() > 1 ),
								 view.enableMsisdnSelection() ) );

		return subscriptions;
	}
}
