/*
 * Callback contract that receives one ChannelItemViewModel when a channel is selected.
 */
package com.solvarel.home.channel;

public interface ChannelSelectListener {
    void onChannelSelected(ChannelItemViewModel channel);
}
