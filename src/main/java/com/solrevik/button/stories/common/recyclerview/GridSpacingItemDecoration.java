package com.solrevik.button.stories.common.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private int spanCount;
	private int spacing;
	private boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
	{
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view); // item position
		// Assumes every item spans one column.
		int column = position % spanCount; // item column

		if(includeEdge)
		{
			// Each gap between columns sums to spacing. For spanCount 3 and spacing 30, left/right
			// are 30/10, 20/20 and 10/30. Integer division truncates when spacing is not a
			// multiple of spanCount.
			outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

			if(position < spanCount)
			{ // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		}
		else
		{
			// Same 3 columns and 30 spacing: 0/20, 10/10, 20/0, so the outer edges stay flush.
			outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if(position >= spanCount)
			{
				outRect.top = spacing; // item top
			}
		}
	}
}
