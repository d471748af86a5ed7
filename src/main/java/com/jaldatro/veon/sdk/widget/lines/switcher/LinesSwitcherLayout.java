/*
 * Shows the active subscription line, the first in the list from LinesRepository, as a name with a
 * type icon, plus an arrow hint when a tap leads somewhere. A tap opens a BottomSheetDialog
 * holding a LinesBottomSheet when there is more than one line, or goes straight to the
 * subscription-info screen when arrow mode and line info are both on. The stored lines, the open
 * dialog and one CompositeSubscription are shared by the attach, update, tap and detach paths.
 * Detach dismisses the dialog and clears the subscriptions so that a later attach can reuse the
 * holder.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solrevik.button.AppAttributes;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LinesSwitcherLayout extends LinearLayout {

    LinesRepository linesPresenter;

    @BindView(R.id.widget_lines_switcher_msisdn)
    TextView mActiveLine;

    @BindView(R.id.widget_lines_switcher_image)
    AppCompatImageView mActiveImage;

    IdentityRepository identityManager;

    /**
     * Cleared on detach rather than unsubscribed, so the same holder accepts new subscriptions
     * after a re-attach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last dialog opened; it is kept after dismissal and dismissed again on updates and on
     * detach.
     */
    private BottomSheetDialog bottomSheet;
    private boolean showArrow;
    private boolean lineInfoAvailable;
    /**
     * The XML default is true, but without an AttributeSet this stays false, so line info is then
     * never available.
     */
    private boolean clickable;

    private final List<SubscriptionLine> lines = new ArrayList<>();

    public LinesSwitcherLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public LinesSwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public LinesSwitcherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        LayoutUtils.inflateInto(R.layout.widget_lines_switcher_layout, this);

        if (attributeSet != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attributeSet, AppAttributes.StyleableAttrs.LinesSwitcherLayout, 0, 0);
            try {
                // Index 0 is showArrow with default false; index 1 is clickable with default true.
                showArrow = typedArray.getBoolean(0, false);
                clickable = typedArray.getBoolean(1, true);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Injection runs on every attach, before identityManager and linesPresenter are read
            // below.
            VeonDagger.getInstance(getContext()).get(DashboardComponent.class).inject(this);

            // Set before the subscriptions so that showLines and openLineSheet see this attach's
            // value.
            lineInfoAvailable = FeatureSet.of(identityManager.getIdentity().getOpco()).isLineInfoEnabled() && clickable;

            subscriptions.add(linesPresenter.getLines()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showLines)
            );

            // throttleFirst lets the first tap in each 500 ms window through and drops the rest,
            // so a double tap opens one sheet.
            subscriptions.add(RxView.clicks(mActiveLine)
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(unused -> openLineSheet())
            );
        }
    }

    private void showLines(List<SubscriptionLine> lines) {
        if (lines != null && !lines.isEmpty()) {
            // Zero means no end drawable. For example, showArrow true with one line and line info
            // available gives the right arrow, showArrow false with three lines gives the
            // drop-down, and showArrow false with one line gives none.
            int imageRes = 0;

            if (showArrow) {
                if (lineInfoAvailable || lines.size() > 1) {
                    imageRes = R.drawable.ic_arrow_right;
                }
            } else {
                if (lines.size() > 1) {
                    imageRes = R.drawable.ic_arrow_drop_down;
                }
            }

            mActiveLine.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);

            this.lines.clear();
            this.lines.addAll(lines);

            final SubscriptionLine line = lines.get(0);
            mActiveLine.setText(line.getName());
            mActiveImage.setImageResource(LineIcons.getIcon(line.getType()));

            // An open sheet lists the old lines, so any update closes it.
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
        } else {
            // On null or empty input the header keeps its previous name, icon and arrow; only the
            // stored lines are dropped.
            this.lines.clear();

            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
        }
    }

    private void openLineSheet() {
        // With zero or one line no sheet opens; the tap then goes straight to the info screen if
        // arrow mode and line info are both on, and otherwise nothing happens.
        if (lines.size() > 1) {
            final LinesBottomSheet sheet = new LinesBottomSheet(getContext(), lineInfoAvailable);
            final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            this.bottomSheet = dialog;
            bottomSheet.setContentView(sheet);
            bottomSheet.show();

            // The dismissal subscription goes into the layout's holder and is removed when this
            // dialog closes, or cleared when this view detaches.
            final Subscription dismissSubscription = sheet.getDismisses().subscribe(unused -> dialog.dismiss());
            this.subscriptions.add(dismissSubscription);
            dialog.setOnDismissListener(d -> subscriptions.remove(dismissSubscription));
        } else if (showArrow && lineInfoAvailable) {
            VeonActivity.openSubscriptionInfo(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes any open sheet, then clear ends every subscription, including a sheet's dismiss
        // subscription, and keeps the holder usable for the next attach.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        subscriptions.clear();
    }
}
