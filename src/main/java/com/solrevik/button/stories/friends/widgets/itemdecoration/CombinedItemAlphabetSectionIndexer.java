/*
 * Builds a scroll-section index over a contact list, with one section per distinct upper-cased
 * first character of the trimmed display name and a "#" section for null items and empty names.
 * initAlphabetIdecesUsers fills the parallel sections and positions arrays in list order, and the
 * lookup methods only read them.
 */
package com.solrevik.button.stories.friends.widgets.itemdecoration;

import android.widget.SectionIndexer;

import com.solrevik.button.db.model.CombinedContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CombinedItemAlphabetSectionIndexer implements SectionIndexer, AlphabetIndexer {

    private Integer[] positions;
    private String[] sections;
    private HashMap<String, Integer> keyIndexer;

    public CombinedItemAlphabetSectionIndexer() {
        super();
    }

    /**
     * For example, "Anna", "Alex", null, "  bob" give sections A, #, B at positions 0, 2, 3.
     * Trimming files "  bob" under B, and an all-space name goes to "#". Characters seen again
     * later start no new section.
     */
    public void initAlphabetIdecesUsers(List<CombinedContact> userItems) {
        if (userItems != null && userItems.size() != 0) {
            ArrayList<String> sectionsList = new ArrayList<String>();
            ArrayList<Integer> positionsList = new ArrayList<Integer>();
            keyIndexer = new HashMap<String, Integer>();
            String s;
            int count = userItems.size();
            for (int i = 0; i < count; i++) {
                String diplayName = null;
                CombinedContact userItem = userItems.get(i);
                if (userItem != null) {
                    diplayName = userItem.getDisplayName();
                }

                if(diplayName != null){
                    diplayName = diplayName.trim();
                }

                if (diplayName != null && diplayName.length() > 0) {
                    s = diplayName.substring(0, 1).toUpperCase();
                    // If no index section exists yet for
                    // the current item, create a new section.
                    if (keyIndexer != null) {
                        if (!keyIndexer.containsKey(s)) {
                            keyIndexer.put(s, i);
                            positionsList.add(i);
                            sectionsList.add(s);
                        }
                    }
                } else {
                    s = "#";
                    // If no index section exists yet for
                    // the current item, create a new section.
                    if (keyIndexer != null) {
                        if (!keyIndexer.containsKey(s)) {
                            keyIndexer.put(s, i);
                            positionsList.add(i);
                            sectionsList.add(s);
                        }
                    }
                }
            }

            sections = new String[sectionsList.size()];
            sectionsList.toArray(sections);

            positions = new Integer[positionsList.size()];
            positionsList.toArray(positions);
        } else {
            sections = new String[0];
            positions = new Integer[0];
        }
    }

    @Override
    public String[] getSections () {
        return sections;
    }

    @Override
    public int getPositionForSection (int section) {
        int position = 0;
        // The length check makes a section at or past the end return 0, including section 0 on an
        // empty index.
        if (positions != null && positions.length > section) {
            position = positions[section];
        }
        return position;
    }

    /**
     * Walks the ascending starts and keeps the last one not after position. With positions [0, 2,
     * 3], position 1 breaks at i = 1 and gives section 0, whose start 0 differs from 1, so row 1
     * is not a section start.
     */
    @Override
    public int getSectionForPosition (int position) {
        int section = 0;
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] != null && positions[i] > position) {
                    break;
                }
                section = i;
            }
        }
        return section;
    }

}
