/*
 * Wraps another adapter and, while footerVisible is true, appends one footer row with an icon, an
 * optional title and optional text that can hold links. Counts, view types, holder creation and
 * binding pass through to the wrapped adapter. The exception is the last position while the footer
 * is visible, marked by the view type Integer.MIN_VALUE. This adapter registers no observer on the
 * wrapped adapter, so changes there reach the RecyclerView only if this adapter is notified.
 * DividerItemDecoration unwraps it through getWrappedAdapter.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.veon.R;

public class FooterAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrappedAdapter;

    private boolean footerVisible;
    private int footerHeight;
    private int footerIconRes;
    private String footerTitle;
    private CharSequence footerText;

    public FooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 4 wrapped items and the footer visible, position 4 is the footer.
        return footerVisible && (position == getItemCount() - 1) ? Integer.MIN_VALUE : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == Integer.MIN_VALUE ? createFooterViewHolder(parent, viewType) : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == Integer.MIN_VALUE) {
            bindFooter((FooterItemHolder) holder);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return footerVisible ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return new FooterItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
    }

    public void bindFooter(FooterItemHolder holder) {
        holder.footerIcon.setImageResource(footerIconRes);
        // A null or empty title hides the title view instead of leaving a blank line, and the text
        // is handled the same way below.
        if (TextUtils.isEmpty(footerTitle)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(footerTitle);
        }
        if (TextUtils.isEmpty(footerText)) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(footerText);
            // LinkMovementMethod makes link spans in the text clickable.
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Writes footerHeight, in pixels, straight into the root's existing layout params.
        holder.root.getLayoutParams().height = footerHeight;
        holder.root.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the footer row's views, bound by ButterKnife in the constructor.
     */
    static class FooterItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;

        @BindView(R.id.footer_title_layout)
        View footerTitleLayout;

        @BindView(R.id.footer_icon)
        ImageView footerIcon;

        @BindView(R.id.footer_title)
        TextView title;

        @BindView(R.id.footer_description)
        TextView text;

        FooterItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
