package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateInfo;

import java.util.List;

import rx.d_2;
import rx.functions.f;
import rx.k;

/**
 * View side of MyVeonPresenter.bindView. The on...State members are fed by result type, not by
 * name: onContentState gets Loading, onLoadingState gets Failure, and onErrorState gets Success.
 */
interface AssociationView {

    d_2<String> getPhoneNumber();

    d_2<String> getAccountId();

    f<d_2<String>, k> onAssociationPossible();

    f<d_2<String>, k> onAssociationNotPossible();

    f<d_2<Loading>, k> onContentState();

    f<d_2<Failure>, k> onLoadingState();

    f<d_2<Success>, k> onErrorState();

    f<d_2<BalanceInfo>, k> onBalanceState();

    f<d_2<List<ServiceConsumption>>, k> onActionsState();

    f<d_2<SubscriptionStateInfo>, k> onOfferState();

}
