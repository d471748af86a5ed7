/*
 * Dialog content that asks the user to confirm a removal, with different wording for an owner
 * removing a member and for a member leaving a plan. showConfirmation must run before the dialog
 * is shown, because it stores the raw msisdn that getYesWithPayload emits on each Remove tap and
 * fills in the texts. Cancel feeds getDismiss and getNo, and Remove feeds getYes and
 * getYesWithPayload.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class RemovalConfirmationLayout extends LinearLayout implements ConfirmDialogEvents {
    @BindView(R.id.selfcare_family_removal_confirmation_title) TextView mFamilyRemovalTitle;
    @BindView(R.id.selfcare_family_removal_confirmation_description) TextView mFamilyRemovalDescription;

    @BindView(R.id.selfcare_family_removal_confirmation_cancel) View mCancel;
    @BindView(R.id.selfcare_family_removal_confirmation_remove) View mRemove;
    /**
     * Stored with any "tel:" prefix kept; null until the first showConfirmation.
     */
    private String msisdnToRemove;

    public RemovalConfirmationLayout(Context context) {
        super(context);
        initLayout();
    }
    
    private void initLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_family_removal_confirmation_layout, this);
        setOrientation(LinearLayout.VERTICAL);
    }
    
    public void showConfirmation(String msisdn, boolean isParent) {
        msisdnToRemove = Preconditions.checkNotBlank(msisdn, "msisdnToRemove");
        Context context = getContext();
        // For display only: "tel:+4412345" is shown as "+4412345", four characters shorter, while
        // msisdnToRemove keeps the full value.
        msisdn = msisdn.contains("tel:") ? msisdn.substring("tel:".length()) : msisdn;
        // Only the owner variant puts the number in the title; the member variant uses fixed
        // strings.
        if (isParent) {
            String title = context.getString(R.string.selfcare_family_removal_parent_title, msisdn);
            mFamilyRemovalTitle.setText(title);
            String description = context.getString(R.string.selfcare_family_removal_parent_description);
            mFamilyRemovalDescription.setText(description);
        } else {
            String title = context.getString(R.string.selfcare_family_removal_child_title);
            mFamilyRemovalTitle.setText(title);
            String description = context.getString(R.string.selfcare_family_removal_child_description);
            mFamilyRemovalDescription.setText(description);
        }
    }

    @Override
    public Observable<Void> getDismiss() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mCancel);
    }

    @Override
    public Observable<Void> getNo() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mCancel);
    }

    @Override
    public Observable<Void> getYes() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mRemove);
    }
    
    public Observable<String> getYesWithPayload() {
        // The msisdn is read at tap time, so a later showConfirmation changes what an existing
        // subscription emits.
        return com.jakewharton.rxbinding.view.RxView.clicks(mRemove).map(noop -> com.jaldatro.veon.sdk.selfcare.family.RemovalConfirmationLayout.this.msisdnToRemove);
    }
}
