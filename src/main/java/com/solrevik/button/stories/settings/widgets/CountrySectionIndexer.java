/*
 * Groups a country list into sections keyed by the upper-cased first letter of each name, with "#"
 * for null or empty names, and serves them through SectionIndexer. initAlphabetIndexes must run
 * before the getters return data. It records each key at the index where that key first appears,
 * so section starts ascend.
 */
package com.solrevik.button.stories.settings.widgets;

import android.widget.SectionIndexer;

import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;
import com.solrevik.button.utils.country.CountryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountrySectionIndexer implements SectionIndexer, AlphabetIndexer
{
	private String[] sections;
	private Integer[] positions;
	private HashMap<String , Integer> keyIndexer;

	public CountrySectionIndexer()
	{
	}

	public void initAlphabetIndexes(List<CountryHelper.Country> items)
	{
		// Null or empty input leaves zero sections and zero positions, so getSections returns an
		// empty array.
		if(items == null || items.size() == 0)
		{
			sections = new String[0];
			positions = new Integer[0];
			return;
		}

		ArrayList<String> mySections;
		ArrayList<Integer> myPositions;
		mySections = new ArrayList<>();
		myPositions = new ArrayList<>();

		keyIndexer = new HashMap<>();

		String key;
		String name;
		for(int i = 0 , len = items.size() ; i < len ; ++i)
		{
			name = items.get(i).countryName;
			if (name!=null && name.length()>0) {
				key = name.substring(0, 1).toUpperCase();
				// Only a key's first occurrence opens a section. On an unsorted list such as
				// Austria, Brazil, Argentina, the entry Argentina falls into section B.
				if(keyIndexer != null && !keyIndexer.containsKey(key))
				{
					keyIndexer.put(key , i); // add first position
					myPositions.add(i);
					mySections.add(key);
				}
			}else{
				key = "#";
				if(keyIndexer != null && !keyIndexer.containsKey(key))
				{
					keyIndexer.put(key , i); // add first position
					myPositions.add(i);
					mySections.add(key);
				}
			}
		}

		sections = new String[mySections.size()];
		mySections.toArray(sections);
		positions = new Integer[myPositions.size()];
		myPositions.toArray(positions);
	}

	@Override
	public String[] getSections()
	{
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		// positions is null only before the first initAlphabetIndexes call, and in that case 0 is
		// returned.
		return positions == null ? 0 : this.positions[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// A linear scan finds the last section whose start is at or before position. For example,
		// with starts [0, 5, 9] and position 6, neither 0 nor 5 is greater but 9 is, so section 1
		// is returned. Positions past the last start return the last section.
		int section = 0;

		if(positions != null)
		{
			for(int i = 0 ; i < positions.length ; ++i)
			{
				if(positions[i] != null && positions[i] > position)
					return section;

				section = i;
			}
		}

		return section;
	}
}
