package com.solrevik.button.stories.friends.widgets.itemdecoration;

/**
 * Maps between list positions and section indexes, so that section headers can be drawn.
 */
public interface AlphabetIndexer {
    /**
     * Gets a section from a position
     */
    public int getSectionForPosition(int position);

    /**
     * Gets a position from a section
     */
    public int getPositionForSection(int section);

    /**
     * Gets the array of sections to be represented visually
     */
    public String[] getSections();
}
