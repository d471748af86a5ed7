/*
 * Builds, in code, a vertical list of title/value rows that describes a home internet line from a
 * LineDetails object. The constructor sizes and pads the container. bind then walks the contact
 * fields, a divider, the billing fields and, when present, the address fields, and hands each one
 * to addItem, which drops blank values so only filled fields get a row. The padding and divider
 * sizes come from resource binding in init, so they must be set before any row or divider is laid
 * out.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.solvarel.common.Strings;
import com.solvarel.veon.common.lines.model.LineDetails;
import com.jaldatro.veon.R;

public class HomeInternetInfoLayout extends LinearLayout {

    /**
     * Title string resources for each row: the first six cover contact and billing fields, the
     * rest the postal address.
     */
    private static final int TITLE_FULL_NAME = R.string.selfcare_subscriptions_home_internet_info_full_name;
    private static final int TITLE_NICK_NAME = R.string.selfcare_subscriptions_home_internet_info_nick_name;
    private static final int TITLE_PHONE_NUMBER = R.string.selfcare_subscriptions_home_internet_info_phone_number;
    private static final int TITLE_EMAIL = R.string.selfcare_subscriptions_home_internet_info_email;
    private static final int TITLE_BILLING_ACCOUNT = R.string.selfcare_subscriptions_home_internet_info_billing_account;
    private static final int TITLE_ACTIVATION_DATE = R.string.selfcare_subscriptions_home_internet_info_plan_activation_date;

    private static final int TITLE_REGION = R.string.selfcare_subscriptions_home_internet_info_region;
    private static final int TITLE_DISTRICT = R.string.selfcare_subscriptions_home_internet_info_district;
    private static final int TITLE_CITY = R.string.selfcare_subscriptions_home_internet_info_city;
    private static final int TITLE_STREET = R.string.selfcare_subscriptions_home_internet_info_street;
    private static final int TITLE_BUILDING = R.string.selfcare_subscriptions_home_internet_info_building;
    private static final int TITLE_ADDITIONAL = R.string.selfcare_subscriptions_home_internet_info_additional;
    private static final int TITLE_ZIP = R.string.selfcare_subscriptions_home_internet_info_zip;

    /**
     * Pixel sizes resolved from dimension resources; they stay 0 until ButterKnife.bind runs.
     */
    @BindDimen(R.dimen.height_1dp)
    int mDividerHeight;

    @BindDimen(R.dimen.padding_16dp)
    int mDividerPadding;

    public HomeInternetInfoLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Binding must run before setPadding reads mDividerPadding; in the layout editor binding is
     * skipped, so the padding there is 0.
     */
    private void init() {
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }

        // The same 16dp value pads all four sides, e.g. 32px each at a density of 2.
        setPadding(mDividerPadding, mDividerPadding, mDividerPadding, mDividerPadding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rows are appended in call order, so the sequence here is the on-screen order; full name and
     * billing account are passed type true, which gives them the bold heading style that starts
     * each group.
     */
    public void bind(LineDetails homeInternetInfo) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        addItem(TITLE_FULL_NAME, homeInternetInfo.getFullName(), true, inflater);
        addItem(TITLE_NICK_NAME, homeInternetInfo.getNickName(), inflater);
        addItem(TITLE_PHONE_NUMBER, homeInternetInfo.getPhoneNumber(), inflater);
        addItem(TITLE_EMAIL, homeInternetInfo.getEmail(), inflater);

        // Unlike the rows, the divider does not depend on any value.
        addDivider(inflater);

        addItem(TITLE_BILLING_ACCOUNT, homeInternetInfo.getBillingAccount(), true, inflater);
        addItem(TITLE_ACTIVATION_DATE, homeInternetInfo.getPlanActivationDate(), inflater);

        LineDetails.Address address = homeInternetInfo.getAddress();

        // With no address object all seven address rows are skipped; with one, each blank part is
        // still dropped on its own by addItem.
        if (address != null) {
            addItem(TITLE_REGION, address.getRegion(), inflater);
            addItem(TITLE_DISTRICT, address.getDistrict(), inflater);
            addItem(TITLE_CITY, address.getCity(), inflater);
            addItem(TITLE_STREET, address.getStreet(), inflater);
            addItem(TITLE_BUILDING, address.getBuilding(), inflater);
            addItem(TITLE_ADDITIONAL, address.getAdditional(), inflater);
            addItem(TITLE_ZIP, address.getZip(), inflater);
        }
    }

    /**
     * A blank value returns without inflating anything, so empty fields leave no gap; the row is
     * inflated without a parent, so when it is added the vertical LinearLayout gives it default
     * params of full width and wrapped height.
     */
    @SuppressLint("InflateParams")
    private void addItem(int titleRes, String value, boolean type, LayoutInflater inflater){

        View result;

        if (Strings.isBlank(value)) {
            result = null;
        } else {
            result = inflater.inflate(R.layout.selfcare_subscriptions_info_layout_item, null);
        }

        if (result != null) {
            TextView title = (TextView) result.findViewById(R.id.selfcare_subscriptions_info_layout_item_title);
            TextView valueRes = (TextView) result.findViewById(R.id.selfcare_subscriptions_info_layout_item_text);

            // type picks the title style: true gives bold medium 14sp, false gives light 14sp.
            TextViewCompat.setTextAppearance(title, type ? R.style.Veon_Text_Medium_14sp_Bold : R.style.Veon_Text_Light_14sp);
            title.setText(titleRes);
            valueRes.setText(value);

            addView(result);
        }
    }

    /**
     * Plain, non-heading row with the light title style.
     */
    private void addItem(int titleRes, String value, LayoutInflater inflater){
        addItem(titleRes, value, false, inflater);
    }

    /**
     * Inflating with this as parent but not attaching lets the inflater build params, which are
     * then replaced with full width, mDividerHeight tall and mDividerPadding above and below, e.g.
     * 2px tall with 32px margins at density 2.
     */
    @SuppressLint("InflateParams")
    private void addDivider(LayoutInflater inflater) {
        View subscriptionDivider = inflater.inflate(R.layout.widget_divider, this, false);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mDividerHeight
        );
        layoutParams.setMargins(0, mDividerPadding, 0, mDividerPadding);
        subscriptionDivider.setLayoutParams(layoutParams);
        addView(subscriptionDivider);
    }
}
