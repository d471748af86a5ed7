/*
 * Builds a scroll-section index over a list of contacts. It makes one section per distinct
 * upper-cased first character of the display name, a "#" section for empty names, and a marker
 * section when the first contact is in user state 4. initAlphabetIdecesUsers must run before the
 * lookups, which only read the parallel arrays it fills, so the index reflects the list as it was
 * at the last call.
 */
package com.solrevik.button.stories.friends.widgets.itemdecoration;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ButtonAlphabetSectionIndexer implements SectionIndexer, AlphabetIndexer {

    /**
     * Ascending list indices, where positions[k] is the first item of sections[k]; after a
     * non-empty init, positions[0] is always 0 because item 0 always opens a section.
     */
    private Integer[] positions;
    private String[] sections;
    private HashMap<String, Integer> keyIndexer;

    public ButtonAlphabetSectionIndexer() {
        super();
    }

    /**
     * Sections are keyed by first appearance, so an unsorted list still gets one section per
     * character: names "Bo", "Al", "Ben" give sections B, A at positions 0, 1, and "Ben" falls
     * under A. A null or empty list leaves both arrays empty.
     */
    public void initAlphabetIdecesUsers(List<CombinedContact> userItems) {
        if (userItems != null && userItems.size() != 0) {
            ArrayList<String> sectionsList = new ArrayList<String>();
            ArrayList<Integer> positionsList = new ArrayList<Integer>();
            keyIndexer = new HashMap<String, Integer>();
            String s;
            int count = userItems.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    UserItem firstItem = userItems.get(0).getUserItem();
                    // A first contact in user state 4 gets its own marker section
                    if (firstItem != null && Values.equal(firstItem.getUserState(), 4)) {
                        if (keyIndexer != null) {
                            s = "●";
                            keyIndexer.put(s, 0);
                            positionsList.add(i);
                            sectionsList.add(s);
                        }
                        // Skipping the name lookup means item 0 opens only the marker section,
                        // never a letter section as well.
                        continue;
                    }
                }

                String dispalyName = userItems.get(i).getDisplayName();
                if (!TextUtils.isEmpty(dispalyName)) {
                    // The name is not trimmed, so a leading space opens a " " section.
                    s = dispalyName.substring(0, 1).toUpperCase();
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
        if (positions != null) {
            position = positions[section];
        }
        return position;
    }

    /**
     * Returns the last section whose start is at or before position, which relies on positions
     * being ascending. For example, positions [0, 2, 5] and position 4 stop at i = 2 and give 1.
     * Before any init this returns 0.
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
