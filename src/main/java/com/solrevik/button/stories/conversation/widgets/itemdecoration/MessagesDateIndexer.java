/*
 * Groups an ordered list of messages into date sections for a section-indexed list.
 * initDateIndexes walks the messages in order, turns each message's grouping date into a header
 * string relative to the start of today, and records the first index at which each distinct header
 * appears. The three lookup methods then answer from those parallel arrays, so initDateIndexes
 * must run before them.
 */
package com.solrevik.button.stories.conversation.widgets.itemdecoration;

import android.content.Context;
import android.widget.SectionIndexer;

import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;
import com.solrevik.button.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessagesDateIndexer implements SectionIndexer, AlphabetIndexer {
    /**
     * sections[k] is a header string and positions[k] is the first list index that carries it;
     * both arrays always have the same length.
     */
    private String[] sections;
    private Integer[] positions;
    /**
     * Maps each header to its first index and detects repeats during a build; it is rebuilt on
     * non-empty input but left untouched when the input is empty.
     */
    private HashMap<String, Integer> keyIndexer;

    public MessagesDateIndexer() {
    }

    public void initDateIndexes(List<MessageItem> messageItems, Context context) {
            if (messageItems == null || messageItems.size() == 0) {

                sections = new String[0];
                positions = new Integer[0];

            } else {
                // Header text is computed against midnight of the current day, not against the
                // current moment.
                final Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.set(Calendar.MINUTE, 0);
                todayCalendar.set(Calendar.SECOND, 0);
                todayCalendar.set(Calendar.MILLISECOND, 0);

                List<String> sectionList = new ArrayList<>();
                List<Integer> indexList = new ArrayList<>();
                keyIndexer = new HashMap<>();
                final int count = messageItems.size();
                Date date;
                String groupingDate;
                for (int i = 0; i < count; i++) {
                    date = messageItems.get(i).getGroupingDate();
                    groupingDate = DateHelper.getMessageHeader(context, todayCalendar, date);
                    // Only the first message with a given header starts a section, even if later
                    // messages with that header are not adjacent: headers A, A, B, A give sections
                    // [A, B] at positions [0, 2].
                    if (keyIndexer != null && !keyIndexer.containsKey(groupingDate)) {
                        keyIndexer.put(groupingDate, i);
                        indexList.add(i);
                        sectionList.add(groupingDate);
                    }
                }
                sections = new String[sectionList.size()];
                sectionList.toArray(sections);
                positions = new Integer[indexList.size()];
                indexList.toArray(positions);
            }
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must lie within the arrays built by the last init; only a never-initialized
        // indexer falls back to 0.
        return positions == null ? 0 : positions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Linear scan that returns the last section starting at or before position: with positions
        // [0, 5, 9] and position 7, i=0 sets 0, i=1 sets 1, and i=2 sees 9 > 7 and returns 1.
        // Empty arrays give 0.
        int section = 0;
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] != null && positions[i] > position)
                    return section;
                section = i;
            }
        }
        return section;
    }
}
