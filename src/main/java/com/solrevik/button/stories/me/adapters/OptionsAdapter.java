/*
 * Shows a list of SelectableOption items as rows with a radio button. Checking a row marks that
 * option selected and every other one cleared in the shared list, redraws all rows and reports the
 * new index to the listener. Tapping a checked row unchecks it and reports -1. The list is held by
 * reference, so selection changes are written into the list the caller passed in.
 */
package com.solrevik.button.stories.me.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.me.options.SelectableOption;
import com.jaldatro.veon.R;

import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter {

    private final List<SelectableOption> options;
    private final ValueChangeListener listener;
    private final LayoutInflater inflater;

    static class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private RadioButton checkBox;

        public OptionViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.option_text);
            checkBox = (RadioButton) itemView.findViewById(R.id.option_checkbox);
        }
    }

    public OptionsAdapter(Context context, List<SelectableOption> options, ValueChangeListener listener) {
        this.options = options;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createOptionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOptionViewHolder((OptionViewHolder) holder, position);
    }

    public OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_option, parent, false);
        return new OptionViewHolder(view);
    }

    public void bindOptionViewHolder(final OptionViewHolder holder, int position) {
        final SelectableOption option = options.get(position);

        holder.text.setText(option.getValue());
        // Detaching the old listener first stops setChecked on a recycled holder from firing the
        // previous row's listener and changing the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(option.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The position is read at check time, not captured at bind time, because the
                    // holder may have been rebound since. If the holder is detached this is
                    // NO_POSITION (-1), so no option matches, all are cleared and -1 is reported.
                    int position = holder.getAdapterPosition();
                    int count = options.size();
                    for (int i = 0; i < count; i++) {
                        options.get(i).setSelected(i == position);
                    }
                    // A full refresh is needed so the previously selected row, which may be
                    // anywhere in the list, redraws unchecked.
                    notifyDataSetChanged();
                    listener.onValueChanged(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking via setChecked(true) fires the listener above, which handles selection;
                // unchecking is ignored there, so that case is handled here. For example, tapping
                // unchecked row 2 selects index 2 and reports 2; tapping it again unchecks it and
                // reports -1.
                boolean isChecked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(isChecked);
                if(!isChecked){
                    option.setSelected(false);
                    listener.onValueChanged(-1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
