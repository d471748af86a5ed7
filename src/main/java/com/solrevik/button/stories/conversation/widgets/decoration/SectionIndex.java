/*
 * Maps adapter positions to section titles through two parallel arrays, where sections[i] is a
 * title and positions[i] is the first adapter position of section i, read in ascending order.
 * setSectionData replaces null arrays with empty ones. The same data serves both the platform
 * SectionIndexer and the SectionProvider contract.
 */
package com.solrevik.button.stories.conversation.widgets.decoration;

import android.widget.SectionIndexer;

import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;

public class SectionIndex implements SectionIndexer, SectionProvider {

    private String[] sections;
    private Integer[] positions;

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    public void setSectionData(String[] sections, Integer[] positions) {
        this.sections = sections == null ? new String[0] : sections;
        this.positions = positions == null? new Integer[0] : positions;
    }

    @Override
    public String[] getSectionTitles() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must lie within positions or the array access throws; returns 0 when no
        // positions are set.
        return positions == null || positions.length == 0 ? 0 : positions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0;
        if (positions != null) {
            // The loop stops at the first non-null start beyond position, e.g. positions {0, 5, 9}
            // and position 6 return 1; a position before the first start returns 0.
            for (int i = 0, len = positions.length; i < len && (positions[i] == null || positions[i] <= position); i++) {
                index = i;
            }
        }
        return index;
    }
}
