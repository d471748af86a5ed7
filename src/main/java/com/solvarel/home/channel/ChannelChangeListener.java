/*
 * Callback contract that receives the ChannelItemViewModel whose channel changed.
 */
package com.solvarel.home.channel;

public interface ChannelChangeListener {
    void onChannelChanged(ChannelItemViewModel item);
}
