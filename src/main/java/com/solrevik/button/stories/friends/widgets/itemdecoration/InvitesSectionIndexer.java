/*
 * Groups news items into up to three labelled sections by item type, using localized strings as
 * the section names. initTypeIndexesNews must run before the lookups. It fills sections and
 * positions in list order, with positions[k] holding the index of the first item of sections[k].
 * Items of any other type start no section and fall under the section before them.
 */
package com.solrevik.button.stories.friends.widgets.itemdecoration;

import android.content.Context;
import android.widget.SectionIndexer;

import com.solrevik.button.R;
import com.solrevik.button.db.model.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitesSectionIndexer implements SectionIndexer, AlphabetIndexer {
    private final String received;
    private final String sent;
    private final String suggested;

    private Integer[] positions;
    private String[] sections;

    /**
     * The labels also serve as map keys, so if two of them resolve to the same text, only the
     * first type met gets a section.
     */
    public InvitesSectionIndexer(Context context) {

        sent = context.getString(R.string.invite_sent);
        received = context.getString(R.string.invite_received);
        suggested = context.getString(R.string.suggestions);
    }

    /**
     * For example, types 1, 1, 2, 5, 3 give sections received, sent, suggested at positions 0, 2,
     * 4, and the type-5 item at 3 belongs to sent. A null or empty list leaves both arrays empty.
     */
    public void initTypeIndexesNews(List<NewsItem> newsList) {
        if (newsList != null && newsList.size() != 0) {
            ArrayList<String> sectionsList = new ArrayList<String>();
            ArrayList<Integer> positionsList = new ArrayList<Integer>();
            HashMap<String, Integer> keyIndexer = new HashMap<String, Integer>();
            int count = newsList.size();
            for (int i = 0; i < count; i++) {
                int type = newsList.get(i).getType();
                // Type 2: sent, type 1: received, type 3: suggested.
                // If no index section exists yet for
                // the current item, create a new section.
                if (type == 2) {
                    if (!keyIndexer.containsKey(sent)) {
                        keyIndexer.put(sent, i);
                        positionsList.add(i);
                        sectionsList.add(sent);
                    }
                } else if (type == 1) {
                    if (!keyIndexer.containsKey(received)) {
                        keyIndexer.put(received, i);
                        positionsList.add(i);
                        sectionsList.add(received);
                    }
                } else if (type == 3) {
                    if (!keyIndexer.containsKey(suggested)) {
                        keyIndexer.put(suggested, i);
                        positionsList.add(i);
                        sectionsList.add(suggested);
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
     * Keeps the last section whose start is at or before position. If item 0 starts no section,
     * earlier rows still map to section 0: positions [1, 3] and position 0 give section 0, whose
     * start 1 differs, so that row gets no header.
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
