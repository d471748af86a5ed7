/*
 * Presents several RecyclerView adapters as one flat list in the order they were added, finding
 * the owning child and its local position for a flat position by summing child item counts. Inner
 * view types are renumbered through one shared counter the first time getItemViewType sees them,
 * and each child entry stores the mapping, which lets onCreateViewHolder find the child that owns
 * an outer type. Each child gets an observer that forwards its change notifications after shifting
 * positions by the child's current flat offset. Sticky headers use each child's stored list index
 * as header id and take their text from children implementing HeaderTextSource.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ConcatAdapter extends RecyclerView.Adapter implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
{
	/**
	 * Last outer view type handed out, shared by every child so that outer types never collide;
	 * the first one issued is 1.
	 */
	private int nextViewType;
	private boolean headersAfter;
	protected List<AdapterEntry> adapters = new ArrayList<>();

	/**
	 * @param headersAfter - true to take an item's header id from the index of the adapter
	 *                     before the one that holds the item
	 */
	public ConcatAdapter(boolean headersAfter)
	{
		this.headersAfter = headersAfter;
		nextViewType = 0;
	}

	public void addAdapter(RecyclerView.Adapter adapter)
	{
		insertAdapter(adapters.size(), adapter);
	}

	/**
	 * Only called by addAdapter with the list size, so entry.offset is the entry's list index at
	 * that moment and not an item offset. Registering the observer is what makes child changes
	 * reach this adapter.
	 */
	private void insertAdapter(int position, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
	{
		final ChildAdapterObserver observer = new ChildAdapterObserver(adapter);
		final AdapterEntry entry = new AdapterEntry(adapter, observer);
		entry.offset = position;
		adapters.add(position, entry);
		adapter.registerAdapterDataObserver(observer);
	}

	/**
	 * Example: children with 3 and 2 items, index 4: the first covers 0..2, offset becomes 3, the
	 * second covers 3..4, giving local position 1. Empty children never match. An index at or past
	 * the total count returns null.
	 */
	public ItemPosition getItemPosition(int index)
	{
		ItemPosition result = null;
		final int count = adapters.size();
		int offset = 0;
		for(int i = 0; i < count; i++)
		{
			final AdapterEntry entry = adapters.get(i);
			final int itemCount = entry.adapter.getItemCount();
			final int nextOffset = offset + itemCount;
			if(index < nextOffset)
			{
				result = new ItemPosition(entry, index - offset);
				break;
			}
			offset = nextOffset;
		}
		return result;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		for(AdapterEntry entry : adapters)
		{
			entry.adapter.onAttachedToRecyclerView(recyclerView);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView)
	{
		// Children are told before super, the reverse of the attach order.
		for(AdapterEntry entry : adapters)
		{
			entry.adapter.onDetachedFromRecyclerView(recyclerView);
		}
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		for(AdapterEntry entry : adapters)
		{
			// Outer types are unique across entries, so only the owning child's map holds the key,
			// and its value is that child's own type. A type not yet produced by getItemViewType
			// ends in the exception below.
			if(entry.viewTypes.containsKey(viewType))
			{
				return entry.adapter.onCreateViewHolder(parent, entry.viewTypes.get(viewType));
			}
		}
		throw new IllegalArgumentException("viewType: " + viewType);
	}

	/**
	 * Returns the flat position of the adapter's first item (where it would be when the adapter
	 * has no items), or -1 when the adapter is absent.
	 */
	public int getAdapterOffset(RecyclerView.Adapter adapter)
	{
		int offset = 0;
		for(AdapterEntry entry : adapters)
		{
			if(entry.adapter == adapter)
			{
				return offset;
			}
			// Sums the counts of earlier children only; the match is by identity, not equals.
			final int itemCount = entry.adapter.getItemCount();
			offset = offset + itemCount;
		}
		return -1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final ItemPosition info = getItemPosition(position);
		info.getAdapter().onBindViewHolder(holder, info.localPosition);
	}

	@Override
	public int getItemViewType(int position)
	{
		// Example: child A reports inner type 0 first, so nextViewType becomes 1 and A maps 1 to
		// 0; child B reporting 0 later gets 2 in its own map. Known types are found by scanning
		// values.
		final ItemPosition itemPosition = getItemPosition(position);
		final int innerViewType = itemPosition.getAdapter().getItemViewType(itemPosition.localPosition);
		if(itemPosition.getViewTypes().containsValue(innerViewType))
		{
			for(Map.Entry<Integer, Integer> entry : itemPosition.getViewTypes().entrySet())
			{
				if(entry.getValue() == innerViewType)
				{
					return entry.getKey();
				}
			}
		}

		nextViewType++;
		itemPosition.getViewTypes().put(nextViewType, innerViewType);

		Logger.debug("getItemViewType: %d, %d -> %d", position, innerViewType, nextViewType);

		return nextViewType;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the flat position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	// Header id of the item at the given position, taken from its adapter's index
	@Override
	public long getHeaderId(int position)
	{
		// With headersAfter, the first child's items get -1, the same value as a position that
		// maps to no child.
		long id = -1;
		final ItemPosition itemPosition = getItemPosition(position);
		if(headersAfter)
		{
			if(itemPosition != null)
			{
				id = itemPosition.entry.offset - 1;
			}
		}
		else
		{
			if(itemPosition != null)
			{
				id = itemPosition.entry.offset;
			}
		}
		return id;
	}

	// Creates the header view holder
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
	{
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false))
		{
		};
	}

	// Binds the header text of the adapter that holds the given position
	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final TextView headerView = (TextView) holder.itemView.findViewById(R.id.header_text);
		final ItemPosition itemPosition = getItemPosition(position);

		RecyclerView.Adapter innerAdapter = null;
		if(itemPosition != null)
		{
			innerAdapter = itemPosition.entry.adapter;
		}

		// Children that do not implement HeaderTextSource leave the header text as inflated.
		if(innerAdapter == null)
		{
			Logger.error("info about inner adapter is absent");
		}
		else if(innerAdapter instanceof HeaderTextSource)
		{
			headerView.setText(((HeaderTextSource) innerAdapter).getHeaderText());
		}
	}

	@Override
	public int getItemCount()
	{
		int result = 0;
		for(AdapterEntry entry : adapters)
		{
			result += entry.adapter.getItemCount();
		}
		return result;
	}

	public class ItemPosition
	{
		public final int localPosition;
		final AdapterEntry entry;

		ItemPosition(AdapterEntry entry, int localPosition)
		{
			this.entry = entry;
			this.localPosition = localPosition;
		}

		public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter()
		{
			return entry != null ? entry.adapter : null;
		}

		Map<Integer, Integer> getViewTypes()
		{
			return entry != null ? entry.viewTypes : null;
		}
	}

	/**
	 * Holder object to store the view types of every adapter.
	 */
	class AdapterEntry
	{
		final public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
		ChildAdapterObserver observer;
		/**
		 * Outer view type to the child's inner view type.
		 */
		Map<Integer, Integer> viewTypes = new HashMap<>();
		int offset;

		AdapterEntry(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, ChildAdapterObserver observer)
		{
			this.adapter = adapter;
			this.observer = observer;
		}
	}

	private class ChildAdapterObserver extends RecyclerView.AdapterDataObserver
	{
		private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

		ChildAdapterObserver(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onChanged()
		{
			// Any full change in one child refreshes the whole combined list.
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount)
		{
			// The offset is computed at notification time; only earlier children's counts enter
			// it, so the child's own changed count does not shift it.
			int offset = getAdapterOffset(adapter);
			notifyItemRangeChanged(offset + positionStart, itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			int offset = getAdapterOffset(adapter);
			notifyItemRangeInserted(offset + positionStart, itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
		{
			int offset = getAdapterOffset(adapter);
			// Forwarded as a single item move; itemCount is not passed on.
			notifyItemMoved(offset + fromPosition, offset + toPosition);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount)
		{
			int offset = getAdapterOffset(adapter);
			notifyItemRangeRemoved(offset + positionStart, itemCount);
		}
	}
}
