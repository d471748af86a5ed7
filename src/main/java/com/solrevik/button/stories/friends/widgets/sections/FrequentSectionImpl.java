package com.solrevik.button.stories.friends.widgets.sections;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.utils.AvatarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections for a list that starts with the frequently contacted people under their own title,
 * followed by all contacts by initial letter.
 */
public class FrequentSectionImpl extends FrequentSection {

    private String title = "";

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void update(Context context, List<CombinedContact> contacts, List<CombinedContact> frequentContacts) {
        final int frequentCount = frequentContacts == null ? 0 : frequentContacts.size();
        final List<String> initials = new ArrayList<>();
        if (contacts != null) {
            for (CombinedContact contact : contacts) {
                initials.add(AvatarUtils.initialOf(contact));
            }
        }
        setInitials(initials, frequentCount);
        if (frequentCount > 0) {
            final List<String> titles = new ArrayList<>();
            final List<Integer> starts = new ArrayList<>();
            titles.add(title);
            starts.add(0);
            for (int i = 0; i < getSectionTitles().length; i++) {
                titles.add(getSectionTitles()[i]);
                starts.add(getPositionForSection(i));
            }
            setSections(titles, starts);
        }
    }
}
