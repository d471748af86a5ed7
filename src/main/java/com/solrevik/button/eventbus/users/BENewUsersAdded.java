package com.solrevik.button.eventbus.users;

import java.util.List;

/**
 * Event is fired when contact become associate to app user
 */
public class BENewUsersAdded
{
    private final List<String> seqs;

    /**
     * Stores the caller's list reference as is, so later changes to it show through.
     */
    public BENewUsersAdded(List<String> seqs)
    {
        this.seqs = seqs;
    }

    public List<String> getSeqs()
    {
        return seqs;
    }
}
