/*
 * Renders SIM line details from a SimInfo as a vertical list of title/value rows in up to three
 * sections: the line (number, activation date, billing account), the main SIM and the paired SIM.
 * bind first clears the old rows and works out which sections hold any non-blank value. It then
 * adds rows in order and inserts a divider only between sections that both show something. addItem
 * skips blank values and addDivider draws a thin full-width rule; both use pixel sizes bound from
 * resources in init.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.jaldatro.veon.R;

public class MobileInfoLayout extends LinearLayout {

    /**
     * Paired SIM rows reuse the expiration date and PUK titles; only the second PUK has its own
     * title.
     */
    private static final int TITLE_MSISDN = R.string.selfcare_line_info_title_msisdn;
    private static final int TITLE_ACTIVATION_DATE = R.string.selfcare_line_info_title_activation_date;
    private static final int TITLE_BILLING_ACCOUNT = R.string.selfcare_line_info_title_billing_account;
    private static final int TITLE_SIM_MAIN = R.string.selfcare_line_info_title_sim_main;
    private static final int TITLE_EXPIRATION_DATE = R.string.selfcare_line_info_title_expiration_date;
    private static final int TITLE_PUK = R.string.selfcare_line_info_title_puk;
    private static final int TITLE_SIM_PAIR = R.string.selfcare_line_info_title_sim_pair;
    private static final int TITLE_PUK_TWO = R.string.selfcare_line_info_title_puk_two;


    /**
     * Pixel sizes from dimension resources, set by ButterKnife.bind in init and left at 0 in the
     * layout editor.
     */
    @BindDimen(R.dimen.padding_16dp)
    int mPadding;

    @BindDimen(R.dimen.height_1dp)
    int mDividerHeight;

    /**
     * All three constructors share init, so a view inflated from XML and one created in code get
     * the same padding and orientation.
     */
    public MobileInfoLayout(Context context) {
        super(context);
        init();
    }

    public MobileInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Binding has to come first so that setPadding sees the resolved mPadding.
     */
    private void init() {
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setPadding(mPadding, mPadding, mPadding, mPadding);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bind(SimInfo mobileInfo) {
        Preconditions.checkNotBlank(mobileInfo, "mobileInfo");

        // Clearing first means a repeated bind replaces the rows rather than appending a second
        // copy.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A section counts as present if any of its fields is non-blank, which matches whether
        // addItem will add at least one of its rows.
        boolean firstItemSection =
                !(Strings.isBlank(mobileInfo.getMsisdn()) &&
                        Strings.isBlank(mobileInfo.getPlanActivationDate()) &&
                        Strings.isBlank(mobileInfo.getBillingAccount()));

        boolean secondItemSection =
                !(Strings.isBlank(mobileInfo.getSimType()) &&
                        Strings.isBlank(mobileInfo.getSimExpirationDate()) &&
                        Strings.isBlank(mobileInfo.getPuk()));

        boolean thirdItemSection =
                !(Strings.isBlank(mobileInfo.getPairSimType()) &&
                        Strings.isBlank(mobileInfo.getPairSimExpirationDate()) &&
                        Strings.isBlank(mobileInfo.getPairPuk()) &&
                        Strings.isBlank(mobileInfo.getPairPuk2()));

        addItem(TITLE_MSISDN, mobileInfo.getMsisdn(), true, inflater);
        addItem(TITLE_ACTIVATION_DATE, mobileInfo.getPlanActivationDate(), inflater);
        addItem(TITLE_BILLING_ACCOUNT, mobileInfo.getBillingAccount(), inflater);

        // Dividers only separate sections that have something to show
        if (firstItemSection && secondItemSection) {
            addDivider(inflater);
        }

        addItem(TITLE_SIM_MAIN, mobileInfo.getSimType(), true, inflater);
        addItem(TITLE_EXPIRATION_DATE, mobileInfo.getSimExpirationDate(), inflater);
        addItem(TITLE_PUK, mobileInfo.getPuk(), inflater);

        // The second divider goes above the paired section if anything at all is shown before it.
        // With only the number and the paired PUK filled, the rows are number, one divider, PUK.
        // With only line and main SIM filled, there is one divider between them. With nothing
        // filled, there are no views.
        if ((firstItemSection || secondItemSection) && thirdItemSection) {
            addDivider(inflater);
        }

        addItem(TITLE_SIM_PAIR, mobileInfo.getPairSimType(), true, inflater);
        addItem(TITLE_EXPIRATION_DATE, mobileInfo.getPairSimExpirationDate(), inflater);
        addItem(TITLE_PUK, mobileInfo.getPairPuk(), inflater);
        addItem(TITLE_PUK_TWO, mobileInfo.getPairPuk2(), inflater);
    }

    /**
     * Blank values produce no row; the row is inflated without a parent, so when added it takes
     * the vertical LinearLayout defaults of full width and wrapped height, and type true selects
     * the bold heading style used for the first row of each section.
     */
    @SuppressLint("InflateParams")
    private void addItem(int titleRes, String value, boolean type, LayoutInflater inflater) {

        View result;

        if (Strings.isBlank(value)) {
            result = null;
        } else {
            result = inflater.inflate(R.layout.selfcare_subscriptions_info_layout_item, null);
        }

        if (result != null) {
            TextView title = (TextView) result.findViewById(R.id.selfcare_subscriptions_info_layout_item_title);
            TextView valueRes = (TextView) result.findViewById(R.id.selfcare_subscriptions_info_layout_item_text);

            TextViewCompat.setTextAppearance(title, type ? R.style.Veon_Text_Medium_14sp_Bold : R.style.Veon_Text_Light_14sp);
            title.setText(titleRes);
            valueRes.setText(value);

            addView(result);
        }
    }

    private void addItem(int titleRes, String value, LayoutInflater inflater) {
        addItem(titleRes, value, false, inflater);
    }

    /**
     * The divider is full width and mDividerHeight tall, with mPadding above and below it, e.g.
     * 2px tall with 32px margins at density 2.
     */
    @SuppressLint("InflateParams")
    private void addDivider(LayoutInflater inflater) {
        View subscriptionDivider = inflater.inflate(R.layout.widget_divider, null);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mDividerHeight);
        layoutParams.setMargins(0, mPadding, 0, mPadding);
        subscriptionDivider.setLayoutParams(layoutParams);
        addView(subscriptionDivider);
    }


}
