/*
 * Binds one subscribed service row. bindService fills the title, description, bundles, price and
 * status through ServiceItemBinder.bindItem, then sets or hides the validity text, subscribes to
 * row taps and shows or hides the family-plan count. The tap subscription follows window
 * attachment: detaching ends it, and re-attaching rebinds the last item when that subscription has
 * ended, which restores tap handling. Taps act on the service status: effective services open
 * their details screen, forthcoming and receding ones show a pending-service dialog, and other
 * statuses do nothing.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import com.jaldatro.veon.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ServiceItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferPriceFormatter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.PendingServiceDialog;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

final class ServiceItemViewHolder extends BindingViewHolder {

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_title)
    TextView mTitle;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_status)
    TextView mServiceStatus;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_description)
    TextView mDescription;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_bundles)
    LinearLayout mBundles;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_price)
    TextView mPrice;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_family_divider)
    View mFamilyPlanDivider;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_family)
    TextView mFamilyPlan;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_item_validity)
    TextView mValidity;

    /**
     * The current row-tap subscription. Each bindService replaces it, and a detach ends it.
     */
    private Subscription subscription;
    /**
     * The last item passed to bindService, reused when the row is attached again.
     */
    private ServiceItem boundItem;
    private final Context context;

    ServiceItemViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Re-attached without a new bind: restore the click subscription.
                if (boundItem != null && subscription != null && subscription.isUnsubscribed()) {
                    bindService(boundItem);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Ends tap handling while the row is detached from the window.
                RxUtils.unsubscribe(subscription);
            }
        });
        context = itemView.getContext();
    }

    @Override
    public void bind(Object item) {
        bindService((ServiceItem) item);
    }

    public void bindService(ServiceItem item) {
        final ServiceItem vmServiceItem = Preconditions.checkNotBlank(item, "service");
        boundItem = vmServiceItem;
        final SubscriptionService service = vmServiceItem.getSubscriptionService();
        // The click callback captures this local context.
        final Context context = itemView.getContext();
        ServiceItemBinder.bindItem(context,
                mTitle, service.getName(),
                mDescription, service.getShortDescription(),
                mBundles, service.getBundles(),
                mPrice, service.getPrice(),
                mServiceStatus, service.getStatus(),
                service.getProductType(),
                null);
        // A null validity string hides the line entirely rather than showing an empty label.
        String str = OfferPriceFormatter.formatValidity(context, service.getValidFor());
        if (str != null) {
            mValidity.setText(str);
            mValidity.setVisibility(View.VISIBLE);
        } else {
            mValidity.setVisibility(View.GONE);
        }
        subscription = RxView.clicks(itemView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The status is read when the tap happens, from the service captured at bind time.
                switch (service.getStatus()) {
                    case EFFECTIVE:
                        FlowNavigator.goTo(itemView.getContext(), new ServiceDetailsKey(service.getServiceId(), false));
                        break;
                    case FORTHCOMING:
                    case RECEDING:
                        DialogHelper.showConfirmDialog(context, new PendingServiceDialog(context));
                        break;
                    default:
                        // no-op
                }
            }
        });

        // Runs on every bind, so a rebind clears the family line left over from a previous item
        // that had one.
        bindFamilyPlan(service.getFamilyPlan());
    }

    private void bindFamilyPlan(FamilyGroup familyGroup) {
        // A missing family group hides both the text and its divider.
        if (familyGroup == null) {
            mFamilyPlan.setVisibility(View.GONE);
            mFamilyPlanDivider.setVisibility(View.GONE);
            return;
        }

        // The member count shows only when there is no parent number; for example, 3 members and a
        // maximum of 5 give "3/5". Otherwise the text is cleared but the line and divider stay
        // visible.
        if (familyGroup.getParentMsisdn() == null) {
            String memberText = String.format(Locale.getDefault(), "%d/%d"
                    , familyGroup.getMembers().size()
                    , familyGroup.getMaxMembers());
            mFamilyPlan.setText(memberText);
        } else {
            mFamilyPlan.setText(null);
        }
        mFamilyPlan.setVisibility(View.VISIBLE);
        mFamilyPlanDivider.setVisibility(View.VISIBLE);
    }
}
