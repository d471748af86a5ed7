/*
 * Holds the receipt contact settings as BehaviorSubjects, so observers get the latest value as
 * soon as they subscribe. Email and MSISDN each have a transient value for edits and a final
 * value. commit copies the transient value of the chosen kind into its final subject, and
 * resetTransient copies both finals back to discard edits. The preference subject starts at
 * NO_PREFERENCE.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import com.jaldatro.common.logging.Logger;

public class ReceiptPreferenceProvider
{
    /**
     * These subjects start empty. BehaviorSubject.getValue() returns null until something is set,
     * and commit or resetTransient then pass that null on.
     */
    private final BehaviorSubject<String> mEmailTransientSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> mMsisdnTransientSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> mEmailFinalSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> mMsisdnFinalSubject = BehaviorSubject.create();
    private final BehaviorSubject<ReceiptPreference> mReceiptPreferenceSubject = BehaviorSubject.create();

    public ReceiptPreferenceProvider()
    {
        clearPreference();
    }

    public Observable<String> getFinalEmail()
    {
        return mEmailFinalSubject;
    }

    public void setFinalEmail(String email)
    {
        mEmailFinalSubject.onNext(email);
    }

    public Observable<String> getFinalMsisdn()
    {
        return mMsisdnFinalSubject;
    }

    public void setFinalMsisdn(String msisdn)
    {
        mMsisdnFinalSubject.onNext(msisdn);
    }

    public Observable<String> getTransientEmail()
    {
        return mEmailTransientSubject;
    }

    public void setTransientEmail(String email)
    {
        mEmailTransientSubject.onNext(email);
    }

    public Observable<String> getTransientMsisdn()
    {
        return mMsisdnTransientSubject;
    }

    public void setTransientMsisdn(String msisdn)
    {
        mMsisdnTransientSubject.onNext(msisdn);
    }

    public Observable<ReceiptPreference> getReceiptPreference()
    {
        return mReceiptPreferenceSubject;
    }

    public void setReceiptValuePreference(ReceiptPreference preference)
    {
        mReceiptPreferenceSubject.onNext(preference);
    }

    public void clearPreference()
    {
        mReceiptPreferenceSubject.onNext(ReceiptPreference.NO_PREFERENCE);
    }

    /**
     * preference must not be null: it is emitted first, and the switch on a null enum then throws
     * NullPointerException. For NO_PREFERENCE the subject receives NO_PREFERENCE twice, once here
     * and once from clearPreference.
     */
    public void commit(ReceiptPreference preference)
    {
        mReceiptPreferenceSubject.onNext(preference);

        switch(preference)
        {
            case EMAIL:
            {
                mEmailFinalSubject.onNext(mEmailTransientSubject.getValue());
            }
            break;

            case MSISDN:
            {
                mMsisdnFinalSubject.onNext(mMsisdnTransientSubject.getValue());
            }
            break;

            case NO_PREFERENCE:
            {
                clearPreference();
            }
            break;

            default:
            {
                Logger.d("unknown preference, should NOT happen");
            }
        }
    }

    /**
     * Discards unsaved edits. If no final value was ever set, both transient subjects receive
     * null.
     */
    public void resetTransient()
    {
        mEmailTransientSubject.onNext(mEmailFinalSubject.getValue());
        mMsisdnTransientSubject.onNext(mMsisdnFinalSubject.getValue());
    }
}
