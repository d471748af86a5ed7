/*
 * Builds a vertical action sheet for one payment option, with make-preferred, remove and cancel
 * controls taken from an inflated layout. Clicks on the two action rows are turned into
 * PaymentOptionActions values, and cancel clicks become dismiss events. Rows disabled by the flags
 * are hidden with GONE, so they emit nothing.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import static com.jaldatro.veon.sdk.widget.LayoutUtils.inflateInto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.SelectionEvents;

import rx.Observable;
import rx.functions.Func1;

public class PaymentOptionActionsSheet extends LinearLayout implements SelectionEvents<PaymentOptionActions> {

    @BindView(R.id.finance_paymentmeans_item_make_preffered)
    TextView mFinancePaymentmeansItemMakePreffered;
    @BindView(R.id.finance_paymentmeans_item_remove)
    TextView mFinancePaymentmeansItemRemove;
    @BindView(R.id.finance_paymentmeans_sheet_cancel)
    Button mFinancePaymentmeansSheetCancel;
    /**
     * Field initializers run after super() and before each constructor body, so these defaults are
     * already set when buildLayout reads them.
     */
    private boolean mShowDelete = true;
    private boolean mShowActivate = true;


    public PaymentOptionActionsSheet(Context context) {
        super(context);
        buildLayout();
    }

    public PaymentOptionActionsSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public PaymentOptionActionsSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    /**
     * Sets the flags before buildLayout, so the visibility applied during layout follows them;
     * every other constructor shows both rows.
     */
    public PaymentOptionActionsSheet(Context context, boolean showActivate, boolean showDelete) {
        super(context);
        mShowActivate = showActivate;
        mShowDelete = showDelete;
        buildLayout();
    }

    @Override
    public Observable<Void> getDismisses() {
        return RxView.clicks(mFinancePaymentmeansSheetCancel);
    }

    @Override
    public Observable<PaymentOptionActions> getSelectedItems() {
        // Each click on the make-preferred row emits MAKE_PREFERRED and each click on the remove
        // row emits REMOVE, merged into one stream in click order.
        return Observable.merge(
                RxView.clicks(mFinancePaymentmeansItemMakePreffered).map(getFunc(PaymentOptionActions.MAKE_PREFERRED)),
                RxView.clicks(mFinancePaymentmeansItemRemove).map(getFunc(PaymentOptionActions.REMOVE))
        );
    }

    /**
     * Returns a function that ignores the Void click value and always yields the given action.
     */
    private static Func1<Void, PaymentOptionActions> getFunc(final PaymentOptionActions payload){
       return new Func1<Void, PaymentOptionActions>() {
            @Override
            public PaymentOptionActions call(Void aVoid) {
                return payload;
            }
        };
    }



    private void buildLayout() {
        setOrientation(VERTICAL);
        inflateInto(R.layout.finance_paymentmeans_action_sheete, this);
        mFinancePaymentmeansItemMakePreffered.setVisibility(mShowActivate ? VISIBLE : GONE);
        mFinancePaymentmeansItemRemove.setVisibility(mShowDelete ? VISIBLE : GONE);
    }
}
