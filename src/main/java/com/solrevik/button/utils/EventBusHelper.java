/*
 * Wraps the default EventBus so that registering an already registered subscriber, or
 * unregistering one that is not registered, only logs a debug message.
 */
package com.solrevik.button.utils;

import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {

    private static final EventBus bus = EventBus.getDefault();

    public static void register(Object subscriber) {
        // Holding the bus lock keeps the isRegistered check and register together, and any
        // Throwable from register is logged rather than rethrown.
        synchronized (bus) {
            if (!bus.isRegistered(subscriber))
                try {
                    bus.register(subscriber);
                } catch (Throwable ex) {
                    Logger.debug(ex);
                }
            else
                Logger.debug("Already registered: %s", subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber))
            bus.unregister(subscriber);
        else
            Logger.debug("Not registered: %s", subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
