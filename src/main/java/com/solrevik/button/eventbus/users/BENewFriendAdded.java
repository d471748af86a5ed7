package com.solrevik.button.eventbus.users;

import java.util.Collections;
import java.util.List;

/**
 * Event is triggered when new friends are added
 */
public class BENewFriendAdded
{
    /**
     * Seqs of the users that were added
     */

    private final List<String> seqs;

    public BENewFriendAdded(String seq)
    {
        // The single-seq form gives an immutable list, while the list form keeps the caller's own
        // list.
        this.seqs = Collections.singletonList(seq);
    }

    public BENewFriendAdded(List<String> seqs)
    {
        this.seqs = seqs;
    }


    public List<String> getSeqs()
    {
        return this.seqs;
    }
}
