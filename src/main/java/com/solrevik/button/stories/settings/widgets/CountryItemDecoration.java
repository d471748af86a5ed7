/*
 * Paints a gray header band with a section letter above the first row of each alphabetical section
 * in a country list. getItemOffsets reserves padding pixels of empty space above each such row,
 * and onDrawOver later paints into that space, so both must agree on which rows start a section.
 * Both ask the adapter's indexer for a row's section and for that section's first position. A row
 * is a section start only when that first position equals the row's own position.
 */
package com.solrevik.button.stories.settings.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;
import com.solrevik.button.stories.settings.adapters.CountryCodeAdapter;

public class CountryItemDecoration extends RecyclerView.ItemDecoration
{
	private final Paint paint;
    private final int backgroundColor;
	private Paint paintBackground;
	private final float dy;
	
	private final float letterSize;
	private float leftPadding;
	private final float padding;

    public CountryItemDecoration(Context context)
    {
        // The theme-aware getColor(int, Theme) exists only from API 23 on, so older devices use
        // the one-argument form.
        if(Build.VERSION.SDK_INT > 22)
            backgroundColor = context.getResources().getColor(R.color.light_gray_4, context.getTheme());
        else
            backgroundColor = context.getResources().getColor(R.color.light_gray_4);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);

        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(backgroundColor);

		// Sizes are given in dp and scaled by screen density; for example, density 2 gives 20px
		// letters, a 60px band and a 16px left inset.
		final float scale = context.getResources().getDisplayMetrics().density;
		this.letterSize = 10 * scale;
		paint.setTextSize(letterSize);
		this.padding = 30 * scale;
		this.leftPadding = 8 * scale;

		final float descent = paint.descent();
		// dy is how far the text baseline sits above the row top: half the band space left over
		// after the letter, plus the descent so the glyph bottom stays inside the band. At density
		// 2 that is (60-20)/2 = 20px plus the descent.
		this.dy = descent + ((padding - letterSize) / 2);
	}

	@Override
	public void onDrawOver(Canvas c , RecyclerView parent , RecyclerView.State state) {
		super.onDraw(c , parent , state);

		// Because of this cast, the decoration can only be attached to a RecyclerView whose
		// adapter is a CountryCodeAdapter.
		final CountryCodeAdapter countriesAdapter = (CountryCodeAdapter) parent.getAdapter();
		AlphabetIndexer indexer = null;
		String[] sections = null;
		if (countriesAdapter != null) {
			indexer = countriesAdapter.getCountriesIndexer();
			if (indexer != null) {
				sections = indexer.getSections();
			}
		}

		for(int i = 0 ; i < parent.getChildCount() ; i++)
		{
			int section = -1;
			int pos = -1;
			final View recyclerViewItem = parent.getChildAt(i);
			// -1 is RecyclerView.NO_POSITION, returned for views that are being removed or are not
			// yet bound; such rows get no header.
			final int adapterPosition = parent.getChildAdapterPosition(recyclerViewItem);

			if ((adapterPosition != -1) && (countriesAdapter != null) && (indexer != null) && (sections != null)) {
				section = indexer.getSectionForPosition(adapterPosition);
				pos = indexer.getPositionForSection(section);
			}

			// For example, with sections starting at 0 and 12, row 12 maps to section 1, whose
			// first position is 12, so it gets a header. Row 13 also maps to section 1, but 12 !=
			// 13, so it is skipped.
			if ((adapterPosition == -1) || (pos != adapterPosition)) {
				// don't draw separator
				continue;
			}

			if (indexer == null) {
				return;
			}

			final int top = recyclerViewItem.getTop();
			final float y = top - dy;
			String letter = "";
			// Guards the array lookup; an out-of-range section still draws the band, but with an
			// empty letter.
			if ((sections != null) && (sections.length > section) && (section != -1)) {
				letter = sections[section];
			}
			// draw background
			c.drawRect(0 , top - padding , parent.getWidth() , top , paintBackground);
			// draw letter
			c.drawText(letter , leftPadding , y , paint);
		}
	}

    @Override
    public void getItemOffsets(Rect outRect , View view , RecyclerView parent , RecyclerView.State state) {
        super.getItemOffsets(outRect , view , parent , state);
        // Offsets are reset first so that a recycled row which no longer starts a section loses
        // its gap.
        outRect.set(0 , 0 , 0 , 0);

		final CountryCodeAdapter countriesAdapter = (CountryCodeAdapter) parent.getAdapter();
		CountrySectionIndexer indexer = null;
		String[] sections = null;
		if (countriesAdapter != null) {
			indexer = countriesAdapter.getCountriesIndexer();
			if (indexer != null) {
				sections = indexer.getSections();
			}
		}

		int section = 0;
        int pos = 0;
        final int adapterPosition = parent.getChildAdapterPosition(view);

		if ((adapterPosition != -1) && (countriesAdapter != null) && (indexer != null) && (sections != null)) {
			section = indexer.getSectionForPosition(adapterPosition);
			pos = indexer.getPositionForSection(section);
		}

		// Without an indexer, section and pos stay 0, so only row 0 gets past this check, and the
		// null test below then returns without an offset. A row at -1 never matches, because pos
		// is never -1 here.
		if (pos != adapterPosition) {
			// don't draw separator
			return;
		}

		if (indexer == null) {
			return;
		}

        // The gap matches the band height drawn in onDrawOver, truncated to whole pixels.
        outRect.set(0 , (int) padding , 0 , 0);
    }
}
