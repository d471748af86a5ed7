/*
 * A two-step confirmation view for deactivating a service. The caller must hand it an OrderDetails
 * through setModel before it is attached. On attach, showConflicts picks the starting step. If the
 * order has conflicts, it lists each one and shows Next. Otherwise it goes straight to the confirm
 * step. A click on Next switches to that same confirm step. The Next click subscription lives from
 * attach to detach. The ConfirmDialogEvents observables let the owning dialog react to the cancel
 * and confirm buttons.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.deactivate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.R2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.ServiceDescription;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class DeactivateServiceLayout extends LinearLayout implements ConfirmDialogEvents {

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_tooltip)
    TextView mTooltip;

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_conflicts_wrapper)
    View mConflictsWrapper;

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_cancel)
    View mCancel;

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_confirm)
    View mConfirm;

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_next)
    View mNext;

    @BindView(R2.id.selfcare_subscriptions_services_deactivate_conflicts_list)
    LinearLayout mConflictList;

    @BindDimen(R2.dimen.padding_8dp)
    int mConflictPadding;

    /**
     * Stays null until setModel is called, and onAttachedToWindow depends on it being set by then.
     */
    private OrderDetails model;

    /**
     * Holds the Next-button subscription so that onDetachedFromWindow can release it; every attach
     * replaces it with a new one.
     */
    private Subscription clickSubscription;

    public DeactivateServiceLayout(Context context) {
        super(context);

        inflateLayout();
    }

    private void inflateLayout() {
        // The layout is inflated directly into this LinearLayout, so its children stack vertically
        // under the orientation set next.
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_services_deactivate_layout, this);
        setOrientation(VERTICAL);
    }

    public void setModel(OrderDetails model) {
        this.model = model;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Checked before showConflicts, which calls getConflicts on the model right away.
        Preconditions.checkNotBlank(model, "init() must be called before display the layout. Order ");

        showConflicts();

        // "Next" leaves the conflicts step and shows the confirmation step
        clickSubscription = RxView.clicks(mNext).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mConflictsWrapper.setVisibility(GONE);
                mNext.setVisibility(GONE);
                mTooltip.setText(getContext().getString(R.string.selfcare_subscriptios_services_deactivate_confirm_tooltip));
                mConfirm.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the Next listener taken on attach, so a detached view does not keep reacting to
        // clicks.
        RxUtils.unsubscribe(clickSubscription);
    }

    private void showConflicts() {
        // No conflicts means the intermediate step is skipped: the view opens on Confirm with the
        // confirm tooltip, the same state a Next click produces.
        if (model.getConflicts().isEmpty()) {
            mConflictsWrapper.setVisibility(GONE);
            mNext.setVisibility(GONE);
            mConfirm.setVisibility(VISIBLE);
            mTooltip.setText(getContext().getString(R.string.selfcare_subscriptios_services_deactivate_confirm_tooltip));
        } else {
            // showConflicts runs on every attach, so old rows are cleared first; without this,
            // detaching and re-attaching would list each conflict twice.
            mConflictList.removeAllViews();
            mConflictsWrapper.setVisibility(VISIBLE);
            mNext.setVisibility(VISIBLE);
            mConfirm.setVisibility(GONE);
            mTooltip.setText(getContext().getString(R.string.selfcare_subscriptions_services_deactivate_next_tooltip));

            // Adds one full-width TextView per conflict, with its description parsed from HTML.
            // For example, two conflicts give two rows, each padded top and bottom by
            // mConflictPadding.
            for (ServiceDescription serviceOption : model.getConflicts()) {
                TextView item = new TextView(getContext());
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                item.setPadding(0, mConflictPadding, 0, mConflictPadding);
                item.setLayoutParams(itemLayoutParams);
                item.setText(HtmlUtils.fromHtml(serviceOption.getDescription()));

                mConflictList.addView(item);
            }
        }
    }

    @Override
    public Observable<Void> getDismiss() {
        // Dismiss and No both come from the cancel button, so closing the dialog and declining are
        // the same user action here.
        return RxView.clicks(mCancel);
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mCancel);
    }

    @Override
    public Observable<Void> getYes() {
        // Confirm is only visible in the confirm step, so these clicks can only come after the
        // conflicts step has been passed or skipped.
        return RxView.clicks(mConfirm);
    }
}
