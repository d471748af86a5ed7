/*
 * Builds the body of a line-picker sheet: a header for the current line, a list of lines, an
 * optional line-info entry and a cancel control. On each attach the view passes itself to
 * LinesPresenter.bind and exposes tap streams plus subscribing functions that update the header
 * and the list. The presenter binding and the line-info subscription share one
 * CompositeSubscription, created on attach and released on detach. A line-info tap opens the
 * subscription-info screen with a click analytics event, and it also reaches getDismisses so the
 * host can close the sheet.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesPresenter;
import com.solvarel.veon.common.lines.LinesView;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Only a (Context, boolean) constructor exists, so the lint check for the standard view
 * constructors is silenced and the view is built in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class LinesBottomSheet extends LinearLayout implements LinesView, SelectionEvents<SubscriptionLine> {

    /**
     * Must be set before the first attach, since subscribeToPresenter binds to it there.
     */
    LinesPresenter presenter;

    @BindView(R.id.widget_lines_bottom_sheet_active_line)
    TextView mActiveLine;

    @BindView(R.id.widget_lines_bottom_sheet_active_line_image)
    AppCompatImageView mActiveImage;

    @BindView(R.id.widget_lines_bottom_sheet_line_info)
    View mLineInfo;

    @BindView(R.id.widget_lines_bottom_sheet_lines)
    RecyclerView mLines;

    @BindView(R.id.widget_lines_bottom_sheet_cancel)
    View mCancel;

    IdentityRepository identityManager;

    private final LinesSwitcherAdapter adapter = new LinesSwitcherAdapter();
    /**
     * Caller's switch for the line-info entry; the entry shows only when both this flag and the
     * identity's feature set allow it.
     */
    private final boolean lineInfoEnabled;
    /**
     * Null until the first attach, then replaced on each attach by subscribeToPresenter.
     */
    private CompositeSubscription subscriptions;
    /**
     * One shared stream of line-info clicks, so the dismiss stream and the info action both see
     * each tap through the view's single click listener.
     */
    private Observable<Void> lineInfoClicks;

    public LinesBottomSheet(Context context, boolean lineInfoEnabled) {
        super(context);
        this.lineInfoEnabled = lineInfoEnabled;
        init(context);
    }

    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.widget_lines_bottom_sheet, this);

        // Edit-mode previews skip injection, so presenter and identityManager stay null there;
        // onAttachedToWindow repeats the same check for that reason.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(DashboardComponent.class).inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setOrientation(LinearLayout.VERTICAL);

        if (!isInEditMode()) {
            // Must come before the line-info subscription below, because it creates the composite
            // that subscription joins, and that composite is still null on the first attach.
            subscribeToPresenter();

            mLines.setLayoutManager(new LinearLayoutManager(getContext()));
            mLines.setAdapter(adapter);

            if (FeatureSet.of(identityManager.getIdentity().getOpco()).isLineInfoEnabled() && lineInfoEnabled) {
                mLineInfo.setVisibility(View.VISIBLE);

                final ClickEvent clickEvent = new ClickEvent(
                        getResources().getString(R.string.click_selfcare_dashboard_myveon_line_info_id),
                        getResources().getString(R.string.click_selfcare_dashboard_myveon_line_info_name)

                );
                // Each tap passes through the analytics transformer with the click event and then
                // opens the subscription-info screen.
                subscriptions.add(lineInfoClicks()
                                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                                .subscribe(o -> VeonActivity.openSubscriptionInfo(getContext()))
                );
            } else {
                mLineInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the presenter binding and the info subscription together; the next attach builds a
        // fresh composite.
        RxUtils.unsubscribe(subscriptions);
    }

    private void subscribeToPresenter() {
        subscriptions = new CompositeSubscription();
        subscriptions.add(presenter.bind(this));
    }

    @Override
    public Observable<Void> getDismisses() {
        // The line-info tap closes the sheet on the next main-thread turn, so the detach that the
        // dismissal causes does not end the info subscription before it opens the info.
        return Observable.merge(RxView.clicks(mCancel), lineInfoClicks().observeOn(AndroidSchedulers.mainThread()));
    }

    private Observable<Void> lineInfoClicks() {
        // Created on first use and cached, so every caller gets the same shared stream; mLineInfo
        // must already be bound by then.
        if (lineInfoClicks == null) {
            lineInfoClicks = RxView.clicks(mLineInfo).share();
        }
        return lineInfoClicks;
    }

    @Override
    public Observable<SubscriptionLine> getSelectedItems() {
        // Each row index is cast to Integer and looked up in the adapter's current list, so an
        // index past its end throws IndexOutOfBoundsException.
        return RecyclerViewBindings.clicks(mLines).map(ItemAtFunc.create(adapter));
    }

    @Override
    public Func1<Observable<SubscriptionLine>, Subscription> getPrimaryLineAction() {
        // The returned function subscribes a line stream with the main-thread scheduler; each line
        // sets the header name and its type icon.
        return RxTransformers.subscribeWith(line -> {
                    mActiveLine.setText(line.getName());
                    mActiveImage.setImageResource(LineIcons.getIcon(line.getType()));
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<List<SubscriptionLine>>, Subscription> getOtherLinesAction() {
        // Each list emitted replaces the adapter's rows in full.
        return RxTransformers.subscribeWith(lines -> {
                    Logger.log("We have lines");
                    adapter.setLines(lines);
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLinesStateAction() {
        return RxTransformers.subscribeWith(failure -> {
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Observable<SubscriptionLine> getSelectedLine() {
        return RecyclerViewBindings.clicks(mLines).map(ItemAtPositionFunc.create(adapter));
    }
}
