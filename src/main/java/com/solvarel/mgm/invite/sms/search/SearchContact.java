package com.solvarel.mgm.invite.sms.search;

/**
 * A contact found by the invitation contact search: its id, name, whether it is picked and
 * whether an invitation was already sent to it.
 */
public class SearchContact {

    private final long id;
    private final String name;
    private final boolean selected;
    private final boolean inviteSent;

    public SearchContact(Long id, String name, boolean selected, boolean inviteSent) {
        this.id = id == null ? -1L : id;
        this.name = name == null ? "" : name;
        this.selected = selected;
        this.inviteSent = inviteSent;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isInviteSent() {
        return inviteSent;
    }
}
