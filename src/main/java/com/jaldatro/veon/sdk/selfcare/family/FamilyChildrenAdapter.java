/*
 * RecyclerView adapter that lists the given strings as text rows and always ends with one extra
 * footer row holding a message that includes the partner name and a tappable link. Positions 0 to
 * items.size()-1 are item rows and position items.size() is the footer, and getItemCount,
 * getItemViewType, onBindViewHolder and getItem all rely on that offset. The footer is built
 * entirely in onCreateViewHolder, so onBindViewHolder skips it.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.opco.OpcoBranding;

import java.util.ArrayList;
import java.util.List;

class FamilyChildrenAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When an item contains this prefix, onBindViewHolder removes the prefix length from its
     * start.
     */
    static final String URL_SPAN_PREFIX = "tel:";
    private final OpcoBranding opcoPartner;
    private final List<String> items = new ArrayList<String>();

    FamilyChildrenAdapter(OpcoBranding opcoBranding) {
        this.opcoPartner = Preconditions.checkNotBlank(opcoBranding, "opcoPartner");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        if (viewType == Type.ITEM.ordinal()) {
            LayoutInflater layoutInflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert (layoutInflater != null);
            View view = layoutInflater.inflate(R.layout.selfcare_dashboard_family_children_bottom_sheet_list_item, viewGroup, false);
            return new ChildViewHolder(view);
        }
        if (viewType != Type.FOOTER.ordinal()) throw new RuntimeException("Invalid view type.");
        TextView textView = new TextView(context);
        // getDimension gives pixels as a float, truncated here to int and used on all four sides.
        int padding = (int)context.getResources().getDimension(R.dimen.padding_20dp);
        textView.setPadding(padding, padding, padding, padding);
        String partnerName = context.getString(this.opcoPartner.partnerNameRes());
        String linkText = context.getString(R.string.localization_beeline_russia_design_url);
        String linkUrl = context.getString(R.string.localization_beeline_russia_family_plan_login);
        // The message format takes the partner name and the link text as its two arguments.
        String message = context.getString(R.string.selfcare_family_plan_bottom_sheet_footer_message, partnerName, linkText);
        int color = ContextCompat.getColor(viewGroup.getContext(), R.color.veon_blue);
        SpannableString spannableString = new SpannableString(message);
        // The link text closes the footer message, so the span covers its tail.
        int linkStart = message.length() - linkText.length();
        // For example, a 40-character message ending in a 10-character link text gets the span
        // over characters 30 to 40; tapping it opens linkUrl, not the visible text.
        spannableString.setSpan(new URLSpanNoUnderline(linkUrl, color), linkStart, message.length(), 33);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return new FooterViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer position equals items.size(), so it returns here and is never cast to
        // ChildViewHolder.
        if (position >= this.items.size()) return;
        ChildViewHolder holder = (ChildViewHolder)Nullables.cast(viewHolder);
        String item = this.items.get(position);
        // The prefix length is cut from the start whenever the item contains it, for example
        // "tel:5551234" shows "5551234".
        String text = item.contains(URL_SPAN_PREFIX) ? item.substring(URL_SPAN_PREFIX.length()) : item;
        holder.mChildView.setText(text);
    }

    @Override
    public int getItemViewType(int position) {
        int isFooter = 0;
        // With two items, positions 0 and 1 are items and position 2 is the footer.
        if (position == this.items.size()) {
            isFooter = 1;
        }
        if (isFooter == 0) return Type.ITEM.ordinal();
        return Type.FOOTER.ordinal();
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the footer, so even an empty list shows one row.
        return this.items.size() + 1;
    }

    void setItems(List<String> list) {
        // Replaces the content with the given list's elements and redraws every row.
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public String getItem(int position) {
        // Returns null for the footer or any out-of-range position, which callers can filter out.
        return position < this.items.size() && position >= 0 ? this.items.get(position) : null;
    }

    private static class URLSpanNoUnderline
    extends URLSpan {
        private int color;

        URLSpanNoUnderline(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            textPaint.setColor(this.color);
        }
    }

    static class FooterViewHolder
    extends RecyclerView.ViewHolder {
        FooterViewHolder(TextView textView) {
            super(textView);
        }
    }

    static class ChildViewHolder
    extends RecyclerView.ViewHolder {
        @BindView(R.id.selfcare_dashboard_family_children_bottom_sheet_list_item)
        TextView mChildView;

        ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private enum Type {
        ITEM,
        FOOTER
    }

}
