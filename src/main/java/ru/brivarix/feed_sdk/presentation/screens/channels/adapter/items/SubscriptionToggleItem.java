/*
 * Channel-list item holding a single toggled flag; ItemViewFactory renders it as a
 * ChannelTitleSeparatorView.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items;

public class SubscriptionToggleItem extends AdapterItem {

    private boolean toggled;

    public SubscriptionToggleItem(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubscriptionToggleItem that = (SubscriptionToggleItem) o;

        // Any two instances with the same flag are equal and hash alike: 1 for true, 0 for false.
        return toggled == that.toggled;
    }

    @Override
    public int hashCode() {
        return (toggled ? 1 : 0);
    }

    @Override
    public int getViewKind() {
        return 310;
    }
}
