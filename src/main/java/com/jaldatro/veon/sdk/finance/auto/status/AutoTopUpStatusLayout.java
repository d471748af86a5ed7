/*
 * Shows the auto top-up status as an icon, a headline and an optional second line, chosen from the
 * two State values. The constructor inflates the layout into this view. setState needs the three
 * view fields to be filled first, which the matching _ViewBinding class does, and each call
 * rewrites the text, the icon and the visibility of the second line.
 */
package com.jaldatro.veon.sdk.finance.auto.status;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

public class AutoTopUpStatusLayout extends LinearLayout {
    @BindView(R.id.selfcare_topup_auto_status_image)
    ImageView mStatusImage;
    @BindView(R.id.selfcare_topup_auto_status_text)
    TextView mStatusText;
    @BindView(R.id.selfcare_topup_auto_status_subtext)
    TextView mSubStatusText;

    public AutoTopUpStatusLayout(Context context) {
        super(context);
        buildLayout();
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_status_layout, this);
    }

    /**
     * A null state throws NullPointerException from the enum switch. NOT_ALLOWED shares the
     * default branch, which hides the second line instead of clearing its text, so text from an
     * earlier PENDING call stays behind while hidden.
     */
    public void setState(State state) {
        switch (state) {
            case PENDING:
                mStatusText.setText(R.string.selfcare_topup_auto_status_pending);
                mSubStatusText.setText(R.string.selfcare_topup_auto_status_pending_subtext);
                mStatusImage.setImageResource(R.drawable.ic_refresh);
                mSubStatusText.setVisibility(VISIBLE);
                break;
            case NOT_ALLOWED:
            default:
                mSubStatusText.setVisibility(GONE);
                mStatusText.setText(R.string.selfcare_topup_auto_status_not_available);
                mStatusImage.setImageResource(R.drawable.ic_alert_info);
        }
    }

    public enum State {
        NOT_ALLOWED,
        PENDING
    }
}
