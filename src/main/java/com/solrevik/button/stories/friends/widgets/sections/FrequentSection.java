package com.solrevik.button.stories.friends.widgets.sections;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.utils.AvatarUtils;
import com.solvarel.home.contacts.FriendViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sections of a contact list by the initial letter of each name: a new section starts wherever
 * the initial changes. The list is read as given (it is expected to be sorted by name).
 */
public class FrequentSection implements SectionProvider {

    private String[] titles = new String[0];
    private int[] starts = new int[0];

    public void setItems(List<CombinedContact> items) {
        final List<String> initials = new ArrayList<>();
        if (items != null) {
            for (CombinedContact contact : items) {
                initials.add(AvatarUtils.initialOf(contact));
            }
        }
        setInitials(initials, 0);
    }

    public void setFriends(List<FriendViewModel> friends) {
        final List<String> initials = new ArrayList<>();
        if (friends != null) {
            for (FriendViewModel friend : friends) {
                final String name = friend.getDisplayName();
                initials.add(name == null || name.isEmpty() ? " " : name.substring(0, 1));
            }
        }
        setInitials(initials, 0);
    }

    /**
     * Rebuilds the sections from one initial per row; the first row is at position offset.
     */
    protected void setInitials(List<String> initials, int offset) {
        final List<String> sectionTitles = new ArrayList<>();
        final List<Integer> sectionStarts = new ArrayList<>();
        String previous = null;
        for (int i = 0; i < initials.size(); i++) {
            final String initial = initials.get(i) == null ? " " : initials.get(i).toUpperCase(Locale.getDefault());
            if (!initial.equals(previous)) {
                sectionTitles.add(initial);
                sectionStarts.add(offset + i);
                previous = initial;
            }
        }
        setSections(sectionTitles, sectionStarts);
    }

    protected void setSections(List<String> sectionTitles, List<Integer> sectionStarts) {
        titles = sectionTitles.toArray(new String[0]);
        starts = new int[sectionStarts.size()];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = sectionStarts.get(i);
        }
    }

    @Override
    public String[] getSectionTitles() {
        return titles;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (starts.length == 0) {
            return 0;
        }
        return starts[Math.max(0, Math.min(sectionIndex, starts.length - 1))];
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0;
        for (int i = 0; i < starts.length && starts[i] <= position; i++) {
            index = i;
        }
        return index;
    }
}
