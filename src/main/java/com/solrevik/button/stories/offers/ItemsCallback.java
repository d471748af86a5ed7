/*
 * Callback that receives a list of channel item view models; EMPTY ignores every list it is given.
 */
package com.solrevik.button.stories.offers;

import com.solvarel.home.channel.ChannelItemViewModel;

import java.util.List;

public interface ItemsCallback {
    void onItems(List<ChannelItemViewModel> items);

    ItemsCallback EMPTY = new ItemsCallback() {
        @Override
        public void onItems(final List<ChannelItemViewModel> items) {
        }
    };
}
