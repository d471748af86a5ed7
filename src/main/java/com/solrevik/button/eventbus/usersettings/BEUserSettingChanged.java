/*
 * Immutable event describing a user setting change as two plain ints, an option type index and a
 * chosen option index.
 */
package com.solrevik.button.eventbus.usersettings;

public class BEUserSettingChanged
{
    /**
     * Option that is changed
     */
    private final int optionTypeOrdinal;

    /**
     * Option value that was selected
     */
    private final int optionOrdinal;


    /**
     * No validation happens here, so an ordinal out of any expected range is stored as given.
     */
    public BEUserSettingChanged(int optionTypeOrdinal, int optionOrdinal)
    {
        this.optionTypeOrdinal = optionTypeOrdinal;
        this.optionOrdinal = optionOrdinal;
    }

    public int getOptionTypeOrdinal()
    {
        return this.optionTypeOrdinal;
    }

    public int getOptionOrdinal()
    {
        return this.optionOrdinal;
    }
}
