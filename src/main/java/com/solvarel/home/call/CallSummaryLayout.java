/*
 * Renders one call-history row from a CallSummaryViewModel and forwards clicks on it. The
 * constructor inflates the row layout, binds the views with ButterKnife and attaches the click
 * handlers once. accept() then stores the current model and redraws the text, colors and
 * indicators from it, so one row object can be rebound to a new item. The click handlers and the
 * bound callback read that stored model and call the listeners set through the setters. Those
 * listeners must be set before a click or accept() reaches them.
 */
package com.solvarel.home.call;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.stories.common.widget.ContainerLayout;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.binding.DataConsumer;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Layout for {@link CallSummaryViewModel} passed with {@link #accept(CallSummaryViewModel)}
 */
public class CallSummaryLayout extends ContainerLayout implements DataConsumer<CallSummaryViewModel> {

    @BindView(R.id.name_align)
    TextView nameAlignView;

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.status)
    TextView statusView;

    @BindView(R.id.time)
    TimeTextView timeView;

    @BindView(R.id.made_call)
    View madeCallView;

    @BindView(R.id.online)
    View onlineView;

    @BindView(R.id.info_area)
    View infoView;

    @BindView(R.id.root_call)
    View rootCall;

    @BindView(R.id.delete_layout)
    View deleteView;

    /**
     * This row keeps one Calendar and reuses it in setDate: each bind refills it from the start
     * date and hands it to timeView.
     */
    private final Calendar calendar = ViewUtils.getCalendar();

    /**
     * Resolved once in the constructor. The missed color marks missed incoming calls, and black
     * and gray give the normal look.
     */
    private final int missedCallColor;
    private final int blackTextColor;
    private final int grayTextColor;

    private DeleteClickListener deleteClickListener;
    private ItemBoundListener itemBoundListener;
    private RootCallClickListener rootCallClickListener;
    private InfoClickListener infoClickListener;

    /**
     * The last model passed to accept(). Click handlers read it at click time, so they act on
     * whichever item is bound at that moment.
     */
    private CallSummaryViewModel item;

    public CallSummaryLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.home_call_item, this, true);

        // Binding has to follow inflation because the views are looked up among the children just
        // added. The annotated fields stay null until this call.
        ButterKnife.bind(this, this);

        timeView.setType(0);

        missedCallColor = ContextCompat.getColor(context, R.color.missed_call);
        blackTextColor = ContextCompat.getColor(context, R.color.black_solid);
        grayTextColor = ContextCompat.getColor(context, R.color.gray_chat_text);

        // Clicks on the row are ignored while the delete action is shown
        rootCall.setOnClickListener(v -> {
            if (deleteView.getVisibility() == View.INVISIBLE) {
                rootCallClickListener.onRootCallClick(item);
            }
        });
        // Delete passes the underlying CallHistoryItem. The row and info clicks pass the whole
        // view model instead.
        deleteView.setOnClickListener(v -> deleteClickListener.onDeleteClick(item.getCallItem()));
        infoView.setOnClickListener(view -> infoClickListener.onInfoClick(item));
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setItemBoundListener(ItemBoundListener itemBoundListener) {
        this.itemBoundListener = itemBoundListener;
    }

    public void setRootCallClickListener(RootCallClickListener rootCallClickListener) {
        this.rootCallClickListener = rootCallClickListener;
    }

    public void setInfoClickListener(InfoClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    /**
     * The item must be non-null. Every field this method touches is set on each call, so a row
     * that shows a new item keeps nothing from the previous one.
     */
    @Override
    public void accept(CallSummaryViewModel item) {
        this.item = item;
        final String name = this.item.getContactDisplayName();
        final boolean isIncoming = this.item.getCallIncoming();

        nameView.setText(name);
        setDate(this.item.getStartDate());
        // The made-call marker shows only for outgoing calls.
        madeCallView.setVisibility(isIncoming ? View.GONE : View.VISIBLE);

        // An incoming call with zero duration is drawn as missed, with the name, status and time
        // all in the missed color. Any other call, for example an incoming call of 42 seconds or
        // an outgoing call of 0, gets a black name and gray status and time.
        if (isIncoming && this.item.getCallDuration() == 0L) {
            nameView.setTextColor(missedCallColor);
            statusView.setTextColor(missedCallColor);
            timeView.setTextColor(missedCallColor);
        } else {
            nameView.setTextColor(blackTextColor);
            statusView.setTextColor(grayTextColor);
            timeView.setTextColor(grayTextColor);
        }

        // When the contact is online, the name is also written into nameAlignView and the online
        // indicator is shown. Otherwise that text is cleared and the indicator removed.
        boolean online = ContactUtils.isOnline(this.item.getUserItem());
        if (online) {
            nameAlignView.setText(name);
            onlineView.setVisibility(VISIBLE);
        } else {
            nameAlignView.setText("");
            onlineView.setVisibility(GONE);
        }

        // Call type 20 gets the veon_out label and every other type gets veon_call.
        if (this.item.getCallType() == 20) {
            statusView.setText(R.string.veon_out);
        } else {
            statusView.setText(R.string.veon_call);
        }
        // Nullables.isIntNotEqualTo compares the message state with 7. When it reports them
        // unequal, itemBoundListener must be set, because it receives the row's MessageItem.
        if (Nullables.isIntNotEqualTo(this.item.getMessageState(), 7)) {
            itemBoundListener.onItemBound(this.item.getMessageItem());
        }
    }

    /**
     * A non-null date is copied into the reused calendar. A null date is logged and clears
     * timeView by passing a null calendar.
     */
    private void setDate(Date date) {
        if (date != null) {
            calendar.setTime(date);
            timeView.setCalendar(calendar);
        } else {
            Logger.d("Missed dateView");
            timeView.setCalendar(null);
        }
    }

    /**
     * Called from accept() with the bound item's MessageItem.
     */
    public interface ItemBoundListener {
        void onItemBound(MessageItem item);
    }

    /**
     * Receives the CallHistoryItem of the row whose delete view was clicked.
     */
    public interface DeleteClickListener {
        void onDeleteClick(CallHistoryItem item);
    }

    public interface RootCallClickListener {
        void onRootCallClick(CallSummaryViewModel item);
    }

    public interface InfoClickListener {
        void onInfoClick(CallSummaryViewModel item);
    }
}
