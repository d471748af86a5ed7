/*
 * Feeds a RecyclerView with call-history rows built in code, pairing each call with the contact at
 * the same index in a parallel list. setData swaps both lists and redraws everything, and
 * removeCall drops one pair and animates its removal. Every row forwards its bound, delete, call
 * and info events to one ItemListener. The two lists must stay the same length and in step,
 * because binding and removal index both by the same position.
 */
package com.solrevik.button.stories.callslist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solvarel.common.adapter.EmptyViewHolder;
import com.solvarel.home.call.CallSummaryLayout;
import com.solvarel.home.call.CallSummaryMapper;
import com.solvarel.home.call.CallSummaryViewModel;
import com.jaldatro.common.checks.Preconditions;

import java.util.List;

public class CallsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Null until setData supplies data; getItemCount then reports 0, so no row is bound.
	 */
	private List<CallHistoryItem> calls;
	private List<CombinedContact> contacts;
	private final ItemListener listener;

	CallsListAdapter(@NonNull ItemListener listener) {
		this.listener = Preconditions.checkNotNull(listener);
	}

	@Override
	public int getItemCount() {
		return calls == null ? 0 : calls.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the call entries, which is what lets the fragment turn on stable ids.
		return calls == null ? RecyclerView.NO_ID : calls.get(position).getId();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CallSummaryLayout summaryLayout = new CallSummaryLayout(parent.getContext());
		// a row made in code: as wide as the list, as high as its content
		summaryLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		summaryLayout.setItemBoundListener(listener);
		summaryLayout.setDeleteClickListener(listener);
		summaryLayout.setRootCallClickListener(listener);
		summaryLayout.setInfoClickListener(listener);
		return new EmptyViewHolder(summaryLayout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// If the mapper returns null, the row keeps whatever it showed before, since a recycled
		// view is not reset here.
		CallSummaryViewModel viewModel = CallSummaryMapper.map(calls.get(position), contacts.get(position));

		if (viewModel != null) {
			CallSummaryLayout summaryLayout = (CallSummaryLayout) holder.itemView;
			summaryLayout.accept(viewModel);
		}
	}

	/**
	 * Removes only the first call equal to the given one. The calls and contacts lists must support removal.
	 */
	void removeCall(CallHistoryItem call) {
		// For calls [a, b, a] and the call a, only index 0 is removed from both lists, leaving [b,
		// a].
		for (int i = 0; i < calls.size(); i++) {
			if (calls.get(i).equals(call)) {
				calls.remove(i);
				contacts.remove(i);
				notifyItemRemoved(i);
				break;
			}
		}
	}

	public void setData(@Nullable CallsListData data) {
		// Both lists are the ones held by the data object, so removals made by removeCall also
		// show up in that object.
		calls = data == null ? null :data.getCalls();
		contacts = data != null ? data.getContacts() : null;
		notifyDataSetChanged();
	}

	interface ItemListener
			extends
				CallSummaryLayout.ItemBoundListener,
				CallSummaryLayout.DeleteClickListener,
				CallSummaryLayout.RootCallClickListener,
				CallSummaryLayout.InfoClickListener
	{
	}
}
