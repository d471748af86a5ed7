package com.solrevik.button.stories.friends.widgets.sections;

/**
 * Sections of a list (such as the initial letters of contact names): their titles, where each
 * starts, and which section a position belongs to. Read by fast scrollers and header decorations.
 */
public interface SectionProvider {

    String[] getSectionTitles();

    int getPositionForSection(int sectionIndex);

    int getSectionForPosition(int position);
}
