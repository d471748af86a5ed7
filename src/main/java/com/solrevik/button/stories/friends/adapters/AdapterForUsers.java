/*
 * Lets a users adapter report an assistance entry and supply its alphabet indexer.
 */
package com.solrevik.button.stories.friends.adapters;

import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;

public interface AdapterForUsers {

    boolean hasAssistance();

    AlphabetIndexer getFriendsIndexer();
}
