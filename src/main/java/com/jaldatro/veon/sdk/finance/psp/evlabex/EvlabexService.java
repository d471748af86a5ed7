/*
 * Fills one stored card payment object from server metadata before a transaction. setCardPayment
 * must run first. getEvlabexCardPayment then overwrites the amount, currency, merchant, request
 * id, timestamp, transaction type, signature, notifications, order and account holder on that same
 * object and returns it. Each call therefore mutates and hands out the shared instance, not a
 * copy. findById maps the metadata's transaction type string to the SDK enum.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model.PaymentMeanNoticeResponse;

import de.evlabex.paymentsdk.EvlabexClient;
import de.evlabex.paymentsdk.EvlabexTransactionState;
import de.evlabex.paymentsdk.EvlabexTransactionType;
import de.evlabex.paymentsdk.models.Address;
import de.evlabex.paymentsdk.models.CustomerData;
import de.evlabex.paymentsdk.models.Notification;
import de.evlabex.paymentsdk.models.Order;
import de.evlabex.paymentsdk.models.EvlabexCardPayment;
import de.evlabex.paymentsdk.models.EvlabexExtendedCardPayment;

import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.subjects.PublishSubject;

public class EvlabexService {

    protected final Scheduler mIoScheduler;
    protected final EvlabexInitApi mApi;

    protected final EvlabexClient mClient;
    protected final PublishSubject<State> mPendingStatePublisher;
    /**
     * Null until setCardPayment runs, and getEvlabexCardPayment rejects that state. The object is
     * reused across calls, so any field that getEvlabexCardPayment does not rewrite, such as the
     * card bundle or an existing shipping address, keeps its earlier value.
     */
    private EvlabexExtendedCardPayment mCardPayment;

    /**
     * Compared exactly and case-sensitively with the card bundle's brand.
     */
    private static final String UZ_CARD = "uzcard";

    /**
     * Scans every enum constant, comparing getValue() with id. An id that matches no constant
     * falls back to AUTHORIZATION instead of failing.
     */
    public static EvlabexTransactionType findById(String id) {
        for (EvlabexTransactionType e : EvlabexTransactionType.values())
            if (e.getValue().equals(id)) return e;
        return EvlabexTransactionType.AUTHORIZATION;
    }

    /**
     * checkNotNull rejects null, so once a payment is set it can be replaced but never cleared.
     */
    public void setCardPayment(EvlabexExtendedCardPayment cardPayment) {
        mCardPayment = Preconditions.checkNotNull(cardPayment, "cardPayment");
    }

    protected boolean isEvlabexPaymentProvided() {
        return mCardPayment != null;
    }

    public EvlabexService
            (Scheduler ioScheduler,
             EvlabexInitApi api,
             EvlabexClient evlabexClient) {
        mApi = Preconditions.checkNotNull(api, "api");
        mIoScheduler = Preconditions.checkNotNull(ioScheduler, "ioScheduler");
        mClient = Preconditions.checkNotNull(evlabexClient, "evlabexClient");
        mPendingStatePublisher = PublishSubject.create();
    }

    /**
     * Throws IllegalStateException unless setCardPayment ran first. The returned value is the
     * stored field itself, so the caller and later calls share one object.
     */
    protected EvlabexCardPayment getEvlabexCardPayment(PaymentMeanNoticeResponse.Metadata metadata) {

        if (isEvlabexPaymentProvided() == false) {
            throw new IllegalStateException("setCardPayment() should be called before doing a transaction");
        }

        // Both notifications carry the same callback URL and differ only in the transaction state
        // they cover.
        Notification successNotification = new Notification();
        successNotification.setTransactionState(EvlabexTransactionState.SUCCESS);
        successNotification.setUrl(metadata.getCallbackUrl());

        Notification failedNotification = new Notification();
        failedNotification.setTransactionState(EvlabexTransactionState.FAILED);
        failedNotification.setUrl(metadata.getCallbackUrl());

        List<Notification> notifications = new ArrayList<>();
        notifications.add(successNotification);
        notifications.add(failedNotification);

        // Only an exact "uzcard" brand turns 3-D attempts off. Any other brand turns them on,
        // including "UzCard" with different case. The card bundle and its brand must be non-null,
        // or this line throws.
        if (mCardPayment.getCardBundle().getCardBrand().equals(UZ_CARD)){
            mCardPayment.setAttempt3d(false);
        } else {
            mCardPayment.setAttempt3d(true);
        }
        mCardPayment.setAmount(metadata.getAmount());
        mCardPayment.setCurrency(metadata.getCurrency());
        mCardPayment.setMerchantAccountID(metadata.getMerchantId());
        mCardPayment.setRequestID(metadata.getRequestId());
        mCardPayment.setRequestTimeStamp(metadata.getTimestamp());
        // An unknown transaction type string ends up as AUTHORIZATION through findById.
        mCardPayment.setTransactionType(findById(metadata.getTransactionType()));
        mCardPayment.setNotifications(notifications);
        mCardPayment.setRequestSignature(metadata.getHash());

        // A new account holder replaces the old one on every call, so phone and address never
        // carry over. The order and shipping address are cleared when the metadata leaves them
        // empty.
        CustomerData account = new CustomerData();
        account.setLastName("EXAMPLECO");
        mCardPayment.setAccountHolder(account);

        // The order is either replaced with a new one or set to null, so no detail from an earlier
        // call survives.
        if (!Strings.isEmpty(metadata.getOrderDetail())) {
            Order order = new Order();
            order.setDetail(metadata.getOrderDetail());
            mCardPayment.setOrder(order);
        } else {
            mCardPayment.setOrder(null);
        }

        if (!Strings.isEmpty(metadata.getSourceMsisdn())) {
            mCardPayment.getAccountHolder().setPhone(metadata.getSourceMsisdn());
        }

        // Unlike the account holder, an existing shipping address is kept and only its phone is
        // updated, so its other fields persist between calls. An empty target msisdn removes it
        // entirely.
        if (!Strings.isEmpty(metadata.getTargetMsisdn())) {
            if (mCardPayment.getShippingAddress() == null) {
                CustomerData shippingAddress = new CustomerData();
                shippingAddress.setLastName("EXAMPLECO");
                shippingAddress.setPhone(metadata.getTargetMsisdn());
                mCardPayment.setShippingAddress(shippingAddress);
            } else {
                mCardPayment.getShippingAddress().setPhone(metadata.getTargetMsisdn());
            }
        } else {
            mCardPayment.setShippingAddress(null);
        }

        // The user id is stored as street1 of a new Address on the fresh account holder. An empty
        // id leaves the holder with no address.
        if (!Strings.isEmpty(metadata.getUserId())) {
            Address address = new Address();
            address.setStreet1(metadata.getUserId());
            mCardPayment.getAccountHolder().setAddress(address);
        }

        return mCardPayment;
    }
}
