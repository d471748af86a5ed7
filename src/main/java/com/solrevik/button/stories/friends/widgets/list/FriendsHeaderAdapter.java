package com.solrevik.button.stories.friends.widgets.list;

import android.content.Context;
import android.support.annotation.StringRes;

import com.solrevik.button.stories.friends.widgets.sections.FrequentSection;
import com.solvarel.mgm.invite.sms.search.SearchContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Section headers of a contact search result: the first group of contacts under the given title,
 * then the others by the initial letter of their names.
 */
public class FriendsHeaderAdapter extends FrequentSection {

    @StringRes
    private final int titleResId;

    public FriendsHeaderAdapter(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    public void update(Context context, List<SearchContact> first, List<SearchContact> others) {
        final int firstCount = first == null ? 0 : first.size();
        final List<String> initials = new ArrayList<>();
        if (others != null) {
            for (SearchContact contact : others) {
                final String name = contact.getName();
                initials.add(name.isEmpty() ? " " : name.substring(0, 1));
            }
        }
        setInitials(initials, firstCount);
        if (firstCount > 0 && context != null) {
            final List<String> titles = new ArrayList<>();
            final List<Integer> starts = new ArrayList<>();
            titles.add(context.getString(titleResId));
            starts.add(0);
            for (int i = 0; i < getSectionTitles().length; i++) {
                titles.add(getSectionTitles()[i]);
                starts.add(getPositionForSection(i));
            }
            setSections(titles, starts);
        }
    }
}
