/*
 * Shows a dialog body where the user picks a custom date range and, on OK, pushes it as a new
 * UsagePeriod to UsagePeriodRepository. On attach it injects the repository and wires the From and
 * To rows, the calendar and the OK button. It then takes the first selection the repository emits
 * and uses it to set the allowed bounds and the default range. The From and To rows switch which
 * end the calendar edits through selectingFrom, and the date listener keeps toCalendar within
 * maxPeriod of fromCalendar and never before it. The caller listens to getYes, getNo and
 * getDismiss, and dismiss fires when the selection has no max range.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.solvarel.common.Period;
import com.solvarel.di.VeonDagger;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CustomUsagePeriodAlert extends LinearLayout implements ConfirmDialogEvents {

    @Inject
    UsagePeriodRepository presenter;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_title)
    TextView mTitle;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_subtitle)
    TextView mSubtitle;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_from_layout)
    LinearLayout mFromLayout;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_from_title_text)
    TextView mFromTitleText;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_from_date_text)
    TextView mFromDateText;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_to_layout)
    LinearLayout mToLayout;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_to_title_text)
    TextView mToTitleText;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_to_date_text)
    TextView mToDateText;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_calendar)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_cancel)
    TextView mCancelButtonTextView;
    @BindView(R.id.selfcare_usage_filter_custom_period_alert_ok)
    TextView mOkButtonTextView;

    /**
     * Formats the dates shown in the From and To rows.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Formats both ends into the name of the pushed period, giving "dd.MM.yyyy - dd.MM.yyyy".
     */
    private final SimpleDateFormat dotDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * A PublishSubject, so only subscribers present when the missing-range case fires receive the
     * dismiss.
     */
    private final PublishSubject<Void> dismissSubject = PublishSubject.create();
    /**
     * Start and end of the selected UsagePeriod; they bound the From choice and cap the To choice.
     */
    private final Calendar minCalendar = Calendar.getInstance();
    private final Calendar maxCalendar = Calendar.getInstance();
    /**
     * Bounds handed to the calendar state each time a row is clicked; they are overwritten in
     * place rather than reallocated.
     */
    private final Calendar minSelectable = Calendar.getInstance();
    private final Calendar maxSelectable = Calendar.getInstance();
    /**
     * The chosen range; toCalendar is kept no earlier than fromCalendar and no later than
     * maxEndDate of it.
     */
    private final Calendar fromCalendar = Calendar.getInstance();
    private final Calendar toCalendar = Calendar.getInstance();
    /**
     * True while the calendar edits the From end and false for To; both the date listener and
     * updateSelectionStyle read it.
     */
    private boolean selectingFrom;
    /**
     * Set only once the periods emission arrives, and maxEndDate needs it, so the To row and the
     * date listener depend on that emission having come first.
     */
    private Period maxPeriod;
    /**
     * The first repository emission: its first value is reused as the key when pushing the custom
     * period, and its second supplies the delivery types.
     */
    private Pair2<String, UsagePeriod> selectedPeriod;
    /**
     * Recreated on each attach and unsubscribed on detach; the date listener is not part of it and
     * is replaced on each attach instead.
     */
    private CompositeSubscription subscriptions;

    public CustomUsagePeriodAlert(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Goes back from now by the period's years, months and days, then truncates to midnight. For
     * example, on the 15th with a one-month period it returns the 15th of the previous month at
     * 00:00. The result is the default From date.
     */
    private static Date startDateOf(Period maxPeriod) {
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -maxPeriod.getYears());
        maxDate.add(Calendar.MONTH, -maxPeriod.getMonths());
        maxDate.add(Calendar.DAY_OF_YEAR, -maxPeriod.getDays());

        maxDate.set(Calendar.HOUR_OF_DAY, 0);
        maxDate.set(Calendar.MINUTE, 0);
        maxDate.set(Calendar.SECOND, 0);
        maxDate.set(Calendar.MILLISECOND, 0);

        return maxDate.getTime();
    }

    /**
     * When date falls on today's year and day of year, it returns the current moment, so the To
     * end never lies in the future; for any other day it keeps that day and overwrites its hour,
     * minute, second and millisecond fields.
     */
    private static Date endOfDayOrNow(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(date);

        final Date result;

        // Both YEAR and DAY_OF_YEAR are compared because the day of year alone repeats every year.
        if (now.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            result = now.getTime();
        } else {
            today.set(Calendar.HOUR, 23);
            today.set(Calendar.MINUTE, 59);
            today.set(Calendar.SECOND, 59);
            today.set(Calendar.MILLISECOND, 999);
            result = today.getTime();
        }

        return result;
    }

    /**
     * Adds the period to start minus one day, so start counts as the first day of the range, then
     * moves to 23:59:59.999 and caps at maxBound. Example: starting on the 10th of a 31-day month
     * with a 30-day period adds 29 days and ends on the 8th of the next month; if that lies after
     * maxBound, maxBound's time is returned.
     */
    private static Date maxEndDate(Calendar start, Calendar maxBound, Period maxPeriod) {
        Calendar end = Calendar.getInstance();
        end.setTime(start.getTime());

        end.add(Calendar.YEAR, maxPeriod.getYears());
        end.add(Calendar.MONTH, maxPeriod.getMonths());
        end.add(Calendar.DAY_OF_YEAR, maxPeriod.getDays() - 1);

        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);

        return end.after(maxBound) ? maxBound.getTime() : end.getTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Injection must come before setUpListeners, which subscribes to presenter.
        if (!isInEditMode()) {
            VeonDagger
                    .getInstance(getContext())
                    .get(UsageView.class)
                    .inject(this);

            setUpListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            RxUtils.unsubscribe(subscriptions);
        }
    }

    private void inflateLayout() {
        // Runs from the constructor, so the child views exist before any attach.
        LayoutUtils.inflateInto(R.layout.selfcare_usage_filter_custom_period_alert_layout, this);
    }

    private void setUpListeners() {
        subscriptions = new CompositeSubscription();

        // Selecting From: the calendar is bounded by the period's own start and end and jumps to
        // the current From date.
        subscriptions.add(RxView
                .clicks(mFromLayout)
                .subscribe(view -> {
                    selectingFrom = true;
                    minSelectable.setTime(minCalendar.getTime());
                    maxSelectable.setTime(maxCalendar.getTime());
                    mCalendarView.state().edit()
                            .setMinimumDate(minSelectable)
                            .setMaximumDate(maxSelectable)
                            .commit();
                    mCalendarView.setSelectedDate(fromCalendar.getTime());
                    mCalendarView.setCurrentDate(fromCalendar.getTime());
                    // Re-runs the calendar decorators after the bounds have changed.
                    mCalendarView.invalidateDecorators();

                    updateSelectionStyle();
                })
        );

        subscriptions.add(RxView
                .clicks(mToLayout)
                .subscribe(view -> {
                    selectingFrom = false;
                    // Selecting To: the allowed days run from the From date up to maxEndDate, so
                    // the range can exceed neither maxPeriod nor the period's end.
                    minSelectable.setTime(fromCalendar.getTime());
                    maxSelectable.setTime(maxEndDate(fromCalendar, maxCalendar, maxPeriod));
                    mCalendarView.state().edit()
                            .setMinimumDate(minSelectable)
                            .setMaximumDate(maxSelectable)
                            .commit();
                    mCalendarView.setSelectedDate(toCalendar.getTime());
                    mCalendarView.setCurrentDate(toCalendar.getTime());
                    mCalendarView.invalidateDecorators();

                    updateSelectionStyle();
                })
        );

        mCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (selectingFrom) {
                // On a new From date, To is first clamped down to maxEndDate of it, and then, if
                // From is now after To, To moves up to From's day; with an all-zero period both
                // checks apply and the second one wins.
                fromCalendar.setTime(date.getDate());
                mFromDateText.setText(dateFormat.format(fromCalendar.getTime()));
                Calendar end = Calendar.getInstance();

                end.setTime(maxEndDate(date.getCalendar(), maxCalendar, maxPeriod));

                if (end.before(toCalendar)) {
                    toCalendar.setTime(end.getTime());
                    mToDateText.setText(dateFormat.format(toCalendar.getTime()));
                }

                if (fromCalendar.after(toCalendar)) {
                    toCalendar.setTime(endOfDayOrNow(fromCalendar.getTime()));
                    mToDateText.setText(dateFormat.format(toCalendar.getTime()));
                }
            } else {
                // A To date of today becomes the current moment; any other day goes through
                // endOfDayOrNow.
                toCalendar.setTime(endOfDayOrNow(date.getDate()));
                mToDateText.setText(dateFormat.format(toCalendar.getTime()));
            }
        });

        // Starts in From mode, so the first calendar tap edits the start.
        selectingFrom = true;
        updateSelectionStyle();

        // Only the first emission is used; it sets the bounds and defaults once per attach, and
        // later repository updates are ignored.
        subscriptions.add(presenter
                .observePeriods()
                .take(1)
                .subscribe(selection -> {
                    selectedPeriod = selection;
                    UsagePeriod period = selection.second;
                    Period maxRange = period.getPeriod();

                    if (maxRange != null) {
                        maxPeriod = maxRange;

                        // Approximate length of the allowed range in days
                        int days = (maxRange.getYears() * 365) + (maxRange.getMonths() * 30) + maxRange.getDays();

                        // Example for the subtitle count: 1 year, 2 months and 3 days gives 365 +
                        // 60 + 3 = 428 days.
                        mSubtitle.setText(getContext().getString(R.string.selfcare_usage_filter_custom_period_alert_subtitle, days));
                        minCalendar.setTime(UsagePeriod.parseDate(period.getStartDateTime()));
                        maxCalendar.setTime(UsagePeriod.parseDate(period.getEndDateTime()));

                        // The defaults differ from the calendar bounds: From starts at now minus
                        // the max range at midnight and To at now, while the calendar itself is
                        // bounded by the period's start and end.
                        minSelectable.setTime(startDateOf(maxRange));
                        maxSelectable.setTime(endOfDayOrNow(Calendar.getInstance().getTime()));
                        fromCalendar.setTime(minSelectable.getTime());
                        toCalendar.setTime(maxSelectable.getTime());

                        mCalendarView.state().edit()
                                .setMinimumDate(minCalendar)
                                .setMaximumDate(maxCalendar)
                                .commit();
                        mCalendarView.setSelectedDate(fromCalendar.getTime());
                        mCalendarView.setCurrentDate(fromCalendar.getTime());
                        mFromDateText.setText(dateFormat.format(fromCalendar.getTime()));
                        mToDateText.setText(dateFormat.format(toCalendar.getTime()));
                    } else {
                        // Without a max range no bounds can be computed, so the alert asks to be
                        // closed.
                        Logger.e("This UsagePeriod has no maxRange field");

                        dismissSubject.onNext(null);
                    }
                })
        );
    }

    @Override
    public Observable<Void> getDismiss() {
        return dismissSubject.asObservable();
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mCancelButtonTextView);
    }

    @Override
    public Observable<Void> getYes() {
        return RxView
                .clicks(mOkButtonTextView)
                .doOnNext(view -> {
                    UsagePeriod period = selectedPeriod.second;
                    final String name = dotDateFormat.format(fromCalendar.getTime()) + " - " + dotDateFormat.format(toCalendar.getTime());
                    final String start = UsagePeriod.formatDate(fromCalendar.getTime());
                    final String end = UsagePeriod.formatDate(toCalendar.getTime());
                    // The fourth constructor argument is passed as null, and the delivery types
                    // are copied from the selected period.
                    final UsagePeriod newPeriod = new UsagePeriod(start, end, name, null, period.getDeliveryTypes());

                    presenter.pushPeriod(new Pair<>(selectedPeriod.first, newPeriod));
                });
    }

    private void updateSelectionStyle() {
        // Marks exactly one of the From and To rows, together with its title and date texts, as
        // selected, so that state-based styling follows the active end.
        mFromLayout.setSelected(selectingFrom);
        mFromTitleText.setSelected(selectingFrom);
        mFromDateText.setSelected(selectingFrom);
        mToLayout.setSelected(!selectingFrom);
        mToTitleText.setSelected(!selectingFrom);
        mToDateText.setSelected(!selectingFrom);
    }
}
